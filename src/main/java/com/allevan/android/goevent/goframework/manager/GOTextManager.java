package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

/**
 * The texts of the app, by id, from the Texts table of the schedule database.
 */
public class GOTextManager {

	private final Context context;

	private GOTextManager(final Context context) {
		this.context = context;
	}

	public static GOTextManager from(final Context ctx) {
		return new GOTextManager(ctx);
	}

	/**
	 * Null when there is no text with that id.
	 */
	public String getString(final int id) {
		return GOSQLiteProvider.getInstance(context).queryString("SELECT value FROM Texts WHERE _id = ?", String.valueOf(id));
	}
}
