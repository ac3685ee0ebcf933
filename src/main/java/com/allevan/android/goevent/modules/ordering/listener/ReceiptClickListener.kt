/*
 * Builds the receipt URL from the order's tender id and starts the intent the helper makes for it;
 * null view data, order or tender id opens nothing.
 */
package com.allevan.android.goevent.modules.ordering.listener

import androidx.fragment.app.Fragment
import com.allevan.android.goevent.goframework.util.GOIntentHelper
import com.allevan.android.goevent.modules.ordering.Ordering
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderReceiptViewData

/**
 * Opens the receipt page of the order's payment, if it was paid.
 */
class ReceiptClickListener(private val fragment: Fragment) {

    fun onClick(receiptViewData: OrderReceiptViewData?) {
        // Throws when the fragment is detached, even if there is nothing to open.
        val context = fragment.requireContext()
        receiptViewData?.order?.tenderId?.let {
            fragment.startActivity(GOIntentHelper.getUrlIntent(context, Ordering.endpoint(context).getReceiptURL(it)))
        }
    }
}
