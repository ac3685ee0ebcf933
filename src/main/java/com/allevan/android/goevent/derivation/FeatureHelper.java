package com.allevan.android.goevent.derivation;

import android.content.Context;
import android.os.Bundle;

import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.modules.ordering.OrderingVendorOrderFragment;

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

	private static final Map<String, Class<? extends GOFragment>> FEATURES = new LinkedHashMap<String, Class<? extends GOFragment>>();

	static {
		FEATURES.put("ordering", OrderingVendorOrderFragment.class);
	}

	private FeatureHelper() {
	}

	/**
	 * Null for a name that is no feature.
	 */
	public static FragmentIntent getFragmentIntentForFeature(final Context ctx, final String name) {
		Class<? extends GOFragment> clzz = FEATURES.get(name);
		return clzz == null ? null : new FragmentIntent(clzz, new Bundle());
	}

	/**
	 * The last feature of the menu, the one the app opens on.
	 */
	public static String getLastFeature() {
		String last = null;
		for (String name : FEATURES.keySet())
			last = name;
		return last;
	}
}
