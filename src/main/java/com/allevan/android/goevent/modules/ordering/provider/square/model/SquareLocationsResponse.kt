package com.allevan.android.goevent.modules.ordering.provider.square.model

/** The vendors: one location each. */
class SquareLocationsResponse(val locations: List<Location>?) : SquareResponse() {

    /** capabilities holds "CREDIT_CARD_PROCESSING" when the location takes orders paid by card. */
    class Location(
        val id: String?,
        val name: String?,
        val venue_id: String?,
        val coordinates: Coordinates?,
        val capabilities: List<String>?
    )

    class Coordinates(val latitude: Double?, val longitude: Double?)
}
