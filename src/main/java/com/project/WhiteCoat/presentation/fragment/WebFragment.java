package com.project.WhiteCoat.presentation.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.DocumentType;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.dialog.DialogSendEmail;
import com.project.WhiteCoat.utils.SharedManager;

public class WebFragment extends BaseFragmentNew {

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_web;
    }

    private static final String TAG = "WebFragment";
    protected static final String ARG_URL = "url";
    protected static final String ARG_DATA = "DATA";
    /**
     * Read from the arguments in onCreate; onViewCreated loads it only when it is non-empty.
     */
    protected String url;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loadingView)
    View loadingView;
    /**
     * Optional; when non-empty it enables the share button and is passed to the send-email dialog.
     */
    private String data;

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);

        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static WebFragment newInstance(String url, String data) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_DATA, data);

        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            data = getArguments().getString(ARG_DATA);
        }
        // For this one form page the left button is hidden (-1) and a close icon finishes the
        // whole activity. No share button is set for it, even when data is present.
        if(url.equals("https://appraisal.forms.example/test/InquiryForm")){
            setButtonLeftDrawable(-1);
            setButtonRightDrawable(R.drawable.icon_close_white);
            setOnButtonRightClickListener(view -> getActivity().finish());
        }else{
            if(!TextUtils.isEmpty(data)){
                setButtonRightDrawable(R.drawable.icon_upload_white);
                setOnButtonRightClickListener(view -> {
                    showShareLabResultDialog();
                });
            }
        }
        InstrumentInjector.log_e("TAG", "url=" + url);
    }

    /**
     * Protected and returning the settings so subclasses can add to them. It turns on JavaScript,
     * file and content access, DOM storage, and pinch zoom without on-screen zoom buttons.
     */
    protected WebSettings setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        return webSettings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWebSettings();

        InstrumentInjector.setWebViewClient(webView, new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The inquiry-sent link matches with contains, so extra text after it still
                // matches; the landing-page link must match exactly. Returning true stops the
                // WebView from loading the custom scheme, and false lets any other URL load
                // normally.
                if(url.contains("whitecoat://mental_health_service_inquiry_sent") || "whitecoat://redirect_to_landing_page".equals(url)){
                    getActivity().finish();
                    return true;
                }else if("whitecoat://tw_landing_page".equals(url)){
                    // The consult screen gets a URL stored earlier under "tw_url"; the next branch
                    // passes the string "Text_Based" in the same position.
                    String twUrl = SharedManager.getInstance().getString("tw_url");
                    Navigator.showThinkWellPreConsultNewScreen(requireActivity(), 2, getProfileInfo2(), twUrl);
                    return true;
                }else if("whitecoat://book_appointment_Text_Based".equals(url)){
                    Navigator.showThinkWellPreConsultNewScreen(requireActivity(), 2, getProfileInfo2(), "Text_Based");
                    return true;
                } else if ("whitecoat://mental_wellness_consult".equals(url)){
                    Navigator.showPreConsultNewScreen(requireActivity(),2,getProfileInfo2(),null,false);
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The overlay shows for each page start, redirects included, and hides again in
                // onPageFinished.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingView.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(url)) {
            // The view is registered with the instrumentation wrapper before the first load. With
            // no url the page stays blank.
            InstrumentInjector.trackWebView(webView); webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Releases the WebView's resources with the view; it must not be used after this
            // point.
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedIntercept() {
        // Consumes the back press while the WebView has history; only once history runs out does
        // the base fragment decide.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onBackPressedIntercept();
    }

    public void showShareLabResultDialog() {
        // Passes data as both of the dialog's first two text arguments, marked as a lab result
        // with the tag "mhs_report".
        new DialogSendEmail(getContext(), data, data, null, DocumentType.LAB_RESULT, "mhs_report").show();
    }

}
