/*
 * Wraps a URL in an ACTION_VIEW intent, which the system hands to an app that handles that URL;
 * the caller starts it.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GOIntentHelper {

	private GOIntentHelper() {
	}

	/**
	 * Opens url outside the app.
	 */
	public static Intent getUrlIntent(final Context context, final String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
