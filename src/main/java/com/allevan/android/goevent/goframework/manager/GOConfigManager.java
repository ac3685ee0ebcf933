package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * The settings of the app, by key, from the AppConfig table of the schedule database.
 */
public class GOConfigManager {

	private final Context context;

	private GOConfigManager(final Context context) {
		this.context = context;
	}

	public static GOConfigManager from(final Context ctx) {
		return new GOConfigManager(ctx);
	}

	/**
	 * Null when there is no setting with that key.
	 */
	public String getString(final String key) {
		return GOSQLiteProvider.getInstance(context).queryString("SELECT value FROM AppConfig WHERE key = ?", key);
	}

	/**
	 * False unless the setting is "true".
	 */
	public boolean getBoolean(final String key) {
		return Boolean.parseBoolean(getString(key));
	}
}
