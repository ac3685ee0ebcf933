package com.allevan.android.goevent.modules.ordering.model

import android.content.Context
import android.os.Parcelable
import com.allevan.android.goevent.modules.ordering.Ordering
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import kotlinx.parcelize.Parcelize

/**
 * The items ordered from one vendor. orderId and tenderId come from the backend's answer once the
 * order is placed.
 */
@Parcelize
class Order(
    val vendorId: String,
    val itemsList: MutableList<OrderItem> = mutableListOf(),
    var tipPercentage: Int = 0,
    var orderId: String? = null,
    var tenderId: String? = null
) : Parcelable {

    fun totalOrderItemsQuantity(): Int = itemsList.sumOf { it.quantity }

    fun totalOrderPrice(): Price? = Ordering.Calculator.orderItemPrice(itemsList.asSequence())?.let {
        Ordering.Calculator.finalPrice(it, 0f, tipPercentage).total
    }

    fun setTransactionResponse(response: TransactionResponse?) {
        (response as? SquareTransactionResponse)?.let {
            orderId = it.order?.id
            tenderId = it.tenderId
        }
    }

    /**
     * Once placed, the order keeps no tip: its totals are those of its items.
     */
    fun removeTipFromOrder(context: Context) {
        tipPercentage = 0
    }

    /**
     * An item already in the order with the same modifiers gets its quantity raised instead.
     */
    fun add(item: OrderItem) {
        itemsList.find { it.id == item.id && it.modifiers == item.modifiers }?.let { it.quantity += item.quantity }
            ?: itemsList.add(item)
    }
}
