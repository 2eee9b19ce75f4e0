/*
 * Lets the member change the account password on a screen that also shows the log-in email from
 * the "PROFILE" argument. Tapping Update reads the three fields and checks them locally with
 * validate. If a rule is broken, its string goes to tvError; otherwise old and new passwords are
 * posted as JSON through a ConnectionAsyncTask, whose answer returns to callbackJson under
 * ID_CHANGE_PASSWORD. On success the form is emptied and a DialogOK tagged POPUP_SUCCESS is shown,
 * and closing it in callBackPopup pops this screen; other process and popup ids go to
 * BaseFragment.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the member's log-in email and changes the password (API_CHANGE_PASSWORD). Arguments:
 * "LAYER_NAME" and "PROFILE" (the member's ProfileInfo). The request is sent only when all three
 * fields are filled and the new password is typed the same twice; the server checks the current
 * password and its own password rules (511 is a new password it refuses).
 */
public class EmailPasswordFragment extends BaseFragment {

    private CustomEditView edtCurrent;
    private CustomEditView edtNew;
    private CustomEditView edtConfirm;
    private TextView tvError;
    /**
     * The change request in flight, if any; kept so a second tap on Update cancels the earlier
     * request before a new one is built.
     */
    private ConnectionAsyncTask changePasswordAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_email_password, container, false);
        TextView tvEmail = view.findViewById(R.id.email_password_tvEmail);
        edtCurrent = view.findViewById(R.id.email_password_edtCurrent);
        edtNew = view.findViewById(R.id.email_password_edtNew);
        edtConfirm = view.findViewById(R.id.email_password_edtConfirm);
        tvError = view.findViewById(R.id.email_password_tvError);
        // Without arguments or without a profile, the email label keeps the text from its layout.
        ProfileInfo profileInfo = getArguments() != null ? (ProfileInfo) getArguments().getSerializable("PROFILE") : null;
        if (profileInfo != null) {
            tvEmail.setText(profileInfo.getEmail());
        }
        view.findViewById(R.id.email_password_btnUpdate).setOnClickListener(v -> onUpdate());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.update_password), -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // The current-password field is the view handed to hideKeyboard before the view hierarchy
        // goes away.
        hideKeyboard(edtCurrent);
        super.onDestroyView();
    }

    private static String textOf(CustomEditView editView) {
        // Maps a null text to "" so validate can call isEmpty without null checks; unlike the
        // profile screen, the text is not trimmed.
        return editView.getText() == null ? "" : editView.getText().toString();
    }

    /**
     * The string id of the first rule the entries break, or 0 when they can be sent.
     */
    static int validate(String currentPassword, String newPassword, String confirmPassword) {
        // Emptiness is checked before matching, so ("old", "", "x") yields required, not
        // password_not_match.
        if (currentPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            return R.string.required;
        }
        // Exact, case-sensitive comparison of untrimmed text: "Abc" and "Abc " do not match.
        if (!newPassword.equals(confirmPassword)) {
            return R.string.password_not_match;
        }
        return 0;
    }

    private void onUpdate() {
        String currentPassword = textOf(edtCurrent);
        String newPassword = textOf(edtNew);
        String confirmPassword = textOf(edtConfirm);
        int error = validate(currentPassword, newPassword, confirmPassword);
        // A nonzero result is a string resource id and is shown as is in the error label.
        if (error != 0) {
            tvError.setText(error);
            tvError.setVisibility(View.VISIBLE);
            return;
        }
        tvError.setVisibility(View.GONE);
        hideKeyboard(edtCurrent);
        JSONObject json = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number, and neither occurs here, so
            // the catch stays empty.
            json.put("old_password", currentPassword);
            json.put("new_password", newPassword);
        } catch (JSONException ignored) {
        }
        // Cancelling the earlier task keeps two change requests from racing.
        if (changePasswordAsyncTask != null) {
            changePasswordAsyncTask.cancel(true);
        }
        // POST to API_CHANGE_PASSWORD with a bearer token type; the answer comes back to
        // callbackJson tagged ID_CHANGE_PASSWORD.
        changePasswordAsyncTask = new ConnectionAsyncTask(getActivity(), ConnectionAsyncTask.METHOD_POST,
                APIConstants.API_CHANGE_PASSWORD, json, this, APIConstants.ID_CHANGE_PASSWORD, true, APIConstants.TYPE_BEARER);
    }

    @Override
    public void callbackJson(Object result, int processID, int option, View view) {
        // Answers for other process ids belong to BaseFragment.
        if (processID != APIConstants.ID_CHANGE_PASSWORD) {
            super.callbackJson(result, processID, option, view);
            return;
        }
        // Anything other than a StatusInfo is reported as a parse failure.
        if (!(result instanceof StatusInfo)) {
            showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            return;
        }
        StatusInfo statusInfo = (StatusInfo) result;
        // Error code 0 means the change went through, so all three fields are emptied before the
        // confirmation.
        if (statusInfo.getErrorCode() == 0) {
            edtCurrent.setText("");
            edtNew.setText("");
            edtConfirm.setText("");
            new DialogOK(getActivity(), getString(R.string.update_password), statusInfo.getMessage(), this,
                    APIConstants.POPUP_SUCCESS).show();
        } else if (statusInfo.getErrorCode() == 511) {
            // The refused-new-password code gets its own title and goes to DialogOK2 along with
            // the code.
            DialogOK2.showDialog(getActivity(), getString(R.string.update_password_fail_511),
                    statusInfo.getMessage(), statusInfo.getErrorCode());
        } else {
            // Any other nonzero code shows the server's message under a generic alert.
            showMessage(getString(R.string.alert), statusInfo.getMessage());
        }
    }

    @Override
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
        // Dismissing the success dialog leaves the screen.
        if (popupID == APIConstants.POPUP_SUCCESS) {
            popupFragment();
        } else {
            super.callBackPopup(data, popupID, resultCode, extra);
        }
    }
}
