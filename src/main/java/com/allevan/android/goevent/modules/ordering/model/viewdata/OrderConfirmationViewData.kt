/*
 * Wraps one order for the confirmation screen and hands back the order itself and its item list
 * unchanged.
 */
package com.allevan.android.goevent.modules.ordering.model.viewdata

import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem

data class OrderConfirmationViewData(private val order: Order) {

    fun getConfirmationOrder(): Order {
        return order
    }

    fun getItemList(): List<OrderItem> {
        return order.itemsList
    }
}
