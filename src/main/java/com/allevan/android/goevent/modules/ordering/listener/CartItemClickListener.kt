/*
 * Turns a tap on a cart item into opening the item detail screen; subclasses decide how a fragment
 * is actually started.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.os.Bundle
import androidx.core.os.bundleOf
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.modules.ordering.OrderingItemDetailFragment
import com.allevan.android.goevent.modules.ordering.model.OrderItem

abstract class CartItemClickListener {

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Bundle)

    fun onClick(orderItem: OrderItem) {
        // The key is a fixed literal string, so the detail screen must read the item back under
        // exactly this key.
        val bundle = bundleOf("com.allevan.android.goevent.modules.ordering.OrderingCartFragment.ORDER_ITEM" to orderItem)
        startFragment(OrderingItemDetailFragment::class.java, bundle)
    }
}
