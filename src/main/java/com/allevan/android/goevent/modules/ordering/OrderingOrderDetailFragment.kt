/*
 * Shows one past order, which is passed in the arguments under "ORDER_BUNDLE_KEY". It lists the
 * order's items, binds confirmation and receipt data, shows the vendor name with a map button,
 * fills the price summary, and puts "title + order id" in the menu bar. onCreate must have stored
 * the order before onCreateView runs, because order is lateinit and is read there. The same
 * orderItems list feeds both the recycler adapter and the price calculation.
 */
package com.allevan.android.goevent.modules.ordering

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.allevan.android.goevent.R
import com.allevan.android.goevent.databinding.OrderingOrderDetailLayoutBinding
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.metrics.GOMetrics
import com.allevan.android.goevent.goframework.widget.recycler.CellDividerItemDecoration
import com.allevan.android.goevent.modules.ordering.adapter.OrderHistoryDetailAdapter
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener
import com.allevan.android.goevent.modules.ordering.listener.VendorMapButtonClickListener
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderConfirmationViewData
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderReceiptViewData

class OrderingOrderDetailFragment : OrderingBaseFragment() {

    override fun getViewMetric(): GOMetrics {
        return GOMetrics.Ordering.screenViewOrderDetails()
    }

    private lateinit var order: Order
    private lateinit var detailData: OrderingOrderDetailLayoutBinding
    private var orderAdapter: OrderHistoryDetailAdapter = OrderHistoryDetailAdapter()
    private var orderItems: MutableList<OrderItem> = mutableListOf()

    /**
     * Instead of pushing a fragment, this opens whatever Intent the base listener builds as an
     * activity and ignores the fragment class.
     */
    private val vendorMapButtonClickListener = object : VendorMapButtonClickListener() {
        override fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?) {
            startActivity(args)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is absent, order stays uninitialized and the first later read throws
        // UninitializedPropertyAccessException. Otherwise its items are copied into orderItems.
        arguments?.getParcelable<Order>("ORDER_BUNDLE_KEY")?.let { order = it; orderItems.addAll(it.itemsList) }
    }

    @SuppressLint("SetTextI18n", "NewApi")
    private fun setupOrderTitle() {
        // The right menu button is hidden on this screen.
        getMenuBar()?.mRightButton?.visibility = View.INVISIBLE

        getMenuBar()?.let { actionBar ->
            val view = TextView(context).apply {
                // The title is localized string 250041, a space, then the order id.
                text = "${GOTextManager.from(context).getString(250041)} ${order.orderId}"

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.FontTextReading_Bold)
                } else {
                    setTextAppearance(context, R.style.FontTextReading_Bold)
                }

                setTextColor(GOColorManager.from(context).getColor("button_text"))
            }

            actionBar.setCenterView(view)
        }
    }

    private fun bindPriceSummary() {
        // If orderItemPrice yields null, none of the summary fields are written and they keep
        // their layout defaults.
        Ordering.Calculator.orderItemPrice(orderItems.asSequence())?.let { base ->
            val summary = Ordering.Calculator.finalPrice(
                base,
                0f,
                order.tipPercentage
            )

            // The subtotal shows the summed item price before tax and tip.
            detailData.subtotalAmountTextview?.text = summary.base.priceToString

            // The tax label and amount appear only when the tax amount is nonzero; otherwise both
            // are GONE, so the row takes no space.
            if (summary.tax.amount != 0) {
                detailData.taxAmountTextview?.visibility = View.VISIBLE
                detailData.taxTextview?.visibility = View.VISIBLE
                detailData.taxAmountTextview?.text = summary.tax.priceToString
            } else {
                detailData.taxAmountTextview?.visibility = View.GONE
                detailData.taxTextview?.visibility = View.GONE
            }

            // The tip and the grand total come from the same summary, which applies
            // order.tipPercentage to the base.
            detailData.tipTotalAmountTextview?.text =
                summary.tip.priceToString
            detailData.cartTotalAmountTextview?.text =
                summary.total.priceToString
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        detailData = DataBindingUtil.inflate(
            inflater,
            R.layout.ordering_order_detail_layout,
            container,
            false
        )

        detailData.cartRecycler?.apply {
            // The adapter receives the same mutable list instance that bindPriceSummary reads.
            adapter = orderAdapter.apply { items = orderItems }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            addItemDecoration(CellDividerItemDecoration(context))
        }

        // The vendor may be null. In that case the title falls back to string 250063 and the map
        // button does nothing.
        val vendor = repository.getVendorById(order.vendorId)

        detailData.setOrderViewData(
            OrderConfirmationViewData(order)
        )

        detailData.vendorTitleTextview?.apply {
            text = vendor?.title
                ?: GOTextManager.from(this@OrderingOrderDetailFragment.context).getString(250063)
        }

        detailData.receipt?.setReceiptViewData(
            OrderReceiptViewData(order)
        )
        // The receipt button's clicks are handled by a ReceiptClickListener bound to this
        // fragment.
        detailData.receipt?.receiptButtonClickListener = ReceiptClickListener(this)

        detailData.seeOnMapButton?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View) {
                // Without a vendor there is nothing to locate, so the click is ignored.
                vendor?.let {
                    vendorMapButtonClickListener.onClick(
                        view.context,
                        it,
                        "order_detail_locate_click"
                    )
                }
            }
        })

        // The summary and title are bound only after detailData is inflated, because both read
        // views or order data set up above.
        bindPriceSummary()
        setupOrderTitle()

        return detailData.root
    }

    override fun onFragmentActive() {
        super.onFragmentActive()
        // The menu bar title is reapplied so it shows this order each time the fragment becomes
        // active or resumes.
        setupOrderTitle()
    }

    override fun onResume() {
        super.onResume()
        setupOrderTitle()
    }

    /**
     * Path under which screen views of this fragment are reported to metrics.
     */
    override fun getMetricsViewName(): String =
        "/ordering/order_details"
}
