package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderConfirmationViewData;

/**
 * Stands in for the code data binding generates from layout ordering_order_detail_layout; no view
 * of it shows orderViewData.
 */
public class OrderingOrderDetailLayoutBinding extends ViewDataBinding {

	public final RecyclerView cartRecycler;
	public final TextView subtotalAmountTextview;
	public final TextView taxAmountTextview;
	public final TextView taxTextview;
	public final TextView tipTotalAmountTextview;
	public final TextView cartTotalAmountTextview;
	public final TextView vendorTitleTextview;
	public final View seeOnMapButton;
	public final OrderingReceiptLayoutBinding receipt;
	private OrderConfirmationViewData mOrderViewData;

	public OrderingOrderDetailLayoutBinding(final View root) {
		super(root);
		cartRecycler = root.findViewById(R.id.cart_recycler);
		subtotalAmountTextview = root.findViewById(R.id.subtotal_amount_textview);
		taxAmountTextview = root.findViewById(R.id.tax_amount_textview);
		taxTextview = root.findViewById(R.id.tax_textview);
		tipTotalAmountTextview = root.findViewById(R.id.tip_total_amount_textview);
		cartTotalAmountTextview = root.findViewById(R.id.cart_total_amount_textview);
		vendorTitleTextview = root.findViewById(R.id.vendor_title_textview);
		seeOnMapButton = root.findViewById(R.id.see_on_map_button);
		receipt = new OrderingReceiptLayoutBinding(root.findViewById(R.id.receipt));
	}

	public OrderConfirmationViewData getOrderViewData() {
		return mOrderViewData;
	}

	public void setOrderViewData(final OrderConfirmationViewData orderViewData) {
		// Only stores the value. A generated setter would also request a rebind so that layout
		// expressions using the value run; this stub never schedules one.
		mOrderViewData = orderViewData;
	}
}
