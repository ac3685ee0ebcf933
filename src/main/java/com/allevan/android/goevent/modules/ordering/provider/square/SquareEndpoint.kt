/*
 * Builds and runs blocking HTTP calls to an ordering backend that proxies the Square API, one
 * request per public method. Each URL template holds placeholders for the server and the vendor
 * token. buildUrl swaps these in and picks the production or preproduction host from the build's
 * server mode. GET and POST requests both carry an Authorization header computed from the context
 * and the HMAC ordering key, plus an Accept header for JSON. Every public call creates a fresh
 * OkHttpClient and returns the raw Response from execute(), so the caller must read and close it
 * off the main thread.
 */
package com.allevan.android.goevent.modules.ordering.provider.square

import android.content.Context
import com.google.gson.Gson
import com.allevan.android.goevent.goframework.util.Build
import com.allevan.android.goevent.goframework.util.Signature
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareItemsResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareLocationsResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareModifiersResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareOrder
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponse
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.Response

class SquareEndpoint(private val context: Context, private val hmacOrderingKey: String) {
    companion object {
        private const val BASE_INSTANCE = "event-2020"
        private const val PREPROD_SERVER = "preprod-custom-backend.ordering.example"
        private const val PROD_SERVER = "custom-backend.ordering.example"

        private const val VENDOR_TOKEN_PLACEHOLDER = "&TOKEN"
        private const val VENDOR_SERVER_PLACEHOLDER = "&SERVER"

        /**
         * Example: for token abc, the path segment square/&TOKEN/v2 becomes square/abc/v2, and
         * &SERVER becomes the production or preproduction host.
         */
        private const val BASE_URL = "https://$VENDOR_SERVER_PLACEHOLDER/api/ordering/$BASE_INSTANCE/square/$VENDOR_TOKEN_PLACEHOLDER/v2"
        private const val SQUARE_ENDPOINT = BASE_URL + "/locations"
        private const val SQUARE_RECEIPT_FORMAT = "https://squareup.com/receipt/preview/%s"
        /**
         * These cursor formats keep both placeholders, so they still go through buildUrl inside
         * buildGetRequest after the cursor is filled in.
         */
        private const val SQUARE_LOCATIONS_LIST_FORMAT = "$SQUARE_ENDPOINT?cursor=%s"
        private const val SQUARE_ITEMS_LIST_FORMAT = "$BASE_URL/catalog/list?types=ITEM&cursor=%s"
        private const val SQUARE_MODIFIERS_LIST_FORMAT = "$BASE_URL/catalog/list?types=MODIFIER_LIST&cursor=%s"

        private const val SQUARE_ITEMS_ENDPOINT = "$BASE_URL/catalog/list?types=ITEM"
        private const val SQUARE_MODIFIERS_ENDPOINT = "$BASE_URL/catalog/list?types=MODIFIER_LIST"
        private const val SQUARE_LOCATIONS_ENDPOINT = SQUARE_ENDPOINT
        private const val SQUARE_IMAGES_ENDPOINT = "$BASE_URL/catalog/list?types=IMAGE"

    }

    private fun buildGetRequest(url: String, token: String): Request {
        return Request.Builder()
                .addHeader("Authorization", Signature.authenticationKey(context, hmacOrderingKey))
                .addHeader("Accept", "application/json")
                .url(buildUrl(token, url))
                .build()
    }

    /**
     * Unlike buildGetRequest, this uses the URL exactly as given, so callers must already have run
     * buildUrl on it.
     */
    private fun buildPostRequest(url: String, jsonBody: String): Request {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody)
        return Request.Builder()
                .addHeader("Authorization", Signature.authenticationKey(context, hmacOrderingKey))
                .addHeader("Accept", "application/json")
                .url(url)
                .post(requestBody)
                .build()
    }

    // Fills in the vendor token and the server matching the current server mode
    private fun buildUrl(token: String, url: String): String {
        // The token is substituted first. If a token itself contained &SERVER, that text would
        // then be replaced by the host as well.
        var endpoint = url.replace(VENDOR_TOKEN_PLACEHOLDER, token)
        endpoint = if (Build.isServerProductionMode()) {
            endpoint.replace(VENDOR_SERVER_PLACEHOLDER, PROD_SERVER)
        } else {
            endpoint.replace(VENDOR_SERVER_PLACEHOLDER, PREPROD_SERVER)
        }

        return endpoint
    }

    fun getTransactionsListResponse(token: String, vendorId: String, transactionBody: String): Response {
        // The token and host are substituted before the vendor id and suffix are appended, giving
        // a URL ending in locations/<vendorId>/transactions.
        val url = buildUrl(token, SQUARE_ENDPOINT) + "/" + vendorId + "/transactions"
        val request = buildPostRequest(url, transactionBody)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    fun publishOrder(squareOrder: SquareOrder, vendorId: Any, token: String): Response {
        // vendorId is typed Any, so its string form goes into the path. Gson serialises the whole
        // order as the JSON body.
        val url = buildUrl(token, SQUARE_ENDPOINT) + "/" + vendorId + "/orders"
        val body = Gson().toJson(squareOrder)
        val request = buildPostRequest(url, body)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    /**
     * Makes no network call; it only inserts the tender id into the receipt preview URL.
     */
    fun getReceiptURL(tenderId: String): String = String.format(SQUARE_RECEIPT_FORMAT, tenderId)

    fun getLocationsResponse(token: String): Response {
        val request = buildGetRequest(SQUARE_LOCATIONS_ENDPOINT, token)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    fun getCursorResponse(token:String, response : SquareResponse): Response {
        // The cursor from the previous page's response picks the matching list format. A response
        // of any other type yields an empty URL.
        val cursorUrl = when (response) {
            is SquareLocationsResponse -> SQUARE_LOCATIONS_LIST_FORMAT.format(response.cursor)
            is SquareItemsResponse -> SQUARE_ITEMS_LIST_FORMAT.format(response.cursor)
            is SquareModifiersResponse -> SQUARE_MODIFIERS_LIST_FORMAT.format(response.cursor)
            else -> ""
        }
        val request = buildGetRequest(cursorUrl, token)

        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    fun getImagesResponse(token: String): Response {
        val request = buildGetRequest(SQUARE_IMAGES_ENDPOINT, token)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    fun getItemsResponse(token: String): Response {
        val request = buildGetRequest(SQUARE_ITEMS_ENDPOINT, token)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }

    fun getModifiersResponse(token: String): Response {
        val request = buildGetRequest(SQUARE_MODIFIERS_ENDPOINT, token)
        val client = OkHttpClient()
        return client.newCall(request).execute()
    }
}
