package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Stands in for the code data binding generates from layout ordering_landing_view, which binds no view.
 */
public class OrderingLandingViewBinding extends ViewDataBinding {

	public OrderingLandingViewBinding(final View root) {
		super(root);
	}
}
