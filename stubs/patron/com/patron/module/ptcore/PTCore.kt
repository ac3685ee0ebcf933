// Stand-in for the core of the third-party attendee SDK (not served by any registry): only what the
// app calls, the api of an event and the QR code registered through the web view's bridge.
package com.patron.module.ptcore

class PTCore private constructor() {

    private var current = PTEventApi(null)

    fun getApiForEvent(eventId: String?): PTEventApi {
        if (current.eventId != eventId) current = PTEventApi(eventId)
        return current
    }

    /** The api of the current event. */
    fun getApiForEvent(): PTEventApi = current

    companion object {
        val core = PTCore()
    }
}

class PTEventApi internal constructor(internal val eventId: String?) {

    internal var registeredQrCode: String? = null

    /** The QR code registered through the bridge; empty before any registration. */
    suspend fun qrCode(): String = registeredQrCode ?: ""
}
