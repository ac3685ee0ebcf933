/*
 * Maps each numeric data-type code to a singular and a plural name, and offers a reverse lookup
 * from singular name to code. Two SparseArrays filled in static initializers hold the names; the
 * lookups read them and never change them. The class also posts an in-process broadcast when local
 * storage changes, carrying the changed key as an extra. The many remaining getters each return
 * the same string literal on every call, and most are named as keys.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Class listing utility methods specific to the GoFramework.
 * 
 */
public class GOUtils {

	/**
	 * Four group names kept as plain constants; no method in this class reads them.
	 */
	public static final String SHARED_PREFS = "goevent";
	public static final String BEACON_PREFS = "beacons";
	public static final String JOURNEY = "journey";
	public static final String NOTIFICATION_PREFS = "notifications";


	/**
	 * Action of the local storage updated broadcast.
	 */
	public static final String LOCAL_STORAGE_UPDATED_EVENT = "local-storage-updated-event";

	/**
	 * 
	 * Interface listing the plural names of each {@link BaseType}.
	 * 
	 */
	public static interface PluralName {

		/**
		 * These values equal the entries of pluralTypeNames, but getPluralNameForType reads the
		 * map, not this interface, so editing one leaves the other unchanged.
		 */
		public static final String EVENT = "events";
		public static final String DATE = "dates";
		public static final String AD = "ads";
		public static final String ARTIST = "artists";
		public static final String HTML = "htmls";
		public static final String VENUE = "venues";
		public static final String PERFORMANCE = "performances";
		public static final String SHOW = "shows";

	}

	/**
	 * Singular names by type.
	 */
	private static SparseArray<String> typeNames = new SparseArray<String>();
	static {
		// Seven of the eight singular names are their plural with the trailing s removed; AD's is
		// not, so singular names cannot be derived from the plural ones.
		typeNames.put(BaseType.EVENT, "event");
		typeNames.put(BaseType.ARTIST, "artist");
		typeNames.put(BaseType.VENUE, "venue");
		typeNames.put(BaseType.DATE, "date");
		typeNames.put(BaseType.PERFORMANCE, "performance");
		typeNames.put(BaseType.SHOW, "show");
		typeNames.put(BaseType.AD, "allevanAd");
		typeNames.put(BaseType.HTML, "html");
	}

	/**
	 * Holds the same eight keys as typeNames; codes 9, 10 and -1 have no entry in either map.
	 */
	private static SparseArray<String> pluralTypeNames = new SparseArray<String>();
	static {
		pluralTypeNames.put(BaseType.EVENT, "events");
		pluralTypeNames.put(BaseType.ARTIST, "artists");
		pluralTypeNames.put(BaseType.VENUE, "venues");
		pluralTypeNames.put(BaseType.DATE, "dates");
		pluralTypeNames.put(BaseType.PERFORMANCE, "performances");
		pluralTypeNames.put(BaseType.SHOW, "shows");
		pluralTypeNames.put(BaseType.AD, "ads");
		pluralTypeNames.put(BaseType.HTML, "htmls");
	}

	/**
	 * 
	 * Interface listing the names of each {@link BaseType}.
	 * 
	 */
	public static interface Name {

		/**
		 * Mirrors the values in typeNames; getNameForType and getTypeForName use the map, not
		 * these constants.
		 */
		public static final String EVENT = "event";
		public static final String ARTIST = "artist";
		public static final String VENUE = "venue";
		public static final String PERFORMANCE = "performance";
		public static final String SHOW = "show";
		public static final String AD = "allevanAd";
		public static final String HTML = "html";
		public static final String DATE = "date";
	}

	/**
	 * 
	 * Interface listing types of data which can be manipulated.
	 * 
	 */
	public static interface BaseType {
		/**
		 * Codes are not declared in numeric order, but SparseArray keeps keys sorted, so the maps
		 * iterate as EVENT 0, SHOW 1, ARTIST 2, PERFORMANCE 3, VENUE 4, DATE 6, HTML 7, AD 8.
		 */
		public static final int EVENT = 0;
		public static final int ARTIST = 2;
		public static final int VENUE = 4;
		public static final int PERFORMANCE = 3;
		public static final int SHOW = 1;
		public static final int AD = 8;
		public static final int HTML = 7;
		public static final int DATE = 6;
		public static final int OPT_INS = 10;

		/**
		 * getTypeForName returns this code when no singular name matches; it has no name in either
		 * map.
		 */
		public static final int UNDEFINED = -1;
		public static final int LIVENATION_AD = 9;

		/**
		 * Lets an implementing object report one of the codes above, which can then be passed to
		 * getNameForType or getPluralNameForType.
		 */
		public int getBaseType();
	}

	/**
	 * SparseArray.get returns null for a code with no entry, so getNameForType(BaseType.OPT_INS)
	 * gives null and callers must allow for it.
	 */
	public static String getNameForType(final int type) {
		return typeNames.get(type);
	}

