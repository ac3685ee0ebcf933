package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.modules.ordering.listener.ReceiptClickListener;
import com.allevan.android.goevent.modules.ordering.model.viewdata.OrderReceiptViewData;

/**
 * Stands in for the code data binding generates from layout ordering_receipt_layout: the total
 * shows the order's total, the button hands the receipt data to the click listener.
 */
public class OrderingReceiptLayoutBinding extends ViewDataBinding {

	public final TextView receiptTotalTextview;
	public final View receiptButton;
	private OrderReceiptViewData mReceiptViewData;
	private ReceiptClickListener mReceiptButtonClickListener;

	public OrderingReceiptLayoutBinding(final View root) {
		super(root);
		receiptTotalTextview = root.findViewById(R.id.receipt_total_textview);
		receiptButton = root.findViewById(R.id.receipt_button);
		receiptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mReceiptButtonClickListener != null)
					mReceiptButtonClickListener.onClick(mReceiptViewData);
			}
		});
	}

	public OrderReceiptViewData getReceiptViewData() {
		return mReceiptViewData;
	}

	public void setReceiptViewData(final OrderReceiptViewData receiptViewData) {
		mReceiptViewData = receiptViewData;
		// Sets the total at once; a generated setter only requests a rebind, so its views change
		// only when pending bindings run.
		receiptTotalTextview.setText(receiptViewData == null ? null : receiptViewData.getTotal());
	}

	public ReceiptClickListener getReceiptButtonClickListener() {
		return mReceiptButtonClickListener;
	}

	public void setReceiptButtonClickListener(final ReceiptClickListener receiptButtonClickListener) {
		mReceiptButtonClickListener = receiptButtonClickListener;
	}
}
