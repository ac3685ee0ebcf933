/*
 * Checks the content URIs the provider contracts build and which ids they refuse. Runs under
 * Robolectric because android.net.Uri needs a real implementation rather than the platform stubs.
 */
package com.allevan.android.goevent.goframework

import com.allevan.android.goevent.goframework.provider.FeedContract
import com.allevan.android.goevent.goframework.provider.MultimediaContract
import com.allevan.android.goevent.goframework.provider.ScheduleContract
import com.allevan.android.goevent.goframework.provider.UserDataContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContractsTest {

    @Test
    fun feedUris() {
        // Feed ids start at 0: id 0 builds a URI and a negative id gives null.
        assertEquals("content://com.allevan.paxsouth.feed/rss/0", FeedContract.Rss.buildRssUri(0).toString())
        assertNull(FeedContract.Rss.buildRssUri(-1))
        // The type-filtered RSS URI takes -1 as it is, with no null for negatives.
        assertEquals("content://com.allevan.paxsouth.feed/rss/rss_type/-1", FeedContract.Rss.buildRssUriForType(-1).toString())
        assertEquals("content://com.allevan.paxsouth.feed/tweets/3", FeedContract.Tweets.buildTweetUri(3).toString())
        assertNull(FeedContract.Tweets.buildTweetUri(-2))
    }

    @Test
    fun multimediaUris() {
        // Multimedia builders follow the same rule as feeds: 0 is accepted, -1 gives null.
        assertEquals("content://com.allevan.paxsouth.multimedia/albums/0", MultimediaContract.Albums.buildAlbumUri(0).toString())
        assertEquals("content://com.allevan.paxsouth.multimedia/photos/9", MultimediaContract.Photos.buildPhotoUri(9).toString())
        // Photos of an album nest under the album's path.
        assertEquals("content://com.allevan.paxsouth.multimedia/albums/5/photos",
                MultimediaContract.Photos.buildPhotosForAlbumUri(5).toString())
        assertEquals("content://com.allevan.paxsouth.multimedia/videos/2", MultimediaContract.Videos.buildVideoUri(2).toString())
        assertNull(MultimediaContract.Albums.buildAlbumUri(-1))
        assertNull(MultimediaContract.Photos.buildPhotoUri(-1))
        assertNull(MultimediaContract.Photos.buildPhotosForAlbumUri(-1))
        assertNull(MultimediaContract.Videos.buildVideoUri(-1))
    }

    @Test
    fun scheduleUris() {
        // Schedule tables are fixed URIs; Shows checks its single-item MIME type.
        assertEquals("content://com.allevan.paxsouth.schedule/performances", ScheduleContract.Performances.CONTENT_URI.toString())
        assertEquals("content://com.allevan.paxsouth.schedule/texts", ScheduleContract.Texts.CONTENT_URI.toString())
        assertEquals("vnd.android.cursor.item/vnd.goevent.play", ScheduleContract.Shows.CONTENT_ITEM_TYPE)
    }

    @Test
    fun userDataUris() {
        // Each user-data builder appends the id under its table path; recommendations build under
        // the values path.
        assertEquals("content://com.allevan.paxsouth.userdata/markers/1", UserDataContract.Markers.buildMarkerUri(1).toString())
        assertEquals("content://com.allevan.paxsouth.userdata/favorite_actions/4",
                UserDataContract.FavoriteActions.buildFavoritesUri(4).toString())
        assertEquals("content://com.allevan.paxsouth.userdata/values/4",
                UserDataContract.Recommendations.buildRecommendationsUri(4).toString())
        assertEquals("content://com.allevan.paxsouth.userdata/recommendationsfroms/4",
                UserDataContract.RecommendationsFroms.buildRecommendationsUri(4).toString())
        // The first three user-data builders give null already for id 0, where feed and multimedia
        // builders accept it; the fourth is checked with -3.
        assertNull(UserDataContract.Markers.buildMarkerUri(0))
        assertNull(UserDataContract.FavoriteActions.buildFavoritesUri(0))
        assertNull(UserDataContract.Recommendations.buildRecommendationsUri(0))
        assertNull(UserDataContract.RecommendationsFroms.buildRecommendationsUri(-3))
    }
}
