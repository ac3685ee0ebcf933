/*
 * Lists one order as tappable rows and places it. onCreateView reads the order from its arguments
 * and builds one row per item, each handed to the shared click listener, then a total row and a
 * place-order row. placeOrder publishes the order off the main thread and, back on it, opens the
 * confirmation with either the order and response or just the error name.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.Companion.ERROR_KEY
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.Companion.ORDER_KEY
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.Companion.TRANSACTION_PAYLOAD_KEY
import com.allevan.android.goevent.modules.ordering.listener.CartItemClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The order under ORDER_KEY: its items (tapping one shows it), its total, and placing it.
 */
class OrderingCartFragment : OrderingBaseFragment() {

    /**
     * Requests from the item listener to open a fragment are started from this cart fragment.
     */
    private val cartItemClickListener = object : CartItemClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle) {
            startFragment(this@OrderingCartFragment, fragmentClass, args)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val order = requireArguments().getParcelable<Order>(ORDER_KEY)!!
        // Rows come in this order: items, then the total with no action, then the place-order row;
        // the total label is null when totalOrderPrice returns null.
        return rows(order.itemsList.map { it.title to { cartItemClickListener.onClick(it) } } + listOf(
            order.totalOrderPrice()?.priceToString to null,
            GOTextManager.from(context).getString(250017) to { placeOrder(order) }
        ))
    }

    /**
     * Placed, the order leaves the basket; either way the confirmation tells how it went.
     */
    private fun placeOrder(order: Order) {
        val context = requireContext()
        lifecycleScope.launch {
            // publishOrder runs on the IO dispatcher; the coroutine then resumes on the main
            // thread and is cancelled with the fragment's lifecycle.
            val response = withContext(Dispatchers.IO) { Ordering.publishOrder(context, order) }
            val errorType = response.errorType
            val bundle = if (errorType == null) {
                // Only a placed order is taken out of the basket; after an error it stays there.
                basket.setCurrentOrder(null)
                bundleOf(ORDER_KEY to order, TRANSACTION_PAYLOAD_KEY to response)
            } else {
                bundleOf(ERROR_KEY to errorType.name)
            }
            startFragment(this@OrderingCartFragment, OrderingConfirmationFragment::class.java, bundle)
        }
    }
}
