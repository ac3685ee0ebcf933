// Stand-in for the web-view listener of the third-party attendee SDK.
package com.patron.module.ptwebview.interfaces

import com.patron.module.ptwebview.types.PTWebRegData

interface IPTWebViewListener {
    fun onWebReg(data: PTWebRegData)
}
