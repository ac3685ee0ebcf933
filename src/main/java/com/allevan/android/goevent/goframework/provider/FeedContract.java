/*
 * Builds the content URIs and MIME type strings for feed data, meaning RSS entries and tweets,
 * under one authority. Each nested class exposes a collection URI and a builder that appends a row
 * id, returning null for negative ids. The empty interfaces carry no members and serve only as
 * type tags on the classes.
 */
package com.allevan.android.goevent.goframework.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FeedContract {

    /**
     * Resolves to "com.allevan.paxsouth.feed". Every URI in this class is built under it, so
     * changing it moves them all.
     */
    public static final String CONTENT_AUTHORITY = new StringBuilder()
                                .append("com.allevan.paxsouth")
                                .append(".")
                                .append("feed")
                                .toString();

    /**
     * Parsed once when the class loads. Every CONTENT_URI below derives from it through buildUpon,
     * which yields a new Uri and leaves BASE_URI itself unchanged.
     */
    private static final Uri BASE_URI = Uri.parse("content://"+CONTENT_AUTHORITY);

    interface RssSource {
    }

    public static class Rss implements RssSource, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.rss";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/rss";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("rss").build();

        public static Uri buildRssUri(long rssRowId) {
            if (rssRowId < 0) {
                return null;
            } else {
                return ContentUris.withAppendedId(CONTENT_URI, rssRowId);
            }
        }

        /**
         * There is no range check on the type. For example, 3 yields .../rss/rss_type/3, and -1
         * still yields .../rss/rss_type/-1.
         */
        public static Uri buildRssUriForType(int rssType) {
            return CONTENT_URI.buildUpon().appendPath("rss_type").appendPath(Integer.toString(rssType)).build();
        }

    }

    interface TweetSource {
    }

    public static class Tweets implements TweetSource, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.twitter";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("tweets").build();

        public static Uri buildTweetUri(long tweetRowId) {
            if (tweetRowId < 0) {
                return null;
            } else {
                return ContentUris.withAppendedId(CONTENT_URI, tweetRowId);
            }
        }
    }

}
