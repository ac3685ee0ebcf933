package com.allevan.android.goevent.goframework.web

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.util.GOIntentHelper

/**
 * A screen showing the page at webUrl (by default the URL argument) in a web view.
 */
open class WebContentFragment : GOFragment() {

    protected var webView: WebView? = null

    /** When set, links open in the web view; otherwise outside the app. */
    var loadInWebView = false

    open val webContentViewClient: WebViewClient
        get() = WebContentViewClient()

    open val webUrl: String?
        get() = arguments?.getString("com.allevan.android.goevent.extra.URL")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        webView = view
        configureWebViewSettings(view.settings)
        view.webViewClient = webContentViewClient
        webUrl?.let { view.loadUrl(it) }
        return view
    }

    open fun configureWebViewSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
    }

    open fun displaySpinner() {
        // no spinner in the base screen
    }

    open fun dismissSpinner() {
        // no spinner in the base screen
    }

    open fun onPageLoaded(url: String) {
    }

    open fun onReceivedError(errorCode: Int, failingUrl: String) {
    }

    open inner class WebContentViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (loadInWebView) return false
            startActivity(GOIntentHelper.getUrlIntent(context, url))
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            displaySpinner()
        }

        override fun onPageFinished(webview: WebView, url: String) {
            dismissSpinner()
            onPageLoaded(url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            dismissSpinner()
            this@WebContentFragment.onReceivedError(errorCode, failingUrl)
        }
    }

    /** Keeps the links on the loaded page's host inside the web view. */
    open inner class KeepDomainInWebViewContentViewClient : WebContentViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
            Uri.parse(url).host != Uri.parse(view.url).host && super.shouldOverrideUrlLoading(view, url)
    }
}
