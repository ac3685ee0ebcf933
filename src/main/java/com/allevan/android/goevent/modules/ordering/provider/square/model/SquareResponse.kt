package com.allevan.android.goevent.modules.ordering.provider.square.model

/**
 * A page of a backend list; SquareEndpoint.getCursorResponse fetches the next one.
 */
abstract class SquareResponse {
    /** Cursor of the next page; null on the last page. */
    val cursor: String? = null
}
