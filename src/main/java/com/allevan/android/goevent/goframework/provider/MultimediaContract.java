/*
 * Builds the content URIs and MIME types for multimedia data, meaning albums, photos and videos,
 * under one authority. Each class has a collection URI and an id builder that appends the row id
 * as a path segment. The builders return null for negative ids and accept zero. Photos also has a
 * nested route that lists one album's photos under that album's path.
 */
package com.allevan.android.goevent.goframework.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class MultimediaContract {

    /**
     * Resolves to "com.allevan.paxsouth.multimedia", the base of every URI below.
     */
    public static final String CONTENT_AUTHORITY = new StringBuilder()
                .append("com.allevan.paxsouth")
                .append(".")
                .append("multimedia")
                .toString();

    private static final Uri BASE_URI = Uri.parse("content://"+CONTENT_AUTHORITY);

    interface AlbumKind {
    }

    public static class Albums implements AlbumKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.album";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.album";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("albums").build();

        public static Uri buildAlbumUri(long albumRowId) {
            if (albumRowId < 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(albumRowId)).build();
            }
        }
    }

    interface PhotoKind {
    }

    public static class Photos implements PhotoKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.photo";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.photo";

        /**
         * The photos path sits at the top level beside albums. A single photo is therefore
         * .../photos/12, while the album-scoped list lives under the albums path.
         */
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("photos").build();

        public static Uri buildPhotoUri(long photoRowId) {
            if (photoRowId < 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(photoRowId)).build();
            }
        }

        public static Uri buildPhotosForAlbumUri(long albumRowId) {
            if (albumRowId < 0) {
                return null;
            } else {
                return Albums.CONTENT_URI.buildUpon().appendPath(Long.toString(albumRowId)).appendPath("photos").build();
            }
        }
    }

    interface VideoKind {
    }

    public static class Videos implements VideoKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.video";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.video";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("videos").build();

        /**
         * Follows the same rule as the other builders in this file: -1 returns null and 0 gives
         * .../videos/0.
         */
        public static Uri buildVideoUri(long videoRowId) {
            if (videoRowId < 0) {
                return null;
            } else {
                return CONTENT_URI.buildUpon().appendPath(Long.toString(videoRowId)).build();
            }
        }
    }

}
