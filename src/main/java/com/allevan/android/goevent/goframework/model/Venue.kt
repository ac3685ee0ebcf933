package com.allevan.android.goevent.goframework.model

import android.content.Context
import android.database.Cursor
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A venue of the schedule, read from a row of the Venues query.
 */
@Parcelize
class Venue(val id: Long, val title: String?, val latitude: Double, val longitude: Double) : Parcelable {

    constructor(cursor: Cursor, context: Context) : this(
        cursor.getLong(cursor.getColumnIndexOrThrow("Id")),
        cursor.getString(cursor.getColumnIndexOrThrow("Title")),
        cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")),
        cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude"))
    )
}
