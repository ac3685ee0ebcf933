/*
 * Checks the mapping between base types and their names in both directions, the answers for
 * unknown names and types, and that a local-storage update broadcast reaches a receiver with its
 * key.
 */
package com.allevan.android.goevent.goframework

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.GOUtils.BaseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GOUtilsTest {

    @Test
    fun typeNamesGoBothWays() {
        assertEquals(GOUtils.Name.DATE, GOUtils.getNameForType(BaseType.DATE))
        assertEquals(GOUtils.PluralName.DATE, GOUtils.getPluralNameForType(BaseType.DATE))
        assertEquals(GOUtils.PluralName.AD, GOUtils.getPluralNameForType(BaseType.AD))
        // Each of these eight types maps to a name that maps back to the same type.
        for (type in listOf(BaseType.EVENT, BaseType.SHOW, BaseType.ARTIST, BaseType.PERFORMANCE,
                BaseType.VENUE, BaseType.DATE, BaseType.HTML, BaseType.AD)) {
            assertEquals(type, GOUtils.getTypeForName(GOUtils.getNameForType(type)))
        }
    }

    @Test
    fun unknownNamesAndTypes() {
        // Unknown and null names both fall back to UNDEFINED rather than null.
        assertEquals(BaseType.UNDEFINED, GOUtils.getTypeForName("nothing"))
        assertEquals(BaseType.UNDEFINED, GOUtils.getTypeForName(null))
        // Some types have no name: OPT_INS has no singular and UNDEFINED no plural.
        assertNull(GOUtils.getNameForType(BaseType.OPT_INS))
        assertNull(GOUtils.getPluralNameForType(BaseType.UNDEFINED))
    }

    @Test
    fun localStorageUpdatedMessageReachesReceiver() {
        val context = RuntimeEnvironment.getApplication()
        val keys = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Records the key extra the broadcast carries; the assertion expects exactly one.
                keys.add(intent.getStringExtra("local-storage-updated-key"))
            }
        }, IntentFilter(GOUtils.LOCAL_STORAGE_UPDATED_EVENT))

        GOUtils.sendLocalStorageUpdatedMessage(context, "favorites")
        // Idles the main looper so any delivery posted to it has run before the received keys are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("favorites"), keys)
    }
}
