/*
 * Saves a recent query through the platform helper, then queries the provider's suggestion URI
 * with the prefix "ta" and expects the saved query back as the only suggestion.
 */
package com.allevan.android.goevent.goframework

import android.app.SearchManager
import android.net.Uri
import android.provider.SearchRecentSuggestions
import com.allevan.android.goevent.goframework.search.GOSearchRecentSuggestionsProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GOSearchRecentSuggestionsProviderTest {

    @Test
    fun savedQueriesComeBackAsSuggestions() {
        val context = RuntimeEnvironment.getApplication()
        SearchRecentSuggestions(context, GOSearchRecentSuggestionsProvider.AUTHORITY, GOSearchRecentSuggestionsProvider.MODE)
                .saveRecentQuery("tacos", null)
        val uri = Uri.parse("content://${GOSearchRecentSuggestionsProvider.AUTHORITY}/${SearchManager.SUGGEST_URI_PATH_QUERY}")

        var suggestions = listOf<String>()
        // saveRecentQuery writes on a background thread, so the query is retried up to 50 times,
        // 20 ms apart, until a suggestion appears.
        for (attempt in 1..50) {
            context.contentResolver.query(uri, null, null, arrayOf("ta"), null)!!.use { cursor ->
                val column = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)
                // The sequence reads the column text row by row until moveToNext returns false.
                suggestions = generateSequence { if (cursor.moveToNext()) cursor.getString(column) else null }.toList()
            }
            if (suggestions.isNotEmpty()) break
            Thread.sleep(20)
        }

        assertEquals(listOf("tacos"), suggestions)
    }
}
