/*
 * Password-reset screen: the user types an email or mobile id, and submitting sends it through
 * AesEncrypt.encrypt to the forgot-password API. The layout is inflated and bound only once and
 * kept in thisView. Later onCreateView calls detach it from its old parent and return the same
 * view, so the typed text survives. An empty field shakes and its hint turns red; otherwise a
 * runnable posted on a handler builds the JSON and creates a ConnectionAsyncTask with this
 * fragment as callback. A successful reply opens a dialog whose dismissal, handled in
 * callBackPopup, leaves the screen.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.utils.AesEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment extends BaseFragment {
    @BindView(R.id.lblSubmit) protected PrimaryButtonNew lblSubmit;
    @BindView(R.id.txtEmail) protected CustomEditView txtEmail;

    private ConnectionAsyncTask forgetPasswordAsyncTask;

    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private View thisView;

    private Context context;

    /**
     * The context stored here is cast to MainActivity in onCreateView, so this fragment needs a
     * MainActivity host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity((MainActivity) context);
        handler = new Handler();
        this.jsonCallback = this;
        this.popupCallback = this;
        // The first call inflates, binds, sets up listeners and records the screen. A reused view
        // must be removed from its previous parent before it is returned, or adding it to the new
        // container would fail.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.forget_password, null);
            ButterKnife.bind(this, thisView);
            initUI();
            callingGoogleAnalytic("Forgot Password");
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // Focus is needed for the key listener to receive keys. Only the key-up of BACK is
        // consumed and turned into onBackPressed; any other key returns false and passes through.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    }
                }

                return false;
            }
        });

        return this.thisView;
    }

    public void initUI() {
        lblSubmit.setOnClickListener(this);
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text resets the hint colour and text from the red error state that
                // onClick sets for an empty submit.
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    /**
     * Cancels a running task and removes a queued runnable before posting, so at most one runnable
     * waits in the queue.
     */
    public void processForgetPassword() {
        if (forgetPasswordAsyncTask != null)
            forgetPasswordAsyncTask.cancel(true);

        handler.removeCallbacks(runnableForgetPassword);
        handler.post(runnableForgetPassword);
    }

    Runnable runnableForgetPassword = new Runnable() {
        public void run() {
            JSONObject json = null;
            try {
                // The field text is encrypted before it is placed in {"email": ...}. The hint also
                // offers a mobile id, and that value goes under the same key.
                String email = AesEncrypt.encrypt(txtEmail.getText().toString());
                json = new JSONObject();
                json.put("email", email);
            } catch (JSONException e) {
            }
            // ID_FROGET_PASSWORD is the id that callbackJson matches. The final argument differs
            // from the feedback screen's value of 2.
            forgetPasswordAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_FROGET_PASSWORD, json, jsonCallback, APIConstants.ID_FROGET_PASSWORD, true, 1);
        }
    };

    @Override
    public void jsonError(String json_error, int id) {
        super.jsonError(json_error, id);
    }

    @Override
    public void onClick(View v) {
        if (lblSubmit.getId() == v.getId()) {

            boolean err = false;
            // Only the empty string is rejected, with a shake and a red hint. Any non-empty text,
            // with no format check, goes on to processForgetPassword.
            if (txtEmail.getText().toString().equals("")) {
                err = true;
                txtEmail.startAnimation(getAniShake());
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.your_email_mobile_id));
            }
            if (!err)
                processForgetPassword();
        } else
            super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard(txtEmail);

    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.forgot_password2), 3);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object data, int id, int page, View view) {
        // Status code 0 opens the reset dialog tagged POPUP_PASSWORD_RESET, and any other code
        // shows the server message under an alert title. A null reply shows the parsing error, and
        // other ids go to the base class.
        if (id == APIConstants.ID_FROGET_PASSWORD) {
            if (data != null) {
                if (data instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) data;
                    if (statusInfo.getErrorCode() == 0) {
                        new DialogOK(context, getString(R.string.password_reset), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_PASSWORD_RESET).show();
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
        } else
            super.callbackJson(data, id, page, view);
    }

    @Override
    public void callBackPopup(Object object, int popupId, int page, Object item) {
        // Dismissing the reset dialog returns to the previous screen. Every other popup id goes to
        // the base class.
        if (popupId == APIConstants.POPUP_PASSWORD_RESET) {
            onBackPressed();
        } else
            super.callBackPopup(object, popupId, page, item);
    }
}
