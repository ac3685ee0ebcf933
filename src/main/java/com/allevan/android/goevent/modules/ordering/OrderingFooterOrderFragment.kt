/*
 * Base for ordering screens that show a content area above a cart footer. It inflates the footer
 * layout and lets subclasses swap their own view into its container. The footer's cart row is kept
 * in sync with basket.currentOrder: it is filled once when the view is created and again on every
 * LiveData change for as long as the view lifecycle lasts. Tapping the row opens the cart with the
 * current order.
 */
package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingOrderFooterLayoutBinding
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.modules.ordering.model.Order

abstract class OrderingFooterOrderFragment : OrderingBaseFragment() {

    /**
     * Each lookup goes through view, so calls made while the view does not exist change nothing.
     * The cart row shows only when the order has at least one item; a null order or an empty
     * itemsList hides it.
     */
    private fun updateCartSummary(order: Order?) {
        view?.findViewById<ConstraintLayout>(R.id.view_cart_layout)?.apply {
            val isVisible = order?.itemsList?.isNotEmpty() == true
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        view?.findViewById<AppCompatTextView>(R.id.item_quantity_textview)?.apply {
            text = order?.totalOrderItemsQuantity().toString()
        }

        view?.findViewById<AppCompatTextView>(R.id.cart_price_textview)?.apply {
            text = order?.totalOrderPrice()?.priceToString
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val footerBinding = DataBindingUtil.inflate<OrderingOrderFooterLayoutBinding>(
            inflater,
            R.layout.ordering_order_footer_layout,
            null,
            false
        )
        return footerBinding.root
    }

    /**
     * Removes the container's previous children first, so it only ever holds the view passed in
     * last.
     */
    fun replaceContent(contentView: View) {
        view?.findViewById<FrameLayout>(R.id.ordering_fragment_container)?.apply {
            removeAllViews()
            addView(contentView)
        }
    }

    /**
     * Open so subclasses can change the cart action; the order is passed under "ORDER_KEY", the
     * same string as OrderingConfirmationFragment.ORDER_KEY.
     */
    open fun onViewCartClick() {
        val bundle: Bundle = bundleOf(
            "ORDER_KEY" to basket.currentOrder.value
        )
        startFragment(
            OrderingCartFragment(),
            OrderingCartFragment::class.java,
            bundle
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<ConstraintLayout>(R.id.view_cart_layout)?.apply {
            setOnClickListener {
                onViewCartClick()
            }
        }

        this.view?.findViewById<AppCompatTextView>(R.id.view_cart_textview)?.apply {
            text = GOTextManager.from(this@OrderingFooterOrderFragment.context).getString(250016)
        }

        // Fills the footer right away from the current value, since the observer below is tied to
        // viewLifecycleOwner and only delivers while that lifecycle is at least started.
        updateCartSummary(basket.currentOrder.value)

        basket.currentOrder.observe(viewLifecycleOwner,
            { order ->
                updateCartSummary(order)
            }
        )
    }
}
