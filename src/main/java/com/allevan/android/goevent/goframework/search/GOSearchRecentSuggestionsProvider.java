/*
 * Provides recent-search suggestions that store only past query strings, under their own
 * authority.
 */
package com.allevan.android.goevent.goframework.search;

import android.content.SearchRecentSuggestionsProvider;

public class GOSearchRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {

	public final static int MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
	public final static String AUTHORITY = "com.allevan.paxsouth" + ".searchSuggestions";

	public GOSearchRecentSuggestionsProvider() {
		// Code that saves queries must pass this same AUTHORITY and MODE.
		setupSuggestions(AUTHORITY, MODE);
	}
}
