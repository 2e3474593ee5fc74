/*
 * Shows a web page in its own page. start packs the address and title into the launch extras under
 * KEY_URL and KEY_TITLE, and onCreateView reads those keys from the fragment's arguments to build
 * a header over a WebView.
 */
package com.welsalia.common.module.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.base.widget.HeaderLayout

/** A web page under a header with its title: a WebView loading the URL; back closes the page. */
class WebPageFragment : Fragment() {

    companion object {
        const val KEY_URL = "intent_web_url"
        const val KEY_TITLE = "intent_web_title"

        /**
         * any is handed to ActivityLauncher.from as it is; the two keys here must match the ones
         * onCreateView reads.
         */
        fun start(any: Any, url: String, title: String) {
            ActivityLauncher.from(any).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title)
                .start(WebPageFragment::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val header = HeaderLayout(inflater.context)
        header.title = arguments?.getString(KEY_TITLE)
        // The header's left image finishes the whole hosting activity, not just this fragment.
        header.setOnLeftImageViewClickListener { activity?.finish() }
        val webView = WebView(inflater.context)
        // links open in this page, not in a browser
        webView.webViewClient = WebViewClient()
        // Without a URL argument, an empty string is loaded rather than null.
        webView.loadUrl(arguments?.getString(KEY_URL).orEmpty())
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            // Height 0 with weight 1 gives the WebView all the height the header leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
