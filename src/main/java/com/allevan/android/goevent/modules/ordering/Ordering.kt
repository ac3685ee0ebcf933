/*
 * Holds the ordering module's shared instances and its backend calls. A VendorsProvider starts one
 * background load when built. The load pages through locations, modifier lists and items, reads
 * images, joins them into vendors by id and items paired with their modifiers, and posts that pair
 * to LiveData. Basket keeps the current order and the history as Gson JSON in shared preferences.
 * getVendorsProvider and getBasket cache one instance per application context, and onDestroy drops
 * an unfinished provider so the next call starts over. publishOrder turns an Order into a
 * SquareOrder and sends it synchronously.
 */
package com.allevan.android.goevent.modules.ordering

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.ordering.model.Order
import com.allevan.android.goevent.modules.ordering.model.OrderItem
import com.allevan.android.goevent.modules.ordering.model.Price
import com.allevan.android.goevent.modules.ordering.model.Vendor
import com.allevan.android.goevent.modules.ordering.provider.square.SquareEndpoint
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareImagesResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareItemsResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareLocationsResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareModifiersResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareMoney
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareOrder
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareResponse
import com.allevan.android.goevent.modules.ordering.provider.square.model.SquareTransactionResponse
import com.google.gson.Gson
import com.squareup.okhttp.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.UUID
import kotlin.math.roundToInt

/**
 * The ordering module's state: the vendors and catalog read from the backend, and the basket. The
 * backend's token and key are the AppConfig settings ordering_token and ordering_hmac_key.
 */
object Ordering {

    object Calculator {

        class FinalPrice(val base: Price, val tax: Price, val tip: Price, val total: Price)

        /**
         * The sum of the items' prices, modifiers and quantities included; null for no items.
         */
        fun orderItemPrice(items: Sequence<OrderItem>): Price? =
            items.map { it.totalPrice.amount }.reduceOrNull(Int::plus)?.let { Price(it) }

        /**
         * Tax rounds to the nearest integer, and the tip is cut down by integer division. For
         * example, base 1050, rate 0.0825 and tip 15 give tax 86.625→87, tip 15750/100=157 and
         * total 1294.
         */
        fun finalPrice(base: Price, taxRate: Float, tipPercentage: Int): FinalPrice {
            val tax = (base.amount * taxRate).roundToInt()
            val tip = base.amount * tipPercentage / 100
            return FinalPrice(base, Price(tax), Price(tip), Price(base.amount + tax + tip))
        }
    }

    /**
     * vendorsLiveData: the vendors by id, and the catalog: each item with the modifiers it offers.
     * Read from the backend once, off the main thread, all pages.
     */
    class VendorsProvider(val context: Context) {
        /**
         * The first value is the vendor map and the second the catalog. It stays null until the
         * load posts, and for this provider it stays null if the load throws IOException.
         */
        val vendorsLiveData = MutableLiveData<Pair<Map<String, Vendor>, List<Pair<OrderItem, List<OrderItem.Modifier>>>>>()
        /**
         * Launched from the constructor on the IO dispatcher, so building a provider starts the
         * network reads. The Job is kept so that onDestroy can cancel it.
         */
        val job = CoroutineScope(Dispatchers.IO).launch {
            // Without the backend, no vendors show.
            try {
                // postValue is used because this runs off the main thread; observers get the value
                // on the main thread.
                vendorsLiveData.postValue(load(context))
            } catch (e: IOException) {
                Log.w("Ordering", "The vendors could not be read", e)
            }
        }
    }

    /**
     * The basket, kept in the preferences under GOUtils.getOrderingCurrentBasket(), and the order
     * history, under GOUtils.getOrderingHistory().
     */
    class Basket(val context: Context) {
        private val preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)
        /**
         * Read once when the Basket is built. It is null when nothing is stored, or after
         * setCurrentOrder(null), which writes the JSON text "null" that Gson reads back as null.
         */
        val currentOrder = MutableLiveData<Order>(read(GOUtils.getOrderingCurrentBasket(), Order::class.java))
        /**
         * Read from preferences on every access, so it reflects the last write; with no stored
         * history it gives an empty list.
         */
        val orderHistory: List<Order>
            get() = read(GOUtils.getOrderingHistory(), Array<Order>::class.java)?.toList().orEmpty()

        fun setCurrentOrder(order: Order?) {
            currentOrder.value = order
            // Assigning value must happen on the main thread; the preferences then get the same
            // order as JSON.
            write(GOUtils.getOrderingCurrentBasket(), order)
        }

        /**
         * Reads the whole history, appends the order and writes it back as one JSON array.
         */
        fun addToOrderHistory(order: Order) = write(GOUtils.getOrderingHistory(), orderHistory + order)

        private fun <T> read(key: String, type: Class<T>): T? =
            preferences.getString(key, null)?.let { Gson().fromJson(it, type) }

