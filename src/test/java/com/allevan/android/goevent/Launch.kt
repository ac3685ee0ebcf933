package com.allevan.android.goevent

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import orderingbackend.OrderingBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: launches MainMobileActivity as the launcher does, against the
 * stand-in ordering backend, and prints what the screen shows. Left out of `mvn test`.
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

    @Test
    fun start() {
        // The stand-in ordering backend on the stubs' catalog, under the app's key, takes the app's calls.
        val key = GOConfigManager.from(RuntimeEnvironment.getApplication()).getString("ordering_hmac_key")
        val catalog = OrderingBackend.keyStore().resolveSibling("catalog.json")
        System.setProperty("https.proxyPort", OrderingBackend(catalog, key, 10).start().toString())
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        println("Screen of ${activity.javaClass.simpleName}, showing " +
                activity.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName)
        print(activity.findViewById<View>(R.id.menu_bar), "")
        print(activity.findViewById<View>(R.id.fragment), "")
    }
}
