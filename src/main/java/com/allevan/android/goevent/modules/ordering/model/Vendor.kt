package com.allevan.android.goevent.modules.ordering.model

/**
 * A vendor: one location of the ordering backend. venueId names a row of the schedule's Venues.
 */
class Vendor(
    val id: String,
    val title: String?,
    val venueId: String?,
    val latitude: Double?,
    val longitude: Double?
)
