/*
 * Drives MainMobileActivity through the ordering screens under Robolectric, with the Backend rule
 * serving the catalog: landing, vendor list, item options, basket, cart, confirmation, receipt,
 * map and order history, plus the order-error, failed-payment and support paths. Each step clicks
 * a view, then idles the main looper through wait until the expected view or fragment appears.
 * Screen state is read through the fragment in R.id.fragment. Persisted state is read through
 * Ordering's basket.
 */
package com.allevan.android.goevent.modules.ordering

import android.app.AlertDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOAnalyticsManager
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.testing.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OrderingScreensTest {
    @get:Rule
    val backend = Backend("ordering-screens-catalog.json", "event-2020-ordering-key", pageSize = 1)

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainMobileActivity

    /**
     * Returns the fragment currently in the activity's container; the !! fails the test when the
     * container is empty.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.fragment)!!

    /**
     * Searches the view tree depth-first and returns the first TextView whose text starts with the
     * given prefix, checking children in order. It returns null when nothing matches. A short
     * prefix such as "Tea" therefore hits the first row that begins with it.
     */
    private fun View.find(text: String): View? = if (this is TextView && this.text.startsWith(text)) this
        else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(text) }

    /** Idles the main looper until found, while the background calls run. */
    private fun <T> wait(what: () -> T?): T {
        // Each of the 200 rounds idles the looper and then sleeps 20 ms, giving the background
        // calls roughly four seconds. A null from what means not yet. wait { true } simply idles
        // the looper once.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The text is awaited before the click; one idle pass afterwards lets the work the click
     * posted run.
     */
    private fun click(text: String) { wait { screen().view?.find(text) }.performClick(); wait { true } }
    /**
     * Unlike the text form, this does not wait. The id must already be in the current screen, or
     * findViewById gives null and the click throws.
     */
    private fun click(id: Int) { screen().requireView().findViewById<View>(id).performClick(); wait { true } }
    private fun text(id: Int) = screen().requireView().findViewById<TextView>(id).text.toString()

    /** The app's start on a registered device. */
    private fun open() {
        // Records the device as registered before the activity exists. The start then skips the
        // registration web view that AppStartTest sees on an unregistered device.
        DeviceIdWebviewUtil.handleJsData(app, ThuziAttendees.JSPayload("QR", "attendee"))
        activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
    }

    private fun start() {
        open()
        click(R.id.landing_button_begin)
    }

    /** From the vendors: the vendor's item, with Honey when asked, into the basket. */
    private fun add(vendor: String, item: String, honey: Boolean = false) {
        click(vendor)
        click(item)
        // A dialog opens only for items with options. takeIf skips a dialog left over from an
        // earlier add, and item 0 is the first option listed.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.run {
            if (honey) shadowOf(this).clickOnItem(0)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        wait { true }
    }

    private fun placeOrder() {
        click(R.id.view_cart_layout)
        click("Place order")
        wait { screen() as? OrderingConfirmationFragment }
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next started activity,
     * and null once none is left.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun landingVendorsAndBasket() {
        open()
        assertTrue(screen().childFragmentManager.fragments.single() is OrderingLandingFragment)
        assertTrue(activity.menuBar.find("Order food and drinks") != null)
        click(R.id.landing_button_begin)
        assertTrue(screen().childFragmentManager.fragments.isEmpty())
        assertEquals(View.GONE, screen().requireView().findViewById<View>(R.id.view_cart_layout).visibility)
        // Tea (Cup) at $3.00 plus Honey at $0.50 is $3.50. With the second tea at $3.00, the bar
        // then reads 2 items and $6.50.
        add("Alpha", "Tea (Cup) $3.00", honey = true)
        add("Tea", "Tea")
        assertEquals(View.VISIBLE, screen().requireView().findViewById<View>(R.id.view_cart_layout).visibility)
        assertEquals(listOf("2", "View cart", "$6.50"), listOf(text(R.id.item_quantity_textview), text(R.id.view_cart_textview), text(R.id.cart_price_textview)))
        // What a restart reads back.
        assertEquals(2, Ordering.Basket(app).currentOrder.value!!.itemsList.size)
    }

    @Test
    fun cartOrderConfirmationDetailReceiptAndMap() {
        start()
        add("Alpha", "Tea", honey = true)
        click(R.id.view_cart_layout)
        // The cart row names the quantity, variation and modifiers; its detail screen repeats the
        // $3.50 line price.
        click("1 x Tea (Cup), Honey")
        assertTrue(screen() is OrderingItemDetailFragment)
        assertTrue(screen().requireView().find("$3.50") != null)
        activity.onBackPressed()
        click("Place order")
        wait { screen() as? OrderingConfirmationFragment }
        // single() also proves that placing the order added exactly one entry to the history.
        val order = Ordering.getBasket(app).orderHistory.single()
        assertNull(Ordering.getBasket(app).currentOrder.value)
        assertEquals(listOf("Alpha", order.orderId), listOf(text(R.id.vendor_title_textview), text(R.id.order_id_number)))
        assertTrue(ShadowLog.getLogsForTag(GOAnalyticsManager.TAG).any { it.msg.contains(order.orderId!!) })
        click(R.id.receipt_button)
        assertEquals(Ordering.endpoint(app).getReceiptURL(order.tenderId!!), nextStarted().dataString)
        click(R.id.see_on_map_button)
        // The map intent was started from the first activity, so a second activity is built from
        // it to check that its map view names the location.
        val map = Robolectric.buildActivity(MainMobileActivity::class.java, nextStarted()).setup().get()
        assertTrue((map.supportFragmentManager.findFragmentById(R.id.fragment) as GoogleMapFragment).requireView().find("Main Stage") != null)
        // screen() still reads the first activity, whose confirmation view is unaffected by the
        // map activity.
        click(R.id.view_order_textview)
        checkDetail(order.orderId!!)
        activity.onBackPressed()
        wait { true }
        activity.menuBar.find("Orders")!!.performClick()
        click("${order.orderId} Alpha")
        checkDetail(order.orderId!!)
    }

    private fun checkDetail(orderId: String) {
        assertTrue(screen() is OrderingOrderDetailFragment)
        assertTrue(activity.menuBar.find("Order $orderId") != null)
        assertEquals(1, screen().requireView().findViewById<RecyclerView>(R.id.cart_recycler).adapter!!.itemCount)
        // No tip was added, so the subtotal and the total are both $3.50, and the tax row stays
        // hidden.
        assertEquals(listOf("Alpha", "$3.50", "$0.00", "$3.50"), listOf(R.id.vendor_title_textview, R.id.subtotal_amount_textview,
            R.id.tip_total_amount_textview, R.id.cart_total_amount_textview).map { text(it) })
        assertEquals(View.GONE, screen().requireView().findViewById<View>(R.id.tax_textview).visibility)
    }

    /**
     * PorterDuffColorFilter compares by colour and mode, so the icon must be tinted with exactly
     * the named GOColorManager colour in SRC_ATOP.
     */
    private fun iconColor(colour: String) = assertEquals(PorterDuffColorFilter(GOColorManager.from(app).getColor(colour), PorterDuff.Mode.SRC_ATOP),
        screen().requireView().findViewById<ImageView>(R.id.failure_icon).colorFilter)

    @Test
    fun failuresSupportAndNoCoordinates() {
        start()
        add("Alpha", "Soup")
        placeOrder()
        // The Soup order from Alpha must end on the failure view, tinted as an order error.
        iconColor("ordering_order_error")
        click(R.id.try_again_textview)
        assertTrue(screen() is OrderingVendorOrderFragment)
        // Try again must replace the confirmation rather than stack on top of it; the container's
        // manager then holds only the vendor order screen.
        assertEquals(listOf(screen()), activity.supportFragmentManager.fragments)
        add("Gamma", "Tea")
        placeOrder()
        // The Gamma order must end as a failed payment, shown in the other colour.
        iconColor("ordering_order_failed")
        click(R.id.support_layout)
        // Support starts a chooser, and the mail intent it wraps sits in EXTRA_INTENT.
        assertEquals("mailto:support@event.example", nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        click(R.id.try_again_textview)
        add("Beta", "Soup")
        placeOrder()
        click(R.id.see_on_map_button)
        // After the Beta order, the map button must start no activity.
        assertNull(nextStarted())
    }
}
