package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The colours of the app, by name, from the app's colour resources.
 */
public class GOColorManager {

	private final Context context;

	private GOColorManager(final Context context) {
		this.context = context;
	}

	public static GOColorManager from(final Context ctx) {
		return new GOColorManager(ctx);
	}

	public int getColor(final String name) {
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		return ContextCompat.getColor(context, id);
	}
}
