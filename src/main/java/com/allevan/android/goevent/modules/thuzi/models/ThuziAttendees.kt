package com.allevan.android.goevent.modules.thuzi.models

class ThuziAttendees {

    /** The attendee's data as the registration page hands it over. */
    class JSPayload(val qrCode: String?, val attendeeId: String?)
}
