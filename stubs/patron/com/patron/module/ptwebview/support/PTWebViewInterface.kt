// Stand-in for the JavaScript bridge of the third-party attendee SDK: the registration page calls
// webReg with the attendee's data; the listener hears of it on the main thread.
package com.patron.module.ptwebview.support

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.patron.module.ptcore.PTEventApi
import com.patron.module.ptwebview.interfaces.IPTWebViewListener
import com.patron.module.ptwebview.types.PTWebRegData

class PTWebViewInterface(private val api: PTEventApi, private val listener: IPTWebViewListener) {

    /** Called by the page on the web view's JavaScript thread. */
    @JavascriptInterface
    fun webReg(qrCode: String?, attendeeId: String?) {
        api.registeredQrCode = qrCode
        Handler(Looper.getMainLooper()).post { listener.onWebReg(PTWebRegData(qrCode, attendeeId)) }
    }
}
