package com.allevan.android.goevent.testing

import orderingbackend.OrderingBackend
import org.junit.rules.ExternalResource
import java.nio.file.Paths

/**
 * Runs the stand-in ordering backend (stubs/ordering-backend) on a catalog of src/test/resources
 * during each test and sends the app's https calls to it: this sets https.proxyPort, surefire's
 * argLine the rest. Use: `@get:Rule val backend = Backend("ordering-catalog.json", hmacKey, pageSize)`.
 */
class Backend(private val catalog: String, private val hmacKey: String, private val pageSize: Int = 10) : ExternalResource() {
    private lateinit var server: OrderingBackend

    override fun before() {
        server = OrderingBackend(Paths.get(javaClass.getResource("/$catalog")!!.toURI()), hmacKey, pageSize)
        System.setProperty("https.proxyPort", server.start().toString())
    }

    override fun after() {
        server.stop()
        System.clearProperty("https.proxyPort")
    }
}
