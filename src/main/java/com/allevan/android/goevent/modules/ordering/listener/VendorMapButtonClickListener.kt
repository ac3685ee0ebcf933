/*
 * Opens the map screen for a vendor that has coordinates, first looking up the vendor's venue row
 * in the local SQLite database. onClick checks the vendor's latitude and longitude. loadVenue then
 * queries the Venues table by the vendor's venue id and builds a Venue from the first matching
 * row. The locate intent made from that venue is handed to the subclass's startFragment. The venue
 * can be null when the vendor has no venue id or no row matches, and that null is still passed on
 * to build the intent.
 */
package com.allevan.android.goevent.modules.ordering.listener

import android.content.Context
import android.content.Intent
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.model.Venue
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.ordering.model.Vendor
import java.util.Locale

abstract class VendorMapButtonClickListener {

    abstract fun startFragment(fragmentClass: Class<out GOFragment>, args: Intent?)

    /**
     * Returns null when the vendor has no venue id or the query finds no row; when rows match,
     * only the first one is read.
     */
    private fun loadVenue(context: Context, vendor: Vendor): Venue? {
        var venue: Venue? = null
        val venueId = vendor.venueId
        if (venueId != null) {
            val venueIdAsInt = venueId.toInt()

            // The id is formatted with %d under Locale.US, so it enters the SQL as plain ASCII
            // digits with no grouping separators. TagType is a constant column with the same value
            // on every row.
            val query = String.format(Locale.US, "SELECT Venues._id             AS Id, " +
                    "Venues.title            AS Title, " +
                    "Venues.subtitle        AS Subtitle, " +
                    "Venues.photo_credit    AS PhotoCredit, " +
                    "Venues.photo_credit2    AS PhotoCredit2, " +
                    "Venues.photo_suffix   AS PhotoSuffix, " +
                    "Venues.photo_suffix2  AS PhotoSuffix2, " +
                    "Venues.gps_latitude    AS Latitude, " +
                    "Venues.gps_longitude   AS Longitude, " +
                    "Venues.title            AS VenueTitle, " +
                    "Venues.subtitle        AS VenueSubtitle, " +
                    "Venues.description        AS Description, " +
                    "Venues.link1            AS Link1, " +
                    "Venues.link2            AS Link2, " +
                    "Venues.link3            AS Link3, " +
                    "Venues.link4            AS Link4, " +
                    "Venues.link5            AS Link5, " +
                    "Venues.link6            AS Link6, " +
                    "Venues.generic1       AS Generic1, " +
                    "Venues.generic2       AS Generic2, " +
                    "Venues.generic3       AS Generic3, " +
                    "Venues.generic4       AS Generic4, " +
                    "Venues.generic5       AS Generic5, " +
                    "Venues.generic6       AS Generic6, " +
                    "Venues.tags         AS Tags, " +
                    "Venues.pin_image     AS PinImage, " +
                    "Venues.pin_color     AS PinColor, " +
                    "Venues.is_rateable   AS Rateable, " +
                    "4                   AS TagType " +
                    "FROM Venues " +
                    "WHERE Venues._id = %1\$d",
                    venueIdAsInt)
            val database = GOSQLiteProvider.getInstance(context).database
            val cursor = GCSQLiteUtils.rawQuery(database, query)
            if (cursor.moveToFirst()) {
                venue = Venue(cursor, context)
            }
            // Closed after reading, whether or not a row matched.
            cursor.close()
        }
        return venue
    }

    fun onClick(context: Context, vendor: Vendor, metricsAction: String) {

        // Nothing happens when either coordinate is missing. The coordinates checked here are the
        // vendor's, while the map intent is built from the venue loaded from the database.
        if(vendor.latitude != null && vendor.longitude != null) {
            val venue = loadVenue(context, vendor)

            val intent = VenueClickListener.getLocateIntent(context, venue)
            startFragment(GoogleMapFragment::class.java, intent)
        }

    }
}
