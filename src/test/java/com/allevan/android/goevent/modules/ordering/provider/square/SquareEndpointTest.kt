/*
 * Calls SquareEndpoint directly against the Backend rule's server and parses each raw OkHttp
 * response into the square model classes with Gson. It covers paged locations and catalog objects,
 * modifiers and images, publishing an order and listing its transaction, the receipt URL, refused
 * orders, a wrong key and the host switch. The endpoint and the server share KEY, so the
 * endpoint's requests are accepted; any other key gets 401.
 */
package com.allevan.android.goevent.modules.ordering.provider.square

import com.allevan.android.goevent.goframework.util.Build
import com.allevan.android.goevent.modules.ordering.OrderingConfirmationFragment.ErrorViewType
import com.allevan.android.goevent.modules.ordering.provider.square.model.*
import com.allevan.android.goevent.testing.Backend
import com.google.gson.Gson
import com.squareup.okhttp.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SquareEndpointTest {
    @get:Rule
    val backend = Backend("ordering-catalog.json", KEY, pageSize = 1)

    private val endpoint = SquareEndpoint(RuntimeEnvironment.getApplication(), KEY)

    /**
     * body().string() consumes the body, so each response can be parsed only once.
     */
    private inline fun <reified T> Response.parse(): T = Gson().fromJson(body().string(), T::class.java)

    /**
     * Each order is for 2 of the given variation with a 100 USD tip. Modifier D1 is added only for
     * V1, and the idempotency key depends on the variation alone.
     */
    private fun order(location: String, variation: String) =
        endpoint.publishOrder(SquareOrder("key-$variation", listOf(SquareOrder.LineItem(variation, "2",
            listOf(SquareOrder.Modifier("D1")).takeIf { variation == "V1" })), SquareMoney(100, "USD")), location, TOKEN)

    @Test
    fun locationsPageByCursor() {
        // With one entry per page, the first call returns L1 and a cursor. Following the cursor
        // gives L2 and no further cursor, so the list ends there.
        val first = endpoint.getLocationsResponse(TOKEN).parse<SquareLocationsResponse>()
        with(first.locations!!.single()) {
            assertEquals(listOf("L1", "Food Court", "7", 1.5, 2.5, listOf("CREDIT_CARD_PROCESSING")),
                listOf(id, name, venue_id, coordinates?.latitude, coordinates?.longitude, capabilities))
        }
        val next = endpoint.getCursorResponse(TOKEN, first).parse<SquareLocationsResponse>()
        assertEquals("L2", next.locations!!.single().id)
        assertNull(next.cursor)
    }

    @Test
    fun itemsPageByCursor() {
        val first = endpoint.getItemsResponse(TOKEN).parse<SquareItemsResponse>()
        val tea = first.objects!!.single()
        val data = tea.item_data!!
        val cup = data.variations!!.single()
        val price = cup.item_variation_data!!.price_money!!
        assertEquals(listOf("I1", "Tea", "Hot", listOf("P1"), "M1", "V1", "Cup", 300, "USD"),
            listOf(tea.id, data.name, data.description, data.image_ids, data.modifier_list_info!!.single().modifier_list_id,
                cup.id, cup.item_variation_data!!.name, price.amount, price.currency))
        // The cursor from the first item page is passed back in the same way to reach I2.
        assertEquals("I2", endpoint.getCursorResponse(TOKEN, first).parse<SquareItemsResponse>().objects!!.single().id)
    }

    @Test
    fun modifiersAndImages() {
        val extras = endpoint.getModifiersResponse(TOKEN).parse<SquareModifiersResponse>().objects!!.single()
        val honey = extras.modifier_list_data!!.modifiers!!.single()
        assertEquals(listOf("M1", "Extras", "D1", "Honey", 50),
            listOf(extras.id, extras.modifier_list_data!!.name, honey.id, honey.modifier_data!!.name, honey.modifier_data!!.price_money!!.amount))
        val image = endpoint.getImagesResponse(TOKEN).parse<SquareImagesResponse>().objects!!.single()
        assertEquals(listOf("P1", "https://images.example/tea.png"), listOf(image.id, image.image_data!!.url))
    }

    @Test
    fun wrongKeyRefused() {
        assertEquals(401, SquareEndpoint(RuntimeEnvironment.getApplication(), "other").getLocationsResponse(TOKEN).code())
    }

    @Test
    fun orderPublishedThenListedWithReceipt() {
        val placed = order("L1", "V1").parse<SquareTransactionResponse>()
        assertEquals(800, placed.order!!.total_money!!.amount) // (300 + 50) * 2 + 100 tip
        // The body filters the location's transactions by the new order id; the listing must
        // include the tender that paid for it.
        val listed = endpoint.getTransactionsListResponse(TOKEN, "L1", """{"order_id":"${placed.order!!.id}"}""").body().string()
        assertTrue(listed.contains(placed.tenderId!!))
        // Only the path is fixed: any host, then /receipt/preview/ and the tender id.
        assertTrue(endpoint.getReceiptURL(placed.tenderId!!).matches(Regex("https://[^/]+/receipt/preview/${placed.tenderId}")))
    }

    @Test
    fun refusedOrdersSayWhy() {
        // errorType must read Order for a variation the catalog lacks, and Payment for the refusal
        // of V2 at L2.
        assertEquals(ErrorViewType.Order, order("L1", "NOPE").parse<SquareTransactionResponse>().errorType)
        assertEquals(ErrorViewType.Payment, order("L2", "V2").parse<SquareTransactionResponse>().errorType)
    }

    @Test
    fun serverModePicksHost() {
        // The host is taken per request, unlike the GOWebServiceUtils constants, which are fixed
        // when that class initialises. Setting the property mid-test therefore moves the very next
        // call to the preprod host.
        assertEquals("custom-backend.ordering.example", endpoint.getLocationsResponse(TOKEN).request().httpUrl().host())
        System.setProperty(Build.SERVER_PRODUCTION_MODE, "false")
        try {
            assertEquals("preprod-custom-backend.ordering.example", endpoint.getLocationsResponse(TOKEN).request().httpUrl().host())
        } finally {
            // Cleared in finally so that later tests start back in production mode.
            System.clearProperty(Build.SERVER_PRODUCTION_MODE)
        }
    }

    companion object {
        private const val KEY = "test-key"
        private const val TOKEN = "TOKEN"
    }
}
