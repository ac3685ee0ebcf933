/*
 * Builds a horizontal bar in code with a back TextView, a center FrameLayout and a right TextView,
 * added in that order. setCenterView swaps the center content. overrideLeftButtonForClick puts a
 * caller's view at index 0 with its own click action and hides the back button. clearOverride
 * removes that view and shows the back button again.
 */
package com.allevan.android.goevent.goframework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allevan.android.goevent.R;

/**
 * The bar on top of every screen: a left button that goes back, a center view and a right button.
 */
public class GOMenuBar extends LinearLayout {

	public final TextView mLeftButton;
	public final TextView mRightButton;
	private final FrameLayout mCenter;
	private View mLeftOverride;

	public GOMenuBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		mLeftButton = new TextView(context);
		mLeftButton.setText(R.string.menu_back);
		mLeftButton.setPadding(16, 16, 16, 16);
		mLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's context may wrap the Activity in ContextWrappers, so unwrap until an
				// Activity is reached; if none is found, the cast below throws.
				Context ctx = getContext();
				while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper)
					ctx = ((ContextWrapper) ctx).getBaseContext();
				((Activity) ctx).onBackPressed();
			}
		});
		mCenter = new FrameLayout(context);
		mRightButton = new TextView(context);
		mLeftButton.setTextColor(ContextCompat.getColor(context, R.color.button_text));
		mRightButton.setTextColor(ContextCompat.getColor(context, R.color.button_text));
		addView(mLeftButton);
		// Width 0 with weight 1 gives the center all the width the two buttons leave.
		addView(mCenter, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(mRightButton);
	}

	public void setCenterView(final View view) {
		mCenter.removeAllViews();
		mCenter.addView(view);
	}

	/**
	 * Shows view in place of the left button; a click on it runs action.
	 */
	public void overrideLeftButtonForClick(final View view, final Runnable action) {
		// Clears any earlier override first, so only one extra view sits at index 0.
		clearOverride();
		// A view that already has a parent cannot be added again, so it is detached first.
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
		mLeftOverride = view;
		mLeftButton.setVisibility(GONE);
		addView(view, 0);
	}

	public void clearOverride() {
		if (mLeftOverride != null)
			removeView(mLeftOverride);
		mLeftOverride = null;
		mLeftButton.setVisibility(VISIBLE);
	}
}
