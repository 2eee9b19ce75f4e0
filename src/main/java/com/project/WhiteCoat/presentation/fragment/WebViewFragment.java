package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.WhiteCoat.R;

/**
 * Shows a web page of the app's settings (FAQ, terms, privacy policy, about) inside the main
 * screen. Arguments: "URL" the page, "Alert" the app bar title, "LAYER_NAME" the layer it was
 * opened on, and "TYPE" "CLOSE" for a close button instead of a back button.
 */
public class WebViewFragment extends BaseFragment {

    protected WebView webView;
    private View loadingView;
    private String url;
    private String title;
    private boolean isCloseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("URL");
            title = getArguments().getString("Alert");
            isCloseType = "CLOSE".equals(getArguments().getString("TYPE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.webView);
        loadingView = view.findViewById(R.id.loadingView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }
        });
        String pageUrl = getUrl();
        if (!TextUtils.isEmpty(pageUrl)) {
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(pageUrl);
        }
        return view;
    }

    /**
     * The page to show; subclasses may work it out themselves.
     */
    protected String getUrl() {
        return url;
    }

    protected String getTitle() {
        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Left type 1 is the back button, right type 3 the close button.
        setMenuVisibility(true, isCloseType ? 0 : 1, getTitle(), isCloseType ? 3 : -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
