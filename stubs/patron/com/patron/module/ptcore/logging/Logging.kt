// Stand-in for the logging of the third-party attendee SDK: writes to android.util.Log.
package com.patron.module.ptcore.logging

import android.util.Log

fun verbose(tag: Any, message: String) {
    Log.v(tag.javaClass.simpleName, message)
}
