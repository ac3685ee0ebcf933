package com.allevan.android.goevent.goframework.util;

import android.content.Context;

import com.allevan.android.goevent.derivation.FeatureHelper;

public final class GOInternalUrlHelper {

	private static final String SCHEME = "internal://";

	private GOInternalUrlHelper() {
	}

	/**
	 * True for internal://<feature> when the app has that feature.
	 */
	public static boolean isAvailable(final Context ctx, final String url) {
		return url.startsWith(SCHEME) && FeatureHelper.getFragmentIntentForFeature(ctx, url.substring(SCHEME.length())) != null;
	}
}
