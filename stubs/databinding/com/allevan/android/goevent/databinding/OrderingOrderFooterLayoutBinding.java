package com.allevan.android.goevent.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Stands in for the code data binding generates from layout ordering_order_footer_layout, which binds no view.
 */
public class OrderingOrderFooterLayoutBinding extends ViewDataBinding {

	public OrderingOrderFooterLayoutBinding(final View root) {
		super(root);
	}
}
