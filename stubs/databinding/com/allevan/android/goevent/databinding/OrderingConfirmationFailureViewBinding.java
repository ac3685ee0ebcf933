package com.allevan.android.goevent.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.allevan.android.goevent.R;

/**
 * Stands in for the code data binding generates from layout ordering_confirmation_failure_view:
 * isOrderError picks the message, an order error or a failed payment.
 */
public class OrderingConfirmationFailureViewBinding extends ViewDataBinding {

	public final ImageView failureIcon;
	public final TextView failureMessageTextview;
	public final View tryAgainTextview;
	public final View supportLayout;
	private Boolean mIsOrderError;

	public OrderingConfirmationFailureViewBinding(final View root) {
		super(root);
		failureIcon = root.findViewById(R.id.failure_icon);
		failureMessageTextview = root.findViewById(R.id.failure_message_textview);
		tryAgainTextview = root.findViewById(R.id.try_again_textview);
		supportLayout = root.findViewById(R.id.support_layout);
	}

	public Boolean getIsOrderError() {
		return mIsOrderError;
	}

	public void setIsOrderError(final Boolean isOrderError) {
		mIsOrderError = isOrderError;
		// Sets the text at once; a generated setter only requests a rebind, and the views change
		// when pending bindings run.
		failureMessageTextview.setText(Boolean.TRUE.equals(isOrderError) ? R.string.ordering_order_error : R.string.ordering_order_failed);
	}
}
