package com.allevan.android.goevent.modules.registration

import android.app.Activity
import android.content.Context

import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees

object DeviceIdWebviewUtil {

    private const val ATTENDEE_ID_KEY = "registration_attendee_id"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)

    fun isRegistered(ctx: Context) = prefs(ctx).getBoolean(GOUtils.getThuziRegistrationStateKey(), false)

    /** Stores the attendee and marks the device registered. */
    fun handleJsData(ctx: Context, payload: ThuziAttendees.JSPayload) {
        prefs(ctx).edit()
            .putString(ATTENDEE_ID_KEY, payload.attendeeId)
            .putString(GOUtils.getQRCodeKey(), payload.qrCode)
            .putBoolean(GOUtils.getThuziRegistrationStateKey(), true)
            .apply()
    }

    /**
     * The app has no attendee-data service to start: nothing is retrieved and the callback runs at once.
     */
    fun startDataRetrievalService(ctx: Context, activity: Activity?, callback: () -> Unit) {
        callback()
    }
}
