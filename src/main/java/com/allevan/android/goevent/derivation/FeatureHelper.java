/*
 * Maps each feature name to the GOFragment class that shows it, and builds a FragmentIntent that
 * pairs that class with an argument Bundle. getFragmentIntentForFeature looks the name up, and
 * only registration gets arguments, read from AppConfig through GOConfigManager, so resolving it
 * queries the database. getLastFeature walks the same map, so the order of the static puts decides
 * its answer. GOInternalUrlHelper uses the null result to reject unknown names.
 */
package com.allevan.android.goevent.derivation;

import android.content.Context;
import android.os.Bundle;

import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.modules.ordering.OrderingVendorOrderFragment;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The features of the app, by name, in menu order.
 */
public final class FeatureHelper {

	/**
	 * The screen of a feature and its arguments.
	 */
	public static final class FragmentIntent {
		public final Class<? extends GOFragment> clzz;
		public final Bundle args;

		FragmentIntent(final Class<? extends GOFragment> clzz, final Bundle args) {
			this.clzz = clzz;
			this.args = args;
		}
	}

	public static final String REGISTRATION = "registration";

	/**
	 * LinkedHashMap iterates in put order, which getLastFeature depends on.
	 */
	private static final Map<String, Class<? extends GOFragment>> FEATURES = new LinkedHashMap<String, Class<? extends GOFragment>>();
	static {
		FEATURES.put(REGISTRATION, DeviceIdWebviewFragment.class);
		FEATURES.put("ordering", OrderingVendorOrderFragment.class);
	}

	private FeatureHelper() {
	}

	/**
	 * Null for a name that is no feature.
	 */
	public static FragmentIntent getFragmentIntentForFeature(final Context ctx, final String name) {
		Class<? extends GOFragment> clzz = FEATURES.get(name);
		if (clzz == null)
			return null;
		Bundle args = new Bundle();
		if (REGISTRATION.equals(name)) {
			GOConfigManager config = GOConfigManager.from(ctx);
			// A setting missing from AppConfig leaves its key out of the Bundle instead of storing
			// null.
			putIfSet(args, DeviceIdWebviewFragment.ARGS_MODULE_TYPE, config.getString("registration_module_type"));
			putIfSet(args, DeviceIdWebviewFragment.REDIRECTION_URL, config.getString("registration_redirection_url"));
		}
		return new FragmentIntent(clzz, args);
	}

	private static void putIfSet(final Bundle args, final String key, final String value) {
		if (value != null)
			args.putString(key, value);
	}

	/**
	 * The last feature of the menu, the one the app opens on.
	 */
	public static String getLastFeature() {
		// Keeps the last key seen: with the two puts above this ends as "ordering", and an empty
		// map would give null.
		String last = null;
		for (String name : FEATURES.keySet())
			last = name;
		return last;
	}
}
