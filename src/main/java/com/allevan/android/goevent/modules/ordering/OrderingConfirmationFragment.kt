/*
 * Shows the result screen after an order attempt: a success view when the arguments carry a placed
 * order, otherwise a failure view whose look depends on the error kind. onCreate reads the
 * arguments and sets order, orderPlaced and errorViewType, and onCreateView then picks a layout
 * from those fields. So onCreate must run before onCreateView. While the fragment is shown, the
 * menu bar gets a custom title and a back button that leads to the vendor order screen. The back
 * button is built once and reapplied whenever the fragment becomes active.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingConfirmationFailureViewBinding
import com.allevan.android.goevent.databinding.OrderingConfirmationSuccessViewBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.TransactionResponse
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderReceiptViewData

class OrderingConfirmationFragment : OrderingBaseFragment() {
    /**
     * Set true only in onCreate when the arguments hold ORDER_KEY; it is the only switch between
     * the success and failure layouts.
     */
    private var orderPlaced = false
    /**
     * Stays null when neither key is present, and the failure view then treats it like Payment.
     */
    private var errorViewType: ErrorViewType? = null
    /**
     * Assigned only on the ORDER_KEY path of onCreate, which is also the only path that makes the
     * success branch reading it reachable.
     */
    private lateinit var order: Order
    /**
     * Created in onCreate and handed to the menu bar as its left-button override in onCreateView
     * and onFragmentActive.
     */
    private lateinit var backButton: TextView

    private val vendorMapButtonClickListener = object : VendorMapButtonClickListener() {
        // The requested fragment class is ignored; the map action is always started as an activity
        // from the intent passed in.
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
            startActivity(args)
        }
    }

    /**
     * Swaps in a fresh OrderingVendorOrderFragment, then pops the back stack down to and including
     * its first entry, so back no longer returns to this confirmation. The new fragment is kept so
     * cycleSegment can be called on it after the pop.
     */
    private fun navigateToOrderHistory() {
        menuBar?.clearOverride()
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val fragment = OrderingVendorOrderFragment::class.java.newInstance().also {
            fragmentTransaction?.replace(R.id.fragment, it, OrderingVendorFragment::class.java.name)
        }

        fragmentTransaction?.commit()
        val firstBackStackEntry = fragmentManager?.getBackStackEntryAt(0)

        if (firstBackStackEntry != null) {
            fragmentManager?.popBackStackImmediate(
                firstBackStackEntry.id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        fragment.cycleSegment()
    }

    /**
     * Same replacement and back-stack pop as navigateToOrderHistory, but without calling
     * cycleSegment on the new fragment.
     */
    private fun returnToVendorOrder() {
        menuBar?.clearOverride()
        val fragmentTransaction = fragmentManager?.beginTransaction()
        OrderingVendorOrderFragment::class.java.newInstance().also {
            fragmentTransaction?.replace(R.id.fragment, it, OrderingVendorFragment::class.java.name)
        }

        fragmentTransaction?.commit()
        val firstBackStackEntry = fragmentManager?.getBackStackEntryAt(0)

        if (firstBackStackEntry != null) {
            fragmentManager?.popBackStackImmediate(
                firstBackStackEntry.id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    /**
     * Builds a new header TextView on every call, from onCreateView, onResume and
     * onFragmentActive. The right menu button is hidden while this screen owns the bar.
     */
    private fun setUpMenuTitle() {
        menuBar?.mRightButton?.visibility = View.INVISIBLE
        menuBar?.apply {
            val header = TextView(this@OrderingConfirmationFragment.context).apply {
                text = GOTextManager.from(this.context).getString(250056)
                // setTextAppearance(int) exists only from API 23, so older devices use the
                // overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.FontTextReading_Bold)
                } else {
                    setTextAppearance(this.context, R.style.FontTextReading_Bold)
                }
                setTextColor(GOColorManager.from(this.context).getColor("button_text"))
            }
            setCenterView(header)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setUpMenuTitle()
        // The back override is installed here as well as in onFragmentActive, so it is in place on
        // first display.
        menuBar?.overrideLeftButtonForClick(backButton) {
            navigateToOrderHistory()
        }
        val orderSuccessConfirmationBinding: OrderingConfirmationSuccessViewBinding
        val orderFailureConfirmationBinding: OrderingConfirmationFailureViewBinding
        if (orderPlaced) {
            orderSuccessConfirmationBinding =
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.ordering_confirmation_success_view,
                    null,
                    false
                )
            orderSuccessConfirmationBinding.apply {
                // Runs each time the success view is created, so recreating the view sends the
                // purchase metric again.
                GOAnalyticsManager.from(this.root.context).sendMetrics(
                    GOMetrics.Ordering.purchase(
                        order.totalOrderPrice()?.priceToString,
                        order.orderId,
                        null,
                        order.vendorId
                    )
                )

                successIcon.setColorFilter(
                    GOColorManager.from(this@OrderingConfirmationFragment.context).getColor("ordering_order_placed")
                )
                // Looks the vendor up in the first map of the vendors LiveData pair; if that data
                // is not loaded or has no entry for vendorId, the title is null and shows as
                // empty.
                vendorTitleTextview.text =
                    Ordering.getVendorsProvider(this.root.context).vendorsLiveData.value?.first?.get(order.vendorId)?.title
                orderIdNumber.text = order.orderId

                receipt?.receiptViewData = OrderReceiptViewData(order)
                receipt?.receiptButtonClickListener = ReceiptClickListener(this@OrderingConfirmationFragment)

                // Does nothing when the repository has no vendor for this id or the fragment is
                // detached from its context.
                seeOnMapButton.setOnClickListener {
                    val vendor = repository.getVendorById(order.vendorId)
                    this@OrderingConfirmationFragment.context?.let {
                        if (vendor != null) {
                            vendorMapButtonClickListener.onClick(
                                it,
                                vendor,
                                "confirmation_locate_click"
                            )
                        }
                    }
                }

                viewOrderTextview.setOnClickListener {
                    // The detail screen reads the order under "ORDER_BUNDLE_KEY", not under
                    // ORDER_KEY.
                    val bundle = bundleOf(
                        "ORDER_BUNDLE_KEY" to order
                    )
                    this@OrderingConfirmationFragment.startFragment(
                        this@OrderingConfirmationFragment,
                        OrderingOrderDetailFragment::class.java,
                        bundle
                    )
                }
            }
            return orderSuccessConfirmationBinding.root
        } else {
            orderFailureConfirmationBinding =
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.ordering_confirmation_failure_view,
                    null,
                    false
                )
            orderFailureConfirmationBinding.apply {
                // Only ErrorViewType.Order gives true; Payment and null both give false and the
                // "ordering_order_failed" tint.
                isOrderError = errorViewType == ErrorViewType.Order
                when (isOrderError) {
                    true -> failureIcon.setColorFilter(GOColorManager.from(this@OrderingConfirmationFragment.context).getColor("ordering_order_error"))
                    false -> failureIcon.setColorFilter(GOColorManager.from(this@OrderingConfirmationFragment.context).getColor("ordering_order_failed"))
                    else -> {}
                }

                tryAgainTextview.setOnClickListener {
                    returnToVendorOrder()
                }

                supportLayout?.setOnClickListener {
                    // Builds a mailto URI from the support address text, and ACTION_SENDTO with it
                    // limits the chooser to apps that handle that scheme.
                    val mailtoLink = "mailto:" + GOTextManager.from(this@OrderingConfirmationFragment.context).getString(250054)
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse(mailtoLink)
                    }
                    startActivity(
                        Intent.createChooser(
                            intent,
                            GOTextManager.from(this@OrderingConfirmationFragment.context).getString(250064)
                        )
                    )
                }
            }
            return orderFailureConfirmationBinding.root
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment's context, which is attached by onCreate, so the text and color
        // managers can resolve here.
        backButton = TextView(context).apply {
            text = GOTextManager.from(this.context).getString(250040)
            contentDescription = GOTextManager.from(context).getString(100101)
            setTextColor(GOColorManager.from(this.context).getColor("button_text"))
            gravity = Gravity.CENTER
            setPadding(16, 16, 16, 16)
        }

        // ORDER_KEY is checked first, so when both keys are present the screen shows success and
        // the error is ignored.
        arguments?.apply {
            if (containsKey(ORDER_KEY)) {
                getParcelable<Order>(ORDER_KEY)?.let {
                    order = it
                }
                // The transaction payload is attached even when it is absent, and the tip is then
                // stripped only if a context is available. Only after that is the order added to
                // the history.
                order.setTransactionResponse(this.getParcelable<TransactionResponse>(TRANSACTION_PAYLOAD_KEY))
                context?.let { order.removeTipFromOrder(it) }
                basketPersistence?.addToOrderHistory(order)
                orderPlaced = true
            } else if (containsKey(ERROR_KEY)) {
                // The stored string must match an enum constant name exactly, for example "Order",
                // or valueOf throws IllegalArgumentException.
                getString(ERROR_KEY)?.let { errorViewType = ErrorViewType.valueOf(it) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Ordering.onDestroy()
    }

    override fun getMetricsViewName() = "/ordering/confirmation"

    override fun onResume() {
        super.onResume()
        setUpMenuTitle()
    }

    /**
     * Reapplies the title and the back override each time the fragment becomes active, undoing the
     * clearOverride made in onFragmentInactive.
     */
    override fun onFragmentActive() {
        super.onFragmentActive()
        setUpMenuTitle()
        menuBar?.overrideLeftButtonForClick(backButton) {
            navigateToOrderHistory()
        }
    }

    override fun onFragmentInactive() {
        super.onFragmentInactive()
        menuBar?.clearOverride()
    }

    enum class ErrorViewType {
        Payment,
        Order
    }

    companion object {
        const val ORDER_KEY = "ORDER_KEY"
        const val TRANSACTION_PAYLOAD_KEY = "TRANSACTION_PAYLOAD_KEY"
        const val ERROR_KEY = "ERROR_KEY"
    }
}
