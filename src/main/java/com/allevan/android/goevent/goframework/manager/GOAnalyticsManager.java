package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.util.Log;

import com.allevan.android.goevent.goframework.metrics.GOMetrics;

/**
 * There is no analytics server: each metric sent is written to the log under {@link #TAG}.
 */
public class GOAnalyticsManager {

	public static final String TAG = "GOAnalyticsManager";

	private static final GOAnalyticsManager INSTANCE = new GOAnalyticsManager();

	public static GOAnalyticsManager from(final Context ctx) {
		return INSTANCE;
	}

	public void sendMetrics(final GOMetrics metrics) {
		Log.i(TAG, metrics.toString());
	}
}
