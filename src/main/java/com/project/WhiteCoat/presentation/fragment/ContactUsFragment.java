/*
 * Builds a support request from the subject and message fields and posts it to API_SUPPORT, with
 * this fragment as the callback. callbackJson picks out the answer by ID_SUPPORT. On success it
 * empties both fields and shows the server's message in a DialogOK. Closing that dialog reaches
 * callBackPopup, which leaves the screen. Any other answer shows an alert, and the message stays
 * in place so it can be sent again.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a message to the support desk (API_SUPPORT) for a signed-in member; a message without
 * text is not sent. "Email us" opens the device's email app with the support address instead.
 * Arguments: "LAYER_NAME", and "BUY_MEDICINE", sent along so support knows the message is about a
 * medicine purchase.
 */
public class ContactUsFragment extends BaseFragment {

    private CustomEditView edtSubject;
    private CustomEditView edtMessage;
    /**
     * Read once in onCreateView from the arguments; false when the key or the whole bundle is
     * absent. Sent unchanged as "buy_medicine".
     */
    private boolean isBuyMedicine;
    /**
     * Holds the most recent support request so that a repeated tap on send can cancel it before
     * starting another.
     */
    private ConnectionAsyncTask supportAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        if (getArguments() != null) {
            isBuyMedicine = getArguments().getBoolean("BUY_MEDICINE", false);
        }
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        edtSubject = view.findViewById(R.id.contact_us_edtSubject);
        edtMessage = view.findViewById(R.id.contact_us_edtMessage);
        view.findViewById(R.id.contact_us_btnSend).setOnClickListener(v -> sendMessage());
        view.findViewById(R.id.contact_us_tvEmailUs).setOnClickListener(v -> openEmailApp());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.contact_us), -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Called before super so edtMessage still refers to the view that owns the keyboard focus.
        hideKeyboard(edtMessage);
        super.onDestroyView();
    }

    private void sendMessage() {
        // A null text counts as empty, and trimming turns input such as "   " into "", so
        // whitespace alone is refused.
        String message = edtMessage.getText() == null ? "" : edtMessage.getText().toString().trim();
        if (message.isEmpty()) {
            // Shakes the field and shows an error, then returns without building or sending
            // anything.
            edtMessage.startAnimation(getAniShake());
            edtMessage.setError(getString(R.string.msg_error_enter_contact_feedback));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The subject is optional; a missing or blank one is sent as "".
            json.put("subject", edtSubject.getText() == null ? "" : edtSubject.getText().toString().trim());
            json.put("message", message);
            json.put("buy_medicine", isBuyMedicine);
        } catch (JSONException ignored) {
        }
        // Cancels an earlier request still held here, so two quick taps leave only the newer one
        // active.
        if (supportAsyncTask != null) {
            supportAsyncTask.cancel(true);
        }
        // ID_SUPPORT is the process id that callbackJson checks to tell this answer apart from
        // others.
        supportAsyncTask = new ConnectionAsyncTask(getActivity(), ConnectionAsyncTask.METHOD_POST, APIConstants.API_SUPPORT,
                json, this, APIConstants.ID_SUPPORT, true, APIConstants.TYPE_BEARER);
    }

    @Override
    public void callbackJson(Object result, int processID, int option, View view) {
        // Answers for other process ids are left to BaseFragment.
        if (processID != APIConstants.ID_SUPPORT) {
            super.callbackJson(result, processID, option, view);
            return;
        }
        // Anything other than a StatusInfo, null included, is reported as a parsing error.
        if (!(result instanceof StatusInfo)) {
            showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            return;
        }
        StatusInfo statusInfo = (StatusInfo) result;
        // An error code of 0 means success. The fields are cleared so the same text is not sent
        // twice.
        if (statusInfo.getErrorCode() == 0) {
            edtSubject.setText("");
            edtMessage.setText("");
            new DialogOK(getActivity(), getString(R.string.contact_us), statusInfo.getMessage(), this,
                    APIConstants.POPUP_SEND_TO_HELP_DESK).show();
        } else {
            showMessage(getString(R.string.alert), statusInfo.getMessage());
        }
    }

    @Override
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
        // Only the help-desk success dialog closes this screen; other popups go to the base
        // handling.
        if (popupID == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            popupFragment();
        } else {
            super.callBackPopup(data, popupID, resultCode, extra);
        }
    }

    private void openEmailApp() {
        // ACTION_SENDTO with a bare "mailto:" URI offers only apps that handle email. The
        // recipient is passed as a one-element array in EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utility.getSupportEmailAddress()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject));
        try {
            // A device with no email app throws ActivityNotFoundException. It is caught and shown
            // as a short toast.
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
        }
    }
}
