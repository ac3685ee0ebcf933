package com.allevan.android.goevent

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.patron.module.ptwebview.support.PTWebViewInterface
import orderingbackend.OrderingBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * The README's start command: launches MainMobileActivity as the launcher does, against the
 * stand-in ordering backend, prints what the screen shows, then registers
 * as the registration page does and goes on to the vendors. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println(indent + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    private fun show(activity: MainMobileActivity) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println("\nScreen of ${activity.javaClass.simpleName}, showing " +
                activity.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName)
        print(activity.findViewById<View>(R.id.menu_bar), "")
        print(activity.findViewById<View>(R.id.fragment), "")
    }

    @Test
    fun start() {
        // The stand-in ordering backend on the stubs' catalog, under the app's key, takes the app's calls.
        val key = GOConfigManager.from(RuntimeEnvironment.getApplication()).getString("ordering_hmac_key")
        val catalog = OrderingBackend.keyStore().resolveSibling("catalog.json")
        System.setProperty("https.proxyPort", OrderingBackend(catalog, key, 10).start().toString())
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        show(activity)
        // A new device shows the registration page; the page's bridge call registers the attendee.
        val page = shadowOf(activity.findViewById<ViewGroup>(R.id.fragment).getChildAt(0) as WebView)
        println("The web view loads " + page.lastLoadedUrl)
        thread { (page.getJavascriptInterface("PTWebViewInterface") as PTWebViewInterface).webReg("QR-1", "A-1") }.join()
        show(activity)
        activity.findViewById<View>(R.id.landing_button_begin).performClick()
        show(activity)
    }
}
