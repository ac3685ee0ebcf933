/*
 * Builds the content URIs and MIME types for per-user data: markers, favorite actions,
 * recommendations and the sources of recommendations, all under one authority. Each class has a
 * collection URI and an id builder that appends the row id as a path segment. Unlike the builders
 * in the feed and multimedia contracts, these return null for zero as well as for negative ids.
 * Only ids from 1 upward produce a URI.
 */
package com.allevan.android.goevent.goframework.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class UserDataContract {

    /**
     * Resolves to "com.allevan.paxsouth.userdata", the base of every URI below.
     */
    public static final String CONTENT_AUTHORITY = new StringBuilder()
            .append("com.allevan.paxsouth")
            .append(".")
            .append("userdata")
            .toString();

    private static final Uri BASE_URI = Uri.parse("content://"+CONTENT_AUTHORITY);

    interface MarkerKind {
    }

    public static class Markers implements MarkerKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.marker";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/marker";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("markers").build();

        public static Uri buildMarkerUri(long markerRowId) {
            if (markerRowId <= 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(markerRowId)).build();
            }
        }
    }

    interface FavoriteKind {
    }

    public static class FavoriteActions implements FavoriteKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.favoriteactions";

        /**
         * The path separates the words with an underscore, favorite_actions, while the MIME
         * subtype joins them as favoriteactions.
         */
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("favorite_actions").build();

        public static Uri buildFavoritesUri(long favoriteRowId) {
            if (favoriteRowId <= 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(favoriteRowId)).build();
            }
        }
    }

    interface RecommendationKind {
    }

    /**
     * This is the only class in this file without BaseColumns, so it has no _ID constant. Its path
     * is "values" rather than a form of its own name.
     */
    public static class Recommendations implements RecommendationKind {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.values";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("values").build();

        public static Uri buildRecommendationsUri(long recommendationRowId) {
            if (recommendationRowId <= 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(recommendationRowId)).build();
            }
        }
    }

    interface RecommendationsFromKind {
    }

    public static class RecommendationsFroms implements RecommendationsFromKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.recommendationsfroms";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("recommendationsfroms").build();

        /**
         * Shares its name with the builder in Recommendations but builds under
         * recommendationsfroms. For example, 4 gives .../recommendationsfroms/4.
         */
        public static Uri buildRecommendationsUri(long recommendationRowId) {
            if (recommendationRowId <= 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(recommendationRowId)).build();
            }
        }
    }
}