        /**
         * apply updates the in-memory preferences at once and writes to disk in the background.
         */
        private fun write(key: String, value: Any?) = preferences.edit().putString(key, Gson().toJson(value)).apply()
    }

    /**
     * Cached instances, replaced when a caller passes a context of a different application.
     */
    private var vendorsProvider: VendorsProvider? = null
    private var basket: Basket? = null

    /**
     * The provider keeps the application context, so any activity or fragment of the same
     * application gets the same provider and its loaded data.
     */
    fun getVendorsProvider(context: Context): VendorsProvider =
        vendorsProvider?.takeIf { it.context == context.applicationContext }
            ?: VendorsProvider(context.applicationContext).also { vendorsProvider = it }

    fun getBasket(context: Context): Basket =
        basket?.takeIf { it.context == context.applicationContext }
            ?: Basket(context.applicationContext).also { basket = it }

    /**
     * Stops reading the vendors if that is still going on; the next getVendorsProvider then reads
     * them again. Vendors already read stay.
     */
    fun onDestroy() {
        // isActive turns false once the load has posted or failed, so a finished provider and its
        // data stay cached.
        vendorsProvider?.takeIf { it.job.isActive }?.let {
            it.job.cancel()
            vendorsProvider = null
        }
    }

    /**
     * The HMAC key is read from AppConfig on every call and handed to SquareEndpoint.
     */
    fun endpoint(context: Context) = SquareEndpoint(context, GOConfigManager.from(context).getString("ordering_hmac_key"))

    /**
     * Read on every request, so a changed setting applies to the next call.
     */
    private fun token(context: Context) = GOConfigManager.from(context).getString("ordering_token")

    /**
     * Blocks: call it off the main thread.
     */
    fun publishOrder(context: Context, order: Order): SquareTransactionResponse {
        // An order with no items gets base 0, so its tip is 0.
        val base = Calculator.orderItemPrice(order.itemsList.asSequence()) ?: Price(0)
        // Each call makes a new random UUID string, so publishing the same Order twice sends
        // different values. Quantities go as strings and modifiers by id only. Only the tip is
        // filled into the money: tax rate 0 leaves it unchanged, so base 2000 at 10 percent gives
        // 200.
        val squareOrder = SquareOrder(
            UUID.randomUUID().toString(),
            order.itemsList.map { item ->
                SquareOrder.LineItem(item.id, item.quantity.toString(), item.modifiers.map { SquareOrder.Modifier(it.id) })
            },
            SquareMoney(Calculator.finalPrice(base, 0f, order.tipPercentage).tip.amount, null)
        )
        // A blocking network call whose body Gson parses as SquareTransactionResponse.
        return parse(endpoint(context).publishOrder(squareOrder, order.vendorId, token(context)), SquareTransactionResponse::class.java)
    }

    private fun <T> parse(response: Response, type: Class<T>): T = Gson().fromJson(response.body().charStream(), type)

    /**
     * inline with reified T lets T::class.java reach Gson at each call site.
     */
    private inline fun <reified T : SquareResponse> pages(endpoint: SquareEndpoint, token: String, first: Response): List<T> {
        val pages = mutableListOf(parse(first, T::class.java))
        // Asks for the next page while the last page has a cursor, so cursors A, B, null give
        // three pages; the loop ends only on a page without a cursor.
        while (pages.last().cursor != null) {
            pages += parse(endpoint.getCursorResponse(token, pages.last()), T::class.java)
        }
        return pages
    }

    private fun load(context: Context): Pair<Map<String, Vendor>, List<Pair<OrderItem, List<OrderItem.Modifier>>>> {
        val endpoint = endpoint(context)
        val token = token(context)
        // Every location becomes a Vendor keyed by its id, and a repeated id keeps the later one.
        // A location without an id throws at !!, which ends the whole load.
        val vendors = pages<SquareLocationsResponse>(endpoint, token, endpoint.getLocationsResponse(token))
            .flatMap { it.locations.orEmpty() }
            .associate { it.id!! to Vendor(it.id, it.name, it.venue_id, it.coordinates?.latitude, it.coordinates?.longitude) }
        // Modifier lists are keyed by id so that items can look up the lists they reference.
        val modifierLists = pages<SquareModifiersResponse>(endpoint, token, endpoint.getModifiersResponse(token))
            .flatMap { it.objects.orEmpty() }.associateBy { it.id }
        // Images come from a single response without paging; each image id maps to its URL, which
        // may be null.
        val images = parse(endpoint.getImagesResponse(token), SquareImagesResponse::class.java)
            .objects.orEmpty().associate { it.id to it.image_data?.url }
        // Items without item_data are dropped. Each item gathers the modifiers of every list it
        // references, and an unknown list id adds none.
        val items = pages<SquareItemsResponse>(endpoint, token, endpoint.getItemsResponse(token))
            .flatMap { it.objects.orEmpty() }.mapNotNull { it.item_data }.flatMap { item ->
                val modifiers = item.modifier_list_info.orEmpty()
                    .flatMap { modifierLists[it.modifier_list_id]?.modifier_list_data?.modifiers.orEmpty() }
                    .map { OrderItem.Modifier(it.id!!, it.modifier_data?.name, it.modifier_data?.price_money?.amount ?: 0) }
                // Each variation becomes its own OrderItem, all sharing the item's modifiers. A
                // name like "Coffee (Large)" gives "Coffee (null)" when the variation data is
                // missing. The price is 0 when missing, and the image is the URL of the item's
                // first image.
                item.variations.orEmpty().map {
                    val variation = it.item_variation_data
                    OrderItem(it.id!!, "${item.name} (${variation?.name})", variation?.price_money?.amount ?: 0,
                        images[item.image_ids?.firstOrNull()]) to modifiers
                }
            }
        // OrderingBaseFragment.Repository reads the vendor map as first of this pair.
        return vendors to items
    }
}
