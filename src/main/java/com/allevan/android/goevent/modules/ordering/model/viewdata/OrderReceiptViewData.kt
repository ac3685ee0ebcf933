package com.allevan.android.goevent.modules.ordering.model.viewdata

import com.allevan.android.goevent.modules.ordering.model.Order

/**
 * What the receipt block shows of an order, and the order whose receipt its button opens.
 */
data class OrderReceiptViewData(val order: Order) {

    val total: String?
        get() = order.totalOrderPrice()?.priceToString
}
