/*
 * Builds the app's server URLs as static constants at class initialization, picking production or
 * pre-production hosts once through Build.isServerProductionMode(). Each host is extended with
 * fixed path segments, and many results are String.format templates whose %d and %s placeholders
 * callers fill in the order written. Because every field is static final, the mode is read only
 * when the class loads; changing it later leaves the URLs as they were.
 */
package com.allevan.android.goevent.goframework.util;

/**
 * Holds the web service URLs and related constants.
 * 
 */
public class GOWebServiceUtils {

	/**
	 * Length limits kept beside the picture URLs; nothing in this class enforces them.
	 */
	public static final int PICTURE_TITLE_MAX_LENGTH = 200;

	public static final int PICTURE_AUTHOR_MAX_LENGTH = 50;

	// application S3 hosts
	private static final String goeventS3Base = Build.isServerProductionMode() ?
			"https://ota.appcontent.example/" :
			"https://preprod-ota.appcontent.example/";

	/**
	 * Shared prefix for the update, teaser and map paths below.
	 */
	private static final String eventBase = goeventS3Base + "sampleevent/2020/";

	public static final String OTA_HOST = eventBase + "YOUR_OTA_GUID" + "/latest/";

	public static final String OTA_PATH_FILE_VERSION = OTA_HOST + "version";
	public static final String OTA_PATH_FILE_SCHEDULE_ZIP = OTA_HOST + "schedule.zip";
	/**
	 * One %d for the data version: formatting with 3 gives a path ending in "data-v3.zip".
	 */
	public static final String OTA_PATH_FILE_DATA_ZIP_FORMAT = OTA_HOST + "data-v%d.zip";
	/**
	 * A regular expression (the Java literal unescapes to \d+), matching names such as
	 * "schedule_12.sqlite" that the format below produces for non-negative numbers; formatting -1
	 * gives "schedule_-1.sqlite", which it does not match.
	 */
	public static final String OTA_FILE_SCHEDULE_SQLITE = "schedule_\\d+.sqlite";
	public static final String OTA_FILE_SCHEDULE_SQLIT_FORMAT = "schedule_%d.sqlite";

	// OTA Teaser
	public static final String TEASER_HOST = eventBase;

    // OTA Map
    public static final String MAP_HOST = eventBase + "maps/";
    /**
     * One %d for the map number, e.g. 2 gives "map-2.zip".
     */
    public static final String MAP_PATH_FILE_DATA_ZIP_FORMAT = MAP_HOST + "map-%d.zip";

	/**
	 * Public, unlike the other host roots, and chosen by the same mode check.
	 */
	public static final String PUSH_BASE_ROOT = Build.isServerProductionMode() ?
			"https://api2.appservices.example/" :
			"https://preprod-api2.appservices.example/";

	public static final String PUSH_API_BASE_PATH = PUSH_BASE_ROOT + "alerts/android/";
	public static final String PUSH_API_REGISTER_PATH = PUSH_API_BASE_PATH + "register.php";
	public static final String PUSH_API_UNREGISTER_PATH = PUSH_API_BASE_PATH + "unregister.php";

	private static final String apiBase = Build.isServerProductionMode() ?
			"https://api1.appservices.example/" :
			"https://preprod-api1.appservices.example/";

	private static final String photosBase = apiBase + "photos/" + "sampleevent-2020" + "/";

	/**
	 * Placeholders in order: language as %d, then one %s.
	 */
	public static final String PICTURE_PATH_GET_ALBUMS = photosBase + "list/lang-%d/%s/";

	/**
	 * Order differs from the list path: album %s first, then language %d, then a final %s;
	 * arguments must follow that order.
	 */
	public static final String PICTURE_PATH_GET_ALBUM_PICTURES = photosBase + "album-%s/pictures/list/lang-%d/%s/";

	public static final String PICTURE_PATH_POST_ALBUM_PICTURE = photosBase + "album-%s/pictures/add/%s/";

	private static final String videosBase = apiBase + "videos/" + "sampleevent-2020" + "/";
	public static final String VIDEOS_PATH_GET_VIDEOS = videosBase + "list/lang-%d/%s/";

	private static final String newsletterBase = apiBase + "newsletters/" + "sampleevent-2020" + "/";
	public static final String NEWSLETTER_PATH_ADD_EMAIL = newsletterBase + "add/%s/";

