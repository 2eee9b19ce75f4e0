package com.project.WhiteCoat.presentation.fragment.zalo_web_view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.project.WhiteCoat.R
import com.project.WhiteCoat.presentation.fragment.BaseFragment

/**
 * The ZaloPay gateway's page (adding a card or paying), opened at the URL the server gave. Only
 * the gateway decides the outcome: once it sends the page to an address with SUCCEEDED or FAILED,
 * or back to the app (whitecoat://), this screen closes and the screen under it reloads what
 * changed.
 */
class ZaloWebViewFragment : BaseFragment() {

    private var webView: WebView? = null
    private var loadingView: View? = null
    private var zaloUrl = ""

    companion object {
        private const val URL_ARG = "url"

        fun newInstance(url: String?): ZaloWebViewFragment {
            val bundle = Bundle(1)
            bundle.putString(URL_ARG, url)
            return ZaloWebViewFragment().also { it.arguments = bundle }
        }

        /**
         * True for a gateway address that ends the page: a result (SUCCEEDED or FAILED) or a
         * return to the app.
         */
        fun isFinishedUrl(url: String): Boolean {
            return url.contains("SUCCEEDED") || url.contains("FAILED") || url.startsWith("whitecoat://")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zaloUrl = arguments?.getString(URL_ARG) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setFragmentActivity(activity)
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        loadingView = view.findViewById(R.id.loadingView)
        val pageView = view.findViewById<WebView>(R.id.webView) ?: return view
        pageView.settings.javaScriptEnabled = true
        pageView.settings.domStorageEnabled = true
        pageView.webViewClient = ZaloWebViewClient()
        if (zaloUrl.isNotEmpty()) {
            pageView.loadUrl(zaloUrl)
        }
        webView = pageView
        return view
    }

    override fun onResume() {
        super.onResume()
        setMenuVisibility(true, 1, getString(R.string.zalo_pay), -1)
        setTabVisibility(false)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    inner class ZaloWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadingView?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadingView?.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return handleUrl(request.url.toString())
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrl(url)
        }

        private fun handleUrl(url: String): Boolean {
            if (isFinishedUrl(url)) {
                popupFragment()
                return true
            }
            return false
        }
    }
}
