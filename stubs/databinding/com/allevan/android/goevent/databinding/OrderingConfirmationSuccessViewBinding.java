package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;

/**
 * Stands in for the code data binding generates from layout ordering_confirmation_success_view.
 */
public class OrderingConfirmationSuccessViewBinding extends ViewDataBinding {

	public final ImageView successIcon;
	public final TextView vendorTitleTextview;
	public final TextView orderIdNumber;
	public final OrderingReceiptLayoutBinding receipt;
	public final View seeOnMapButton;
	public final View viewOrderTextview;

	/**
	 * Binds each field by looking up its id under root, unlike generated data-binding classes,
	 * which are built through static inflate and bind methods.
	 */
	public OrderingConfirmationSuccessViewBinding(final View root) {
		super(root);
		successIcon = root.findViewById(R.id.success_icon);
		vendorTitleTextview = root.findViewById(R.id.vendor_title_textview);
		orderIdNumber = root.findViewById(R.id.order_id_number);
		receipt = new OrderingReceiptLayoutBinding(root.findViewById(R.id.receipt));
		seeOnMapButton = root.findViewById(R.id.see_on_map_button);
		viewOrderTextview = root.findViewById(R.id.view_order_textview);
	}
}
