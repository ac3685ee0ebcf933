/*
 * Checks the device registration web view under Robolectric: the URL it loads first, and which web
 * view client it uses as config rows change. It also checks how the page's webReg call through the
 * PTWebViewInterface bridge registers the device and moves the activity on. Config is written
 * straight into the app's SQLite tables, before or during a test. The bridge is called from a
 * separate thread, and the main looper is idled afterwards.
 */
package com.allevan.android.goevent.modules.registration

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.allevan.android.goevent.R
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.gcframework.util.DeviceUtils
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.patron.module.ptwebview.support.PTWebViewInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * INSERT OR REPLACE overwrites an existing key, so a test can flip a setting after the screen
     * is up and the next read sees the new value.
     */
    private fun sql(table: String, key: Any, value: String) = GOSQLiteProvider.getInstance(ctx).database
        .execSQL("INSERT OR REPLACE INTO $table VALUES (?, ?)", arrayOf(key, value))

    private fun MainMobileActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment)!!

    /**
     * The registration fragment's view is the WebView itself, so its Robolectric shadow reports
     * the loaded URLs and the registered JavaScript interfaces.
     */
    private fun web(fragment: Fragment) = shadowOf(fragment.view as WebView)

    /** The page's call, made on the web view's JavaScript thread. */
    private fun webReg(fragment: Fragment, qrCode: String?, attendeeId: String?) {
        val bridge = web(fragment).getJavascriptInterface("PTWebViewInterface") as PTWebViewInterface
        // join waits for the bridge call to finish; the idle that follows runs whatever the call
        // posted to the main thread.
        thread { bridge.webReg(qrCode, attendeeId) }.join()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(redirection: String): MainMobileActivity {
        sql("AppConfig", "registration_redirection_url", redirection)
        return Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
    }

    @Test
    fun webUrlAndClient() {
        val fragment = start("https://badge.example/{qrCode}").shown() as DeviceIdWebviewFragment
        val query = "/attendee?deviceId=" + DeviceUtils.getDeviceId(ctx)
        // The first load is the registration page carrying the device id, not the redirection URL.
        assertEquals("https://registration.event.example/devices$query", web(fragment).lastLoadedUrl)
        assertTrue(fragment.webContentViewClient is WebContentFragment.KeepDomainInWebViewContentViewClient)
        sql("AppConfig", "webview_links_samepage_android", "false")
        // Comparing exact classes rules out any subclass: with the flag set to "false", the plain
        // client itself is used.
        assertEquals(WebContentFragment.WebContentViewClient::class.java, fragment.webContentViewClient.javaClass)

        webReg(fragment, "QR1", "A1")
        // {qrCode} in the redirection is replaced by QR1 and loaded as is, while webUrl also
        // carries the device id query.
        assertEquals("https://badge.example/QR1", web(fragment).lastLoadedUrl)
        assertEquals("https://badge.example/QR1$query", fragment.webUrl)
        sql("AppConfig", "webview_links_samepage_android", "true")
        sql("Texts", 900006, "true")
        // With Texts row 900006 set, the plain client is used even though same-page links are on,
        // and pages load inside the web view.
        assertEquals(WebContentFragment.WebContentViewClient::class.java, fragment.webContentViewClient.javaClass)
        assertTrue(fragment.loadInWebView)
    }

    @Test
    fun webRegistrationLeadsOn() {
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        val fragment = activity.shown()
        webReg(fragment, "QR1", null)
        // Without an attendee id, the call registers nothing and the same fragment stays on
        // screen.
        assertFalse(DeviceIdWebviewUtil.isRegistered(ctx))
        assertSame(fragment, activity.shown())

        webReg(fragment, "QR1", "A1")
        assertTrue(DeviceIdWebviewUtil.isRegistered(ctx))
        assertNotSame(fragment, activity.shown())
        // Once the device is registered, the activity moves to the fragment class that
        // FeatureHelper gives for the last feature.
        val last = FeatureHelper.getFragmentIntentForFeature(ctx, FeatureHelper.getLastFeature())!!.clzz
        assertEquals(last, activity.shown().javaClass)

        // Wiping the shared preferences undoes the registration, so the next activity starts
        // unregistered again.
        ctx.getSharedPreferences(GOUtils.SHARED_PREFS, 0).edit().clear().commit()
        val redirecting = start("internal://" + FeatureHelper.REGISTRATION)
        val registration = redirecting.shown()
        val page = web(registration)
        val url = page.lastLoadedUrl
        webReg(registration, "QR2", "A2")
        // When the redirection names the internal registration feature, webReg replaces the screen
        // with a fresh DeviceIdWebviewFragment, and the old page loads nothing more.
        assertNotSame(registration, redirecting.shown())
        assertEquals(DeviceIdWebviewFragment::class.java, redirecting.shown().javaClass)
        assertEquals(url, page.lastLoadedUrl)
    }
}
