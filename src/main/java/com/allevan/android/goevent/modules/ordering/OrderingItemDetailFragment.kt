/*
 * Shows one cart item as two rows without actions, its title and its total price; the item must be
 * in the arguments under the long key, or the !! throws.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allevan.android.goevent.modules.ordering.model.OrderItem

/**
 * An item of the cart, as CartItemClickListener hands it over.
 */
class OrderingItemDetailFragment : OrderingBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val item = requireArguments().getParcelable<OrderItem>("com.allevan.android.goevent.modules.ordering.OrderingCartFragment.ORDER_ITEM")!!
        return rows(listOf(item.title to null, item.totalPrice.priceToString to null))
    }
}
