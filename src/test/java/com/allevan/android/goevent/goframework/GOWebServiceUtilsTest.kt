/*
 * Checks that the URL constants of GOWebServiceUtils use the production hosts when the
 * production-mode system property is unset, and the preprod hosts when it is "false". Each test
 * loads its own copy of the class with the property set. It then reads the public static String
 * fields by name and fills in their format placeholders.
 */
package com.allevan.android.goevent.goframework

import com.allevan.android.goevent.goframework.util.Build
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URLClassLoader

class GOWebServiceUtilsTest {

    /** The hosts are fixed when the class initialises, so each mode loads it afresh. */
    private fun urls(production: String?): Class<*> {
        if (production == null) System.clearProperty(Build.SERVER_PRODUCTION_MODE)
        else System.setProperty(Build.SERVER_PRODUCTION_MODE, production)
        try {
            // With a null parent, the loader does not delegate to the test's class loader, which
            // may already hold an initialised copy. It therefore defines the class again from its
            // own code source.
            val loader = URLClassLoader(arrayOf(GOWebServiceUtils::class.java.protectionDomain.codeSource.location), null)
            return Class.forName(GOWebServiceUtils::class.java.name, true, loader)
        } finally {
            // Clearing here is harmless once forName has returned, because initialisation has
            // already read the property. It also restores the default for other tests.
            System.clearProperty(Build.SERVER_PRODUCTION_MODE)
        }
    }

    private fun Class<*>.url(name: String) = getField(name).get(null) as String

    @Test
    fun productionByDefault() {
        val urls = urls(null)
        assertEquals("https://ota.appcontent.example/sampleevent/2020/YOUR_OTA_GUID/latest/version", urls.url("OTA_PATH_FILE_VERSION"))
        assertEquals("https://api2.appservices.example/alerts/android/register.php", urls.url("PUSH_API_REGISTER_PATH"))
        assertEquals("https://cdn-api1.appservices.example/alerts/sampleevent-2020/alert-7/lang-1/x/",
                String.format(urls.url("ALERT_PATH_GET_ITEM"), "7", 1, "x"))
    }

    @Test
    fun preProductionMode() {
        val urls = urls("false")
        assertEquals("https://preprod-ota.appcontent.example/sampleevent/2020/YOUR_OTA_GUID/latest/data-v3.zip",
                String.format(urls.url("OTA_PATH_FILE_DATA_ZIP_FORMAT"), 3))
        assertEquals("https://preprod-api3.appservices.example/account/sampleevent-2020/user-5/favorites/list/",
                String.format(urls.url("GC_ACCOUNT_FAVORITES_LIST"), "5"))
        assertEquals("https://preprod-images.appcontent.example/sampleevent-2020/YOUR_IMAGES_GUID/mobile/a.jpg",
                String.format(urls.url("S3_IMAGE_SCHEDULE"), "a"))
    }
}
