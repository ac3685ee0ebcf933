/*
 * Defines the content URIs and MIME types for schedule data. This covers tags, home-screen
 * entries, app settings, texts, performances, shows, artists, venues, events and dates. Each class
 * offers only a collection URI and its two MIME strings, so callers that need a single row must
 * build that path themselves.
 */
package com.allevan.android.goevent.goframework.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class ScheduleContract {

    /**
     * Resolves to "com.allevan.paxsouth.schedule". All the table URIs below hang off it, and
     * none of these classes offers an id builder.
     */
    public static final String CONTENT_AUTHORITY = new StringBuilder()
                                                    .append("com.allevan.paxsouth")
                                                    .append(".")
                                                    .append("schedule")
                                                    .toString();

    private static final Uri BASE_URI = Uri.parse("content://"+CONTENT_AUTHORITY);

    /**
     * This interface is empty. In this file only Artists, Venues and Events implement it, each
     * alongside its own Kind interface, which marks those three as a group.
     */
    interface ScheduledKind {
    }

    interface TagKind {
    }

    /**
     * Unlike Performances and the classes after it, this class and the next three do not implement
     * BaseColumns. They therefore carry no _ID or _COUNT constants.
     */
    public static class Tag implements TagKind {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.tag";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.tag";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("tag").build();
    }

    interface MobileHomeScreenKind {
    }

    public static class MobileHomeScreen implements MobileHomeScreenKind {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.mobile_home_screen";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.mobile_home_screen";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("mobile_home_screen").build();
    }

    interface AppConfigKind {
    }

    public static class AppConfig implements AppConfigKind {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.app_config";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.app_config";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("app_config").build();
    }

    interface TextKind {
    }

    public static class Texts implements TextKind {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.text";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.text";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("texts").build();
    }

    interface PerformanceKind {
    }

    /**
     * The MIME subtype here is vnd.goevent.cast, not a name built from the path "performances".
     * Type checks must therefore use these constants rather than derive the name from the path.
     */
    public static class Performances implements PerformanceKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.cast";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.cast";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("performances").build();
    }

    interface ShowKind {
    }

    /**
     * Likewise, the subtype is vnd.goevent.play while the path is "shows".
     */
    public static class Shows implements ShowKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.play";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.play";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("shows").build();
    }

    interface ArtistKind {
    }

    /**
     * Implements ArtistKind, ScheduledKind and BaseColumns, so it can be referred to as any of
     * these types and gets _ID from BaseColumns.
     */
    public static class Artists implements ArtistKind, ScheduledKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.artist";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.artist";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("artists").build();
    }

    interface VenueKind {
    }

    public static class Venues implements VenueKind, ScheduledKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.venue";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.venue";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("venues").build();
    }

    interface EventKind {
    }

    public static class Events implements EventKind, ScheduledKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.event";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.event";

        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("events").build();
    }

    interface DateKind {
    }

    public static class Dates implements DateKind, BaseColumns {
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.goevent.date";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.goevent.date";

        /**
         * Like every other table here, the dates path sits directly under the authority, with no
         * nesting under events.
         */
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("dates").build();
    }
}
