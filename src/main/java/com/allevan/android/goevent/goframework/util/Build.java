package com.allevan.android.goevent.goframework.util;

/**
 * Build settings of the app.
 */
public final class Build {

	/**
	 * Name of the setting that chooses the servers: production unless a run sets it to "false".
	 */
	public static final String SERVER_PRODUCTION_MODE = "goevent.server.production";

	private Build() {
	}

	public static boolean isServerProductionMode() {
		return !"false".equals(System.getProperty(SERVER_PRODUCTION_MODE));
	}
}
