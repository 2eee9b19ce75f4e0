/*
 * Shows one in-app notification: its title, its start time and its HTML content in a web view,
 * plus a proceed button whose action depends on the notification's redirect URL and service type.
 * The notification arrives as JSON in the fragment arguments and is parsed back in onCreateView,
 * before onViewCreated builds the UI. While the page is open, ContentTracker records whether the
 * reader scrolled near the end. The page-finished callback measures whether the content fits on
 * one screen, and onDestroyView logs both results with the seconds spent. Network links tapped
 * inside the content are held back and shown behind an exit prompt.
 */
package com.project.WhiteCoat.presentation.fragment.message.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButton;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.custom_view.WCWebView;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.TermOfUseFragment;
import com.project.WhiteCoat.remote.response.ExternalLink;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

public class NewsMassageFragment extends BaseFragment {

    /**
     * Argument key for the notification that newInstance serializes to JSON and onInitData parses
     * back.
     */
    private static final String EXTRA_PUSH_NOTIFICATION = "extra_push_notiifcation";
    private static final String EXTRA_IS_GOC = "extra_is_goc";

    @BindView(R.id.btn_process)
    PrimaryButton btnProcess;
    @BindView(R.id.wb_message)
    WCWebView webView;
    @BindView(R.id.tv_time)
    PrimaryText tvTime;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_title)
    PrimaryText tvTitle;

    PushNotification pushNotification;
    boolean isGocNotification = false;
    /**
     * Assumed true until the page-finished measurement decides otherwise; logged when the view is
     * destroyed.
     */
    boolean isOnePager = true;

    /**
     * Set in onCreateView; onDestroyView turns the elapsed time into whole seconds.
     */
    private long startTime;

    private ContentTracker contentTracker;

    /**
     * Scroll listener that sets isTracked once the reader passes 90% of the scrollable range;
     * after that it ignores further scrolling.
     */
    private static class ContentTracker implements NestedScrollView.OnScrollChangeListener {

        private boolean isTracked = false;

        private final PushNotification content;

        public ContentTracker(PushNotification content) {
            this.content = content;
        }


        @Override
        public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (isTracked) return;

            // The scrollable range is the content height minus the viewport height; for example,
            // 2000 px of content in a 1000 px view gives 1000, so scrollY 900 yields 0.9 and marks
            // the page as read.
            int scrollViewHeight = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();

            float percentage = (float)scrollY / scrollViewHeight;

            if (percentage >= 0.9) {
                isTracked = true;
                return;
            }
        }
    }

    /**
     * Serializes the notification to JSON in the arguments so it survives the fragment being
     * recreated; EXTRA_IS_GOC is left unset.
     */
    public static NewsMassageFragment newInstance(PushNotification pushNotification) {
        NewsMassageFragment fragment = new NewsMassageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PUSH_NOTIFICATION, GsonUtils.getInstance().getParser().toJson(pushNotification));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the overload above, but also stores the flag that hides the proceed button.
     */
    public static NewsMassageFragment newInstance(PushNotification pushNotification, boolean isGoc) {
        NewsMassageFragment fragment = new NewsMassageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PUSH_NOTIFICATION, GsonUtils.getInstance().getParser().toJson(pushNotification));
        bundle.putBoolean(EXTRA_IS_GOC, isGoc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());

        View view = inflater.inflate(R.layout.message_fragment, null);
        ButterKnife.bind(this, view);
        // onInitData must run here, before onViewCreated, because onUISetup and the view event
        // both read pushNotification.
        onInitData();

        // Timing starts once the view is built; onDestroyView divides the elapsed milliseconds by
        // 1000, so 65,400 ms is logged as 65.
        startTime = System.currentTimeMillis();

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebSettings setupWebSettings() {
        // JavaScript runs in the content while file and content-provider URLs stay blocked; pinch
        // zoom works, but the on-screen zoom buttons stay hidden.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setSupportZoom(true); // Enable zoom
        webSettings.setBuiltInZoomControls(true); // Enable zoom buttons
        webSettings.setDisplayZoomControls(false);
        return webSettings;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UI and events are set up before the view event is logged; that event reads the
        // notification title parsed in onCreateView.
        onUISetup();
        onEventSetup();
        onLoadData();

        TrackingService.logAnalyticsToMixpanel("Viewed In-App Page",
                new EventProperty().put("Page Title", pushNotification.getTitle()));
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 13, "", 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Logs a reading summary: whether ContentTracker saw the reader reach 90%, the whole
        // seconds since onCreateView, and the one-pager result.
        TrackingService.logAnalyticsToMixpanel("Completed Viewing In-App Page",
                new EventProperty()
                        .put("Page Title", pushNotification.getTitle())
                        .put("Has Scrolled to End", contentTracker.isTracked)
                        .put(" Time Spent", (System.currentTimeMillis() - startTime) / 1000)
                        .put(" Is One Pager", isOnePager));

        super.onDestroyView();
    }

    private void onInitData() {
        if (getArguments() != null) {
            String substring = getArguments().getString(EXTRA_PUSH_NOTIFICATION);
            // The one-argument newInstance never stores this key, so it reads as false there.
            isGocNotification = getArguments().getBoolean(EXTRA_IS_GOC);
            if (Utility.isNotEmpty(substring)) {
                pushNotification = GsonUtils.getInstance().getParser().fromJson(substring, PushNotification.class);
                // The tracker exists only when a notification was parsed, and it is created
                // together with the notification it watches.
                contentTracker = new ContentTracker(pushNotification);
            }
        }
    }

    private void onUISetup() {
        setupWebSettings();
        if (pushNotification != null) {
            tvTitle.setText(pushNotification.getTitle());
            tvTime.setHtmlText(getString(R.string.italic, pushNotification.getStartFrom()));
            String data = pushNotification.getContent();
            InstrumentInjector.trackWebView(webView);
            // Loads the HTML string directly, with no base URL and no history URL.
            webView.loadDataWithBaseURL(null,
                    data,
                    "text/html",
                    "UTF-8", null);
            scrollView.setOnScrollChangeListener(contentTracker);
            // The proceed button is hidden when isGocNotification is set or when the notification
            // turns the button off.
            if (isGocNotification || !pushNotification.isShowProceed()) {
                btnProcess.setVisibility(View.GONE);
            }
            InstrumentInjector.setWebViewClient(webView, new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Waits 200 ms so the web view's height reflects the loaded content; the
                    // activity check skips the measurement if the fragment has left by then.
                    new Handler().postDelayed(() -> {
                        if(getActivity() != null) {
                            int webViewHeight = webView.getHeight();
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenHeight = displayMetrics.heightPixels;
                            // The page counts as one pager when the web view is shorter than 90%
                            // of the screen; for example, a 2000 px screen gives 1800, so a 1500
                            // px web view counts.
                            isOnePager = webViewHeight < screenHeight * 0.9;
                        }
                    }, 200);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // http and https links return true so the web view never navigates on its own,
                    // leaving openExternalLink to decide; other schemes fall through to the
                    // default handling.
                    if (URLUtil.isNetworkUrl(request.getUrl().toString())) {
                        openExternalLink(request.getUrl().toString());
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
        }
    }

    private void onEventSetup() {
        btnProcess.setOnClickListener(v -> {
            // A non-empty redirect URL takes precedence over the later service-type branches: type
            // 999 opens it in the in-app web view and keeps this page, while any other type opens
            // the browser and pops this page.
            if (Utility.isNotEmpty(pushNotification.getUrlRedirect())) {
                if (999 == pushNotification.getServiceType()) {
                    Navigator.showWebViewScreen(getActivity(), "", pushNotification.getUrlRedirect());

                } else if (1000 == pushNotification.getServiceType()) {
                    Navigator.onShowBrowser(requireActivity(), pushNotification.getUrlRedirect());
                    popupFragment();
                } else {
                    Navigator.onShowBrowser(requireActivity(), pushNotification.getUrlRedirect());
                    popupFragment();
                }
            } else if (200 == pushNotification.getServiceType()) {//ThinkWell service
                // Service type 200 needs the has_tw flag from shared preferences; without it a
                // warning dialog is shown and no click event is logged.
                boolean hasTw = SharedManager.getInstance().getBoolean("has_tw");
                if (!hasTw) {
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.oops));
                    builder.setPositive(getString(R.string.dialog_okay));
                    builder.setContent(getString(R.string.error_no_thinkwell));
                    builder.setShowIcon(true);
                    builder.showWithImage(R.drawable.ic_warn);
                    return;
                }
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                String env = "https://cms.app.example/member/";
                // The game URL is built from a fixed base with its member/ segment removed, then
                // adds the member id and two flags; it is opened only when the host is
                // MainActivity.
                String baseThinkwellUrl = env.replace("member/", "");
                String thinkWellUrl = baseThinkwellUrl + "game/#/?memberId="
                        + profileInfo.getMemberId()
                        + "&isTw=" + hasTw + "&ispushTypeGame=" + true;

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).navigateToThinkWell(thinkWellUrl);
                }
            } else if (pushNotification.getServiceType() == 0) {
                // Service type 0 opens the subscription screen through Navigator.
                Navigator.showCitiSubscription(requireActivity());
            } else if (999 == pushNotification.getServiceType() ||
                    1000 == pushNotification.getServiceType()) {

                // Reached only when the redirect URL is empty; it returns early, so this path logs
                // no click event.
                Navigator.onShowBrowser(requireActivity(), pushNotification.getUrlRedirect());
                return;
            } else {
                // Any other service type is stored under show_select_account in shared
                // preferences, and then the whole fragment stack is popped.
                SharedManager.getInstance().putInt("show_select_account", pushNotification.getServiceType());
                popupAllFragments();
            }

            // Logged for the redirect, type 200, type 0 and fallback paths; the early returns
            // above skip it.
            getTrackingService().directEventLog("Clicked In-App Page Button",
                    new EventProperty()
                            .put("Page Title", pushNotification.getTitle())
                            .put("Button Clicked", "Proceed"));
        });
    }

    private void openExternalLink(String url) {
        ExternalLink externalLink = MasterDataUtils.getInstance().getSettingInfo().externalLink;
        // Without a configured prompt message the method returns, and because
        // shouldOverrideUrlLoading already returned true, the link stays unopened.
        if (externalLink == null || externalLink.getPromptMessage() == null) return;

        TrackingService.logAnalyticsToMixpanel("Viewed External Link Exit Prompt",
                new EventProperty()
                        .put("External Link URL", url));

        ExternalLink.PromptContent promptMessage = externalLink.getPromptMessage();

        DialogOKCancel2.DialogBuilder dialogBuilder = new DialogOKCancel2.DialogBuilder(
                requireActivity()
        );
        dialogBuilder.setTitle(promptMessage.getContentTitle())
                .setContent(promptMessage.getContentBody())
                .setLeftButton(getString(R.string.cancel))
                .setRightButton(getString(R.string.text_proceed))
                .setShowMoreText(getString(R.string.see_more_details))
                .setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        TrackingService.logAnalyticsToMixpanel("Clicked External Link Exit Prompt",
                                new EventProperty()
                                        .put("External Link URL", url)
                                        .put("Button Clicked", "Proceed"));

                        try {
                            // Opens the URL in whichever app handles it; any exception from
                            // startActivity, such as when no app can handle it, is swallowed.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }catch (Exception ignored){}
                    }

                    @Override
                    public void onLeftClick() {
                        TrackingService.logAnalyticsToMixpanel("Clicked External Link Exit Prompt",
                                new EventProperty()
                                        .put("External Link URL", url)
                                        .put("Button Clicked", "Cancel"));

                        // Keeps the interface's default left-click handling after the cancel is
                        // logged.
                        DialogOKCancel2.OnDialogListener.super.onLeftClick();
                    }

                    @Override
                    public void onLinkClick() {
                        // The dialog's see-more link opens the terms-of-use screen on top of this
                        // one.
                        TermOfUseFragment termOfUseFragment = TermOfUseFragment.newInstance();
                        pushFragment(termOfUseFragment, null, true);
                    }
                }).showWithImage(R.drawable.ic_warn);
    }

    private void onLoadData() {

    }
}
