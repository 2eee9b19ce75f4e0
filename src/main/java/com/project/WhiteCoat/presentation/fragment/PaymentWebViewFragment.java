/*
 * Hosts a WebView pointed at the payment page for one booking and watches the addresses it
 * navigates to. newInstance stores the booking and history records in the arguments, which
 * onCreate reads back, and sets the other four values directly on the instance. onCreateView
 * configures the WebView and shows a progress dialog, and onViewCreated then loads getPaymentUrl.
 * Every navigation passes through onPageAddress, which may finish the payment, back out, or let
 * the page load. Closing the completion dialog pushes the history screen for the booking.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.RefillMedicineInfo;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment gateway's page for a booking, opened at the booking's pay URL signed with its
 * payment reference, code and grand total. Only the gateway decides the outcome: a page address
 * with SUCCEEDED asks the server for the receipt and shows the summary, one with FAILED goes back.
 * Subclasses open other gateways and may replace the page set-up, the receipt and the summary.
 */
public class PaymentWebViewFragment extends BaseFragment {

    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";
    private static final String ARG_HISTORY_INFO = "HISTORY_INFO";

    /**
     * Protected so subclasses for other gateways can build their own URL and summary from the same
     * values.
     */
    protected String typeBooking;
    protected String layerId;
    protected BookingInfo bookingInfo;
    protected RefillMedicineInfo refillMedicineInfo;
    protected EventProperty hasConsultEventProperty;
    protected HistoryBookingInfo historyInfo;

    private WebView webView;
    private DialogProgressBar progressDialog;

    public static PaymentWebViewFragment newInstance(String typeBooking, String layerId, BookingInfo bookingInfo,
                                                     RefillMedicineInfo refillMedicineInfo,
                                                     EventProperty hasConsultEventProperty,
                                                     HistoryBookingInfo historyInfo) {
        PaymentWebViewFragment fragment = new PaymentWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        args.putSerializable(ARG_HISTORY_INFO, historyInfo);
        fragment.setArguments(args);
        // These four values are set on the instance, not put in the Bundle, so only bookingInfo
        // and historyInfo are read back in onCreate.
        fragment.typeBooking = typeBooking;
        fragment.layerId = layerId;
        fragment.refillMedicineInfo = refillMedicineInfo;
        fragment.hasConsultEventProperty = hasConsultEventProperty;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
            historyInfo = (HistoryBookingInfo) getArguments().getSerializable(ARG_HISTORY_INFO);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_payment_web_view, container, false);
        webView = view.findViewById(R.id.webView);
        initUI();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a booking there is nothing to sign, so the page is not loaded and the progress
        // dialog stays up until the view is destroyed.
        if (webView != null && bookingInfo != null) {
            webView.loadUrl(getPaymentUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.payment_method), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is shown from initUI and may still be up if the page never finished.
        dismissDialog();
        super.onDestroyView();
    }

    public void initUI() {
        // Shown before the page loads and closed by the first onPageFinished.
        loadingDialog();
        // JavaScript and DOM storage are enabled for the gateway page; overview mode with a wide
        // viewport scales it to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page; dismissDialog does nothing harmful when no
                // dialog is showing.
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads, the request-based one and the string one, route to
                // onPageAddress; returning true stops the WebView from loading that address.
                return onPageAddress(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPageAddress(url);
            }
        });
    }

    protected String getPaymentUrl() {
        // The pay URL is followed directly by getSHA256 of the payment reference, code and grand
        // total, with no separator added here.
        return Utility.getPayUrl(bookingInfo) + bookingInfo.getSHA256(Utility.getPaymentRefNo(bookingInfo),
                bookingInfo.getCode(), bookingInfo.getGrandTotal());
    }

    private boolean onPageAddress(String url) {
        // A null address is left for the WebView to handle.
        if (url == null) {
            return false;
        }
        // contains is case-sensitive and matches anywhere in the address, query included, so
        // ".../result?status=SUCCEEDED" counts as paid.
        if (url.contains("SUCCEEDED")) {
            // Resets the stored payment lockdown timer to 0.
            SharedManager.getInstance().putLong("key_payment_lockdown_timer", 0L);
            // The receipt request is posted first, then the stack is cleared and the completion
            // dialog is shown.
            goToGenerateReceipt();
            goToSummyPage();
            return true;
        } else if (url.contains("FAILED")) {
            // A failed payment returns to the previous screen.
            onBackPressed();
            return true;
        }
        return false;
    }

    public void loadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // Any earlier dialog is dismissed first so at most one progress dialog is held.
        dismissDialog();
        progressDialog = new DialogProgressBar(getActivity(), true);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later loadingDialog always builds a
        // fresh one.
        progressDialog = null;
    }

    /**
     * Asks the server to issue the booking's receipt.
     */
    public void goToGenerateReceipt() {
        if (bookingInfo == null || getActivity() == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("booking_id", bookingInfo.getBookingId());
        } catch (JSONException ignored) {
        }
        // Posted to the current thread's looper, so the task is built after the navigation
        // callback returns; by then goToSummyPage has already popped the fragments.
        new Handler().post(() -> new ConnectionAsyncTask(getActivity(), 1, APIConstants.API_GENERATE_RECEIPT, param,
                this, APIConstants.ID_GENERATE_RECEIPT, false, 2));
    }

    /**
     * Clears the payment screens and tells the user the payment is complete; OK opens the booking
     * in the history.
     */
    public void goToSummyPage() {
        try {
            // An IllegalStateException from popping is swallowed so the layer change and dialog
            // still happen.
            popupAllFragments();
        } catch (IllegalStateException ignored) {
        }
        // Moves the app to the completed-consult layer that the history screen is opened under.
        setCurrentLayer("CONSULTED_COMPLETE");
        new DialogOK(requireContext(), getString(R.string.payment_complete), getString(R.string.payment_card_complete),
                this, APIConstants.POPUP_SHOW_SUMMARY, false).show();
    }

    @Override
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
        if (popupID == APIConstants.POPUP_SHOW_SUMMARY) {
            // HistoryFragment receives the layer, whether this payment came without history info,
            // and the booking.
            pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", historyInfo == null, bookingInfo),
                    "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
        } else {
            super.callBackPopup(data, popupID, resultCode, extra);
        }
    }
}