	/**
	 * Same lookup on the plural map: getPluralNameForType(4) gives "venues", while an unmapped
	 * code such as -1 gives null.
	 */
	public static String getPluralNameForType(final int type) {
		return pluralTypeNames.get(type);
	}

	/**
	 * Linear scan over the eight entries, comparing only singular names and case-sensitively:
	 * "venue" gives 4, but "Venue" or the plural "venues" give UNDEFINED.
	 */
	public static int getTypeForName(final String name) {
		// SparseArray iterates in ascending key order, so when two types shared a singular name the
		// lower key would win.
		for (int i = 0, length = typeNames.size(); i < length; i++) {
			// equals is called on the stored value, which is never null, so a null name just fails
			// every comparison instead of throwing.
			if (typeNames.valueAt(i).equals(name))
				return typeNames.keyAt(i);
		}
		// Unknown or null names give UNDEFINED, so a failed lookup is told apart from a real "event".
		return BaseType.UNDEFINED;
	}

	/**
	 * The broadcast stays inside the app process; receivers register for
	 * LOCAL_STORAGE_UPDATED_EVENT and read the changed key from the "local-storage-updated-key"
	 * extra, which is put as given, null included.
	 */
	public static void sendLocalStorageUpdatedMessage(final Context ctx, final String key) {
		Intent intent = new Intent(LOCAL_STORAGE_UPDATED_EVENT);
		intent.putExtra("local-storage-updated-key", key);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

	public static String getLocationNeverAskAgain() {
		return "location_never_ask_again";
	}

	/**
	 * Returns a fixed literal on every call, not a value read from the device.
	 */
	public static String getDeviceId() {
		return "device_id_paxsouth-2020";
	}

	public static String getApplicationVersionKey() {
		return "application_version_paxsouth-2020";
	}

	public static String getGcUserIdKey() {
		return "gc_user_id";
	}

	public static String getOptInsKey() {
		return "opt_ins_notifications";
	}

	public static String getStartingStateKey() {
		return "state_paxsouth-2020";
	}

	public static String getRootStateKey() {
		return "root_state_paxsouth-2020";
	}

	public static String getConsent() {
		return "consent_paxsouth-2020";
	}

	/**
	 * Returns a group name; the five messaging getters below return short keys without the suffix
	 * that most keys here share.
	 */
	public static String getMessagingPrefs() {
		return "gcm_paxsouth-2020";
	}

	public static String getMessagingRegistrationIdKey() {
		return "registration_id";
	}

	public static String getMessagingRegistrationStateKey() {
		return "state";
	}

	public static String getMessagingRegistrationLangKey() {
		return "registration_lang";
	}

	public static String getMessagingRegisteringBackoffKey() {
		return "registering_backoff";
	}

	public static String getMessagingUnregisteringBackoffKey() {
		return "unregistering_backoff";
	}

	public static String getFavoriteKey() {
		return "favorites_paxsouth-2020";
	}

	public static String getNotification() {
		return "notification_paxsouth-2020";
	}

	public static String getAlertTimeKey() {
		return "alert_time_before_paxsouth-2020";
	}

	public static String getBatteryLastAlertDate() {
		return "last_alert_date_paxsouth-2020";
	}

	public static String getNotifcationIsSetKey() {
		return "notification_is_set_paxsouth-2020";
	}

	public static String getSound() {
		return "sound_paxsouth-2020";
	}

	public static String getFacebookPrefId() {
		return "facebook_paxsouth-2020";
	}

	public static String getPrivacyAcceptedKey() {
		return "privacy_accepted_paxsouth-2020";
	}

	public static String getLanguage() {
		return "language_paxsouth-2020";
	}

	public static String getRatingsKey() {
		return "rating_paxsouth-2020";
	}

	public static String getMusicRecommenderHasBeenUsed() {
		return "music_recommender_has_been_used_paxsouth-2020";
	}

	public static String getMapPersonalMarkersKey() {
		return "map_personal_markers_paxsouth-2020";
	}

	public static String getMapSearchResultIdKey() {
		return "map_search_result_id_paxsouth-2020";
	}

	public static String getMapSearchResultTypeKey() {
		return "map_search_result_type_paxsouth-2020";
	}

	public static String getPushTargetKey() {
		return "push_target_paxsouth-2020";
	}

	public static String getMetricsKey() {
		return "metrics_paxsouth-2020";
	}

	public static String getFiendsFavoritePrefsKey() {
		return "friends_favorites_prefs_key_paxsouth-2020";
	}

	public static String getQRCodeKey() {
		return "qr_code_generic_paxsouth-2020";
	}

	public static String getCameraPermissionKey() {
		return "photo_permission_paxsouth-2020";
	}

	public static String getLocationPermissionKey() {
		return "location_permission_paxsouth-2020";
	}

	public static String getNotificationPermissionKey() {
		return "notification_permission_paxsouth-2020";
	}

	public static String getCameraIsSetKey() {
		return "photo_permission_is_set_paxsouth-2020";
	}

	public static String getLocationIsSetKey() {
		return "location_permission_is_set_paxsouth-2020";
	}

	public static String getBluetoothIsSetKey() {
		return "bluetooth_is_set_paxsouth-2020";
	}

	public static String getBluetoothActivatedKey() {
		return "bluetooth_activated_paxsouth-2020";
	}

	public static String getOnboardingIsFinishedKey() {
		return "onboarding_is_finished_paxsouth-2020";
	}

	public static String getJourneyShowsIds() {
		return "journey_shows_paxsouth-2020";
	}

	public static String getJourneyShowsRemovedKey() {
		return "journey_shows_removed_paxsouth-2020";
	}

	public static String getJourneyIsRunningKey() {
		return "journey_is_running_paxsouth-2020";
	}

	public static String getTeaserKey() {
		return "teaser_displayed_paxsouth-2020";
	}

	public static String getTermOfUseKey() {
		return "termsofuse_paxsouth-2020";
	}

	public static String getJourneyEventsKey() {
		return "journey_events_paxsouth-2020";
	}

	public static String getMetricsFacebookIdKey() {
		return "metrics_facebook_id_paxsouth-2020";
	}

	public static String getMetricsFacebookIdentityTimeKey() {
		return "metrics_facebook_identity_time_paxsouth-2020";
	}

	public static String getGcUser() {
		return "gc_user_paxsouth-2020";
	}

	public static String getThuziTagsKey() {
		return "thuzitags_paxsouth-2020";
	}

	public static String getThuziRegistrationStateKey() {
		return "thuzi_registration_state_paxsouth-2020";
	}

	public static String getOrderingCurrentBasket() {
		return "ordering_current_basket_paxsouth-2020";
	}

	public static String getOrderingHistory() {
		return "ordering_history_paxsouth-2020";
	}

	public static String getOrderingLandingShown() {
		return "ordering_landing_shown_paxsouth-2020";
	}

	/**
	 * Like the messaging keys, this one lacks the common suffix, so it stays the same string when
	 * the suffixed keys are changed.
	 */
	public static String getShowclixAccountInfoKey() {
		return "showclix_account_info";
	}

	public static String getShowclixKey() {
		return "showclix_paxsouth-2020";
	}

	public static String getFriendsFinderSharingActivated() {
		return "friends_finder_sharing_activated_paxsouth-2020";
	}

	public static String getFriendsFinderMaxFiendsOnMapKey() {
		return "friends_finder_max_friends_on_map_paxsouth-2020";
	}

	public static String getFriendsFinderOnboardingStageKey() {
		return "friends_finder_onboarding_stage_paxsouth-2020";
	}

	public static String getAudioQuizBestScore() {
		return "audio_quiz_best_score_paxsouth-2020";
	}

	public static String getDeezer() {
		return "deezer_paxsouth-2020";
	}

	public static String getDeezerPopupShown() {
		return "deezer_popup_shown_paxsouth-2020";
	}

	public static String getDeezerVipLoungeFormCompleted() {
		return "deezerVipLoungeFormCompleted_paxsouth-2020";
	}

	public static String getFanjourneySubscribeKey() {
		return "fanjourney_subscribe_paxsouth-2020";
	}

	public static String getSpotifyAccessToken() {
		return "spotifyAccessToken_paxsouth-2020";
	}

	public static String getSpotifyRefreshToken() {
		return "spotifyRefreshToken_paxsouth-2020";
	}

	public static String getSpotifyTokenExpiration() {
		return "spotifyTokenExpiration_paxsouth-2020";
	}

	public static String getSpotifyClientAccessToken() { return "spotifyClientAccessToken_paxsouth-2020"; }

	public static String getSpotifyClientTokenExpiration() {
		return "spotifyClientTokenExpiration_paxsouth-2020";
	}

	public static String getSpotifyIsPremium() {
		return "spotifyIsPremium_paxsouth-2020";
	}

	public static String getNewPushMetrics() {
		return "new_push_metrics_paxsouth-2020";
	}

	public static String getNewBasicMetrics() {
		return "new_basic_metrics_paxsouth-2020";
	}

	public static String getAdvertisingIdKey() {
		return "advertising_id_paxsouth-2020";
	}

	public static String getColocatorDisable() {
		return "colocatorDisable_paxsouth-2020";
	}

	public static String getNotificationVibration() {
		return "notification_vibration_paxsouth-2020";
	}

	public static String getNotificationSound() {
		return "notification_sound_paxsouth-2020";
	}

	public static String getFbPlacesOnMapKey() {
		return "fb_places_first_time_paxsouth-2020";
	}

	public static String getFirstFavoriteAnimationPerformed() {
		return "favorite_reminder_animation_performed_paxsouth-2020";
	}

    /**
     * Same pattern as the other getters: a fresh call always yields an equal string, so keys
     * compare reliably with equals.
     */
    public static String getJourneyIsEnabledKey() {
        return "journey_is_enabled_paxsouth-2020";
    }

}
