package com.allevan.android.goevent.goframework;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager;
import com.allevan.android.goevent.goframework.metrics.GOMetrics;
import com.allevan.android.goevent.goframework.widget.GOMenuBar;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

/**
 * Base of every screen. MainMobileActivity calls onFragmentActive when the fragment becomes the
 * one shown and onFragmentInactive when it stops being it.
 */
public class GOFragment extends Fragment {

	/**
	 * Sends the view metric of the screen.
	 */
	public void onFragmentActive() {
		GOMetrics metrics = getViewMetric();
		if (metrics != null && getContext() != null)
			GOAnalyticsManager.from(getContext()).sendMetrics(metrics);
	}

	public void onFragmentInactive() {
	}

	/**
	 * Null for a screen that sends no view metric.
	 */
	public String getMetricsViewName() {
		return null;
	}

	public GOMetrics getViewMetric() {
		String viewName = getMetricsViewName();
		return viewName == null ? null : GOMetrics.screenView(viewName);
	}

	public GOMenuBar getMenuBar() {
		Activity activity = getActivity();
		return activity instanceof MainMobileActivity ? ((MainMobileActivity) activity).getMenuBar() : null;
	}
}
