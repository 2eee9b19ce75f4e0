/*
 * Stand-in for FullStory's com.fullstory.instrumentation.InstrumentInjector (session recording),
 * which is not served here. Its build plugin rewrites plain Android calls into these hooks; this
 * stand-in records nothing and passes each call straight through to the plain Android call.
 */
package com.fullstory.instrumentation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import okhttp3.OkHttpClient;

public final class InstrumentInjector {

    private InstrumentInjector() {
    }

    public static int log_d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int log_e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int log_e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int log_i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static void Resources_setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable Resources_getDrawable(Resources resources, int id) {
        return resources.getDrawable(id);
    }

    /**
     * The recording service would add its own network interceptor here; without it the builder is
     * left as it is.
     */
    public static void okhttp_addNetworkInterceptor(OkHttpClient.Builder builder) {
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * The recording service would start tracking the page here; nothing else happens.
     */
    public static void trackWebView(WebView webView) {
    }
}
