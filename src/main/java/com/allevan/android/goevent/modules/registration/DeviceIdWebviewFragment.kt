/*
 * Loads a registration page with the device id appended to its URL and gives the page a JavaScript
 * bridge whose callbacks land in this fragment. When the page reports an attendee, the data is
 * stored, data retrieval starts, and the fragment either follows the redirection argument or opens
 * the last feature. The redirection argument feeds both webUrl and launchRedirect through
 * resolveUrlWithQrCode, which puts the QR code into the {qrCode} placeholder. Text entry 900006 is
 * read in two places: it picks the default client in webContentViewClient and sends redirects to
 * the external browser in launchRedirect.
 */
package com.allevan.android.goevent.modules.registration

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.gcframework.util.DeviceUtils
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOIntentHelper
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.patron.module.ptcore.PTCore
import com.patron.module.ptcore.logging.verbose
import com.patron.module.ptwebview.interfaces.IPTWebViewListener
import com.patron.module.ptwebview.support.PTWebViewInterface
import com.patron.module.ptwebview.types.PTWebRegData

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.HttpUrl

class DeviceIdWebviewFragment : WebContentFragment(), IPTWebViewListener {

    override fun configureWebViewSettings(settings: WebSettings) {

        super.configureWebViewSettings(settings)

        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The property exists only from Lollipop onward, hence the version check;
            // compatibility mode lets some insecure subresources load on a secure page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val textManager = GOTextManager.from(context)
        // Text entry holding the event id
        val eventId = textManager.getString(813003)

        // Passing this fragment as the listener is what routes the page's registration call into
        // onWebReg; page scripts reach the bridge under the name given here.
        webView?.addJavascriptInterface(PTWebViewInterface(PTCore.core.getApiForEvent(eventId), this), "PTWebViewInterface")
    }

    /**
     * With a redirection url and the text flag 900006 set, the default client is used; otherwise the
     * same-page configuration decides whether links are kept in the web view.
     */
    override val webContentViewClient: WebViewClient
        get() {
            arguments?.takeIf { it.containsKey(REDIRECTION_URL) }?.let {
                val textManager = GOTextManager.from(context)
                // String.toBoolean is true only for "true" in any letter case, so a missing entry
                // or any other text falls through to the same-page config check.
                if (textManager?.getString(900006)?.toBoolean() == true) {
                    loadInWebView = true
                    return WebContentViewClient()
                }
            }
            return if (GOConfigManager.from(context).getBoolean("webview_links_samepage_android")) {
                loadInWebView = true
                // This client keeps links to the same domain inside the web view instead of
                // handing them off.
                ThuziWebContentViewClient()
            } else {
                WebContentViewClient()
            }
        }

    /**
     * Builds the registration url with the module type as path segment and the device id as query parameter.
     * When already registered and a redirection url is set, the resolved redirection url is used as base.
     */
    override val webUrl: String?
        get() {
            // With no context the getter skips the whole build and falls back to the plain URL
            // extra.
            context?.let { context ->
                var url = GOTextManager.from(context).getString(100012)

                arguments
                    ?.takeIf { it.containsKey(REDIRECTION_URL) }
                    ?.takeIf { DeviceIdWebviewUtil.isRegistered(context) }
                    ?.let {
                        // runBlocking holds the calling thread until the QR code is fetched,
                        // because the getter must return a finished URL.
                        url = runBlocking { resolveUrlWithQrCode() }
                    }

                if (!url.contains(Regex("^(http|https)://"))) {
                    url = "https://$url"
                }
                val moduleType = arguments?.getString(ARGS_MODULE_TYPE) ?: ""
                val deviceId = DeviceUtils.getDeviceId(context)

                return HttpUrl.parse(url)
                    ?.newBuilder()
                    ?.apply {
                        if (moduleType.isNotBlank()) addPathSegment(moduleType)
                    }
                    ?.addQueryParameter("deviceId", deviceId)
                    ?.build()
                    ?.toString()
            } ?: return arguments?.getString("com.allevan.android.goevent.extra.URL")
        }

