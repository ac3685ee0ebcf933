/*
 * Builds MainMobileActivity on a fresh Robolectric app and checks that its layout provides the
 * menu bar and the fragment container, and which fragment fills the container first.
 */
package com.allevan.android.goevent.root

import android.widget.FrameLayout
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.widget.GOMenuBar
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewFragment
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun opensWithMenuBarAndContainer() {
        // setup() runs create, start and resume, so the first fragment transaction has completed
        // before the checks.
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<GOMenuBar>(R.id.menu_bar))
        assertNotNull(activity.findViewById<FrameLayout>(R.id.fragment))
        // An unregistered device starts on the registration web view.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment) is DeviceIdWebviewFragment)
    }
}
