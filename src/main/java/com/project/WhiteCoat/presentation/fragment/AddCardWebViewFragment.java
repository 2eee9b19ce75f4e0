/*
 * newInstance puts the layer id, the gateway text and a card count into the arguments, and
 * onCreate reads them back. onCreateView sets up a WebView whose client posts LoadingEvent true at
 * each page start and false at each finish. Every navigation address passes through onPageAddress,
 * which may end the screen. onDestroyView posts one last LoadingEvent(false) so a page left
 * mid-load does not keep the loader showing.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The card gateway's add-card page. What the server sends is either the page's address or the
 * page itself. A page address with SUCCEEDED means the gateway stored the card: the card lists are
 * told to reload and the screen closes; FAILED just closes it.
 */
public class AddCardWebViewFragment extends BaseFragment {

    private static final String ARG_LAYER_NAME = "LAYER_NAME";
    private static final String ARG_URL = "URL";
    private static final String ARG_CARD_COUNT = "CARD_COUNT";

    private String layerId;
    private String url;
    private int cardCount;

    public static AddCardWebViewFragment newInstance(String layerId, String url, int cardCount) {
        AddCardWebViewFragment fragment = new AddCardWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LAYER_NAME, layerId);
        args.putString(ARG_URL, url);
        args.putInt(ARG_CARD_COUNT, cardCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            layerId = getArguments().getString(ARG_LAYER_NAME);
            // The default applies when the key is missing or maps to null; onCreateView also
            // treats a null url as empty.
            url = getArguments().getString(ARG_URL, "");
            cardCount = getArguments().getInt(ARG_CARD_COUNT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_payment_web_view, container, false);
        WebView webView = view.findViewById(R.id.webView);
        // JavaScript and DOM storage are both turned on for the gateway page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                EventBus.getDefault().post(new LoadingEvent(true));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                EventBus.getDefault().post(new LoadingEvent(false));
            }

            // This overload receives a WebResourceRequest; the String one below is the older
            // callback. Both hand the address to onPageAddress, and a true result stops the
            // WebView from loading that address.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onPageAddress(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPageAddress(url);
            }
        });
        if (url != null && url.trim().startsWith("http")) {
            webView.loadUrl(url.trim());
        } else {
            // A null value renders an empty page.
            webView.loadDataWithBaseURL(null, url == null ? "" : url, "text/html", "UTF-8", null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.payment_method), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Posted before super so the loader is hidden even if the page never finished.
        EventBus.getDefault().post(new LoadingEvent(false));
        super.onDestroyView();
    }

    /**
     * Substring test on the whole address, success first. An address containing both words counts
     * as SUCCEEDED; one with neither returns false, and the WebView loads it normally.
     */
    private boolean onPageAddress(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        if (pageUrl.contains("SUCCEEDED")) {
            EventBus.getDefault().post(new AddPaymentCardSuccessEvent());
            // The success event is posted before the screen is popped, so its receivers get it
            // while this screen is still being closed.
            popupFragment();
            return true;
        } else if (pageUrl.contains("FAILED")) {
            popupFragment();
            return true;
        }
        return false;
    }
}