    private fun getRedirectionUrl(): String? = arguments?.getString(REDIRECTION_URL)

    private fun launchRedirect() {

        // The coroutine is bound to the fragment's lifecycle and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {

            val finalUrl = resolveUrlWithQrCode() ?: return@launch

            verbose(this, "Redirecting to fixed URL: $finalUrl")

            // Kotlin's infix and does not short-circuit, so isAvailable is called even for URLs
            // that are not internal.
            val internalRedirection =
                finalUrl.startsWith("internal://") and GOInternalUrlHelper.isAvailable(context, finalUrl)
            val redirectToExternalBrowser = GOTextManager.from(context)?.getString(900006)?.toBoolean() == true

            if (internalRedirection) {
                val intentForFeature = FeatureHelper.getFragmentIntentForFeature(
                    context,
                    finalUrl.replace("internal://", "")
                )
                (activity as? MainMobileActivity)?.replaceFragment(
                    intentForFeature!!.clzz,
                    intentForFeature.args
                )
            } else {
                when {
                    redirectToExternalBrowser -> startActivity(GOIntentHelper.getUrlIntent(context, finalUrl))
                    // Posting puts the load on the web view's message queue, after the current
                    // work on the UI thread.
                    !redirectToExternalBrowser -> webView?.post {
                        webView?.loadUrl(finalUrl)
                    }
                }
            }
        }

    }

    protected inner class ThuziWebContentViewClient : WebContentFragment.KeepDomainInWebViewContentViewClient() {

        override fun onPageFinished(webview: WebView, url: String) {
            super.onPageFinished(webview, url)

            // Set again after every page finish, so links keep loading inside the web view.
            loadInWebView = true
        }
    }

    override fun displaySpinner() {
        // no spinner is shown
    }

    override fun dismissSpinner() {
        // no spinner is shown
    }

    override fun onPageLoaded(url: String) {
        // do nothing
    }

    override fun onReceivedError(errorCode: Int, failingUrl: String) {
        // do nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onWebReg(data: PTWebRegData) {
        // Called through the bridge when the page finishes registration; the QR code and attendee
        // id are copied into the payload.
        receiveDataFromWebView(ThuziAttendees.JSPayload(data.qrCode, data.attendeeId))
    }

    fun receiveDataFromWebView(attendee: ThuziAttendees.JSPayload) {
        context?.apply {
            // Runs only while the device is still unregistered and both ids are present, so repeat
            // calls after registration do nothing.
            if (!DeviceIdWebviewUtil.isRegistered(this) && attendee.attendeeId != null && attendee.qrCode != null) {
                DeviceIdWebviewUtil.handleJsData(this, attendee)
                DeviceIdWebviewUtil.startDataRetrievalService(this, activity) { }

                val redirectionUrl = getRedirectionUrl()
                // Registration is checked again after handleJsData, so the redirect happens only
                // once storing the data has marked the device registered.
                if (!redirectionUrl.isNullOrBlank() && DeviceIdWebviewUtil.isRegistered(this)) {
                    launchRedirect()
                } else {
                    // Load the single feature.
                    (activity as? MainMobileActivity)?.onLeftMenuFeatureSelected(
                        FeatureHelper.getLastFeature(),
                        0
                    )
                }
            }
        }
    }

    private suspend fun resolveUrlWithQrCode(): String? {
        val url = getRedirectionUrl() ?: return null
        val qrCode = PTCore.core.getApiForEvent().qrCode()

        return url.replace("{qrCode}", qrCode)
    }

    companion object {
        const val REDIRECTION_URL = "com.allevan.android.goevent.extra.REDIRECTION_URL"
        const val ARGS_MODULE_TYPE = "com.allevan.android.goevent.extra.MODULE_TYPE"
    }
}
