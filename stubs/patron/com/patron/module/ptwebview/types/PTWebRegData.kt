// Stand-in for the web-registration data of the third-party attendee SDK.
package com.patron.module.ptwebview.types

class PTWebRegData(val qrCode: String?, val attendeeId: String?)
