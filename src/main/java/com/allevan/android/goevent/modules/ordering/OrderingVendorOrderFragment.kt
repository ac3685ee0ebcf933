package com.allevan.android.goevent.modules.ordering

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOTextManager

/**
 * The "ordering" feature: the vendors list or the order history, above the cart footer. Opened
 * as the feature (with arguments), it first shows the landing in its content area; Begin leads on
 * to the vendors.
 */
class OrderingVendorOrderFragment : OrderingFooterOrderFragment() {

    private var orderHistoryShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null && arguments != null) {
            val landing = OrderingLandingFragment()
            landing.beginClickListener = View.OnClickListener {
                childFragmentManager.beginTransaction().remove(landing).commitNow()
                showSegment()
            }
            childFragmentManager.beginTransaction().add(R.id.ordering_fragment_container, landing).commitNow()
        }
        Ordering.getVendorsProvider(view.context).vendorsLiveData.observe(viewLifecycleOwner) { showSegment() }
        showSegment()
    }

    /**
     * Switches between the vendors list and the order history.
     */
    fun cycleSegment() {
        orderHistoryShown = !orderHistoryShown
        showSegment()
    }

    private fun showSegment() {
        // While the landing shows, it has the content area.
        if (childFragmentManager.fragments.isNotEmpty()) return
        val text = GOTextManager.from(context ?: return)
        replaceContent(rows(if (orderHistoryShown) {
            listOf(text.getString(250042) to ::cycleSegment) + basket.orderHistory.map {
                "${it.orderId} ${repository.getVendorById(it.vendorId)?.title} ${it.totalOrderPrice()?.priceToString}" to {
                    startFragment(this, OrderingOrderDetailFragment::class.java, bundleOf("ORDER_BUNDLE_KEY" to it))
                }
            }
        } else {
            val vendors = Ordering.getVendorsProvider(requireContext()).vendorsLiveData.value?.first?.values.orEmpty()
            listOf(text.getString(250040) to ::cycleSegment) + vendors.map {
                it.title to {
                    startFragment(this, OrderingVendorFragment::class.java, bundleOf(OrderingVendorFragment.VENDOR_KEY to it.id))
                }
            }
        }))
    }
}
