/*
 * Gives each install a stable id: the first call stores a random UUID in the shared preferences
 * under the key GOUtils.getDeviceId() returns, and later calls read it back.
 */
package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.UUID;

public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * A random id made on first use, then kept in the app's preferences.
	 */
	public static String getDeviceId(final Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
		String deviceId = prefs.getString(GOUtils.getDeviceId(), null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// apply updates the in-memory preferences at once, so a second call right away finds
			// the id.
			prefs.edit().putString(GOUtils.getDeviceId(), deviceId).apply();
		}
		return deviceId;
	}
}
