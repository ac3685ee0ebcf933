/*
 * Builds an explicit intent for MainMobileActivity that carries a venue under EXTRA_VENUE with the
 * ACTION_LOCATE action.
 */
package com.allevan.android.goevent.modules.base.schedule.listener

import android.content.Context
import android.content.Intent
import com.allevan.android.goevent.goframework.model.Venue
import com.allevan.android.goevent.root.mobile.MainMobileActivity

object VenueClickListener {

    const val ACTION_LOCATE = "com.allevan.android.goevent.action.LOCATE"
    /**
     * Venue is Parcelable, so it goes into the extra whole; a null venue is stored as a null
     * extra.
     */
    const val EXTRA_VENUE = "com.allevan.android.goevent.extra.VENUE"

    /**
     * Opens the app's map on the venue; MainMobileActivity answers it.
     */
    fun getLocateIntent(context: Context, venue: Venue?): Intent =
        Intent(context, MainMobileActivity::class.java)
            .setAction(ACTION_LOCATE)
            .putExtra(EXTRA_VENUE, venue)
}