	/**
	 * Despite its name this is a complete format template, not a base to append to.
	 */
	public static final String NEWS_BASE = apiBase + "news/" + "sampleevent-2020" + "/rss/lang-%d/%s/";

	public static final String FORM_URL = apiBase + "forms/%s/form-0/lang-%d/%s/";

	private static final String twitterBase = apiBase + "twitter/" + "sampleevent-2020" + "/list/";
	/**
	 * The result limit of 30 is fixed in both paths; only the user id or search term and the last
	 * segment are filled in.
	 */
	public static final String TWITTER_USER_TIMELINE = twitterBase + "userId-%s/limit-30/%s/";
	public static final String TWITTER_SEARCH = twitterBase + "search-%s/limit-30/%s/";

	private static final String api3Host = Build.isServerProductionMode() ?
			"https://api3.appservices.example/" :
			"https://preprod-api3.appservices.example/";

	// account api
	private static final String accountBase = api3Host + "account/" + "sampleevent-2020";
	public static final String GC_ACCOUNT_LOGIN_BASE = accountBase + "/user/";
	/**
	 * Each account path takes the user as its single %s.
	 */
	public static final String GC_ACCOUNT_FAVORITES_LIST = accountBase + "/user-%s/favorites/list/";
	public static final String GC_ACCOUNT_FAVORITES_UPDATE = accountBase + "/user-%s/favorites/update/";
	public static final String GC_ACCOUNT_FRIENDS_FAVORITES = accountBase + "/user-%s/favorites/friends/";

	// music recommender api
	public static final String MR_BASE_URL = api3Host + "musicrecommender/" + "sampleevent-2020";
	/**
	 * The user is a %d here, so String.format needs an integral argument and throws for a String.
	 */
	public static final String MR_FB_LIKES = MR_BASE_URL + "/user-%d/likes/";
	public static final String MR_USER_RECOMMENDATIONS = MR_BASE_URL + "/user-%d/recommendations/";
	public static final String MR_RECOMMENDATIONS = MR_BASE_URL + "/recommendations/";

	// friends finder
	public static final String FF_BASE_URL = api3Host + "friendfinder/" + "sampleevent-2020" + "/user/%s/";
	/**
	 * Both paths append to FF_BASE_URL and so inherit its one %s for the user.
	 */
	public static final String FF_FRIENDS_LIST = FF_BASE_URL + "friends/";
	public static final String FF_UPDATE_LOCATION = FF_BASE_URL + "location/";

	// user state
	public static final String USER_STATE_ENDPOINT = "https://user-state.appservices.example/%s/states/%s";

	// spotify
	private static final String spotifyBase = api3Host + "spotify/";
	/**
	 * Token swap and refresh paths each take one %s.
	 */
	public static final String SPOTIFY_TOKEN_SWAP_FORMAT = spotifyBase + "swap/%s";
	public static final String SPOTIFY_TOKEN_REFRESH_FORMAT = spotifyBase + "refresh/%s";

	// ratings
	public static final String RATING_UPDATE_URL = api3Host + "ratings/" + "sampleevent-2020" + "/";
	public static final String RATING_ADD_URL = RATING_UPDATE_URL + "add/";

	// images
	public static final String S3_IMAGES_BASE = Build.isServerProductionMode() ?
			"https://images.appcontent.example/" :
			"https://preprod-images.appcontent.example/";

	public static final String S3_IMAGES = S3_IMAGES_BASE + "sampleevent-2020" + "/" + "YOUR_IMAGES_GUID" + "/";
	/**
	 * One %s for the image name, with the .jpg extension fixed.
	 */
	public static final String S3_IMAGE_SCHEDULE = S3_IMAGES + "mobile/%s.jpg";

	/**
	 * In pre-production this resolves to the same host as apiBase; only production uses a separate
	 * host.
	 */
	private static final String cdnApi1Base = Build.isServerProductionMode() ?
			"https://cdn-api1.appservices.example/" :
			"https://preprod-api1.appservices.example/";

	// alerts
	private static final String alertsBase = cdnApi1Base + "alerts/" + "sampleevent-2020" + "/";
	public static final String ALERT_PATH_GET_LIST = alertsBase + "list/lang-%d/%s/";
	/**
	 * Alert id %s first, then language %d, then a final %s.
	 */
	public static final String ALERT_PATH_GET_ITEM = alertsBase + "alert-%s/lang-%d/%s/";

}
