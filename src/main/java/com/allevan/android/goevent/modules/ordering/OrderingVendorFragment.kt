/*
 * Lists a vendor's catalog items and puts chosen ones into the basket. Each emission of the
 * vendors data rebuilds the rows, one per item with its name and total price. A tap adds the item
 * directly, or first asks which modifiers to add; add then merges it into the basket's order for
 * the vendor named in the arguments.
 */
package com.allevan.android.goevent.modules.ordering

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.Price

/**
 * A vendor's items from the backend catalog, above the cart footer; choosing one (and its
 * modifiers) adds it to the basket.
 */
class OrderingVendorFragment : OrderingFooterOrderFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Ordering.getVendorsProvider(view.context).vendorsLiveData.observe(viewLifecycleOwner) { (_, items) ->
            replaceContent(rows(items.map { (item, modifiers) ->
                "${item.name} ${item.totalPrice.priceToString}" to { choose(item, modifiers) }
            }))
        }
    }

    private fun choose(item: OrderItem, modifiers: List<OrderItem.Modifier>) {
        if (modifiers.isEmpty()) return add(item)
        // All boxes start unchecked; cancelling adds nothing, while OK adds a copy carrying the
        // ticked modifiers in list order.
        val chosen = BooleanArray(modifiers.size)
        AlertDialog.Builder(context)
            .setTitle(item.name)
            .setMultiChoiceItems(modifiers.map { "${it.name} +${Price(it.price).priceToString}" }.toTypedArray(), chosen) { _, i, checked ->
                chosen[i] = checked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                add(item.copy(modifiers = modifiers.filterIndexed { i, _ -> chosen[i] }))
            }
            .show()
    }

    /**
     * The basket holds one vendor's order: an item of another vendor starts a new one.
     */
    private fun add(item: OrderItem) {
        val vendorId = requireArguments().getString(VENDOR_KEY)!!
        val order = basket.currentOrder.value?.takeIf { it.vendorId == vendorId } ?: Order(vendorId)
        // A copy, since Order.add raises the quantity of the stored item when one with an equal id
        // and equal modifiers is already there.
        order.add(item.copy())
        basket.setCurrentOrder(order)
    }

    companion object {
        const val VENDOR_KEY = "VENDOR_KEY"
    }
}
