package com.project.WhiteCoat.presentation.activities.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.ErrorInfoResponse;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

/**
 * Log-in screen used where the main screen's log-in sheet isn't at hand: from the splash with an
 * unusable stored token, when the main screen sends the member back to log in, and from screens
 * hosted outside the main screen. It logs in with email and password through MainPresenter, like
 * the sheet, and on success opens the main screen, which carries on with 2FA and the rest.
 */
public class LoginActivity extends BaseActivity implements MainContract.LoginView {

    private MainPresenter presenter;
    private EditText txtEmail;
    private EditText txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new MainPresenter(this, null, this);

        TextView tvTitle = findViewById(R.id.login_tvTitle);
        txtEmail = findViewById(R.id.login_txtEmail);
        txtPassword = findViewById(R.id.login_txtPassword);
        TextView btnLogin = findViewById(R.id.login_btnLogin);
        TextView lblSignUp = findViewById(R.id.login_lblSignUp);

        tvTitle.setText(R.string.log_in);
        txtEmail.setHint(R.string.email_address);
        txtPassword.setHint(R.string.password);
        btnLogin.setText(R.string.log_in);
        lblSignUp.setText(R.string.sign_up);

        btnLogin.setOnClickListener(v -> onLoginClicked());
        lblSignUp.setOnClickListener(v -> Navigator.showSignupScreen(this, ""));
    }

    private void onLoginClicked() {
        String email = txtEmail.getText().toString().trim();
        String password = txtPassword.getText().toString();
        boolean isValid = true;
        if (email.isEmpty()) {
            txtEmail.setError(getString(R.string.required));
            isValid = false;
        }
        if (password.isEmpty()) {
            txtPassword.setError(getString(R.string.required));
            isValid = false;
        }
        if (!isValid) {
            return;
        }
        // Sent once the push token is known, as the main screen does.
        PushUtils.getPushToken(token -> presenter.onLogin(new LoginRequest(password, email, token, false)));
    }

    private void openMainScreen() {
        Navigator.showMainScreen(this, false, false);
    }

    @Override
    protected void onDestroy() {
        presenter.onDispose();
        super.onDestroy();
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        toggleLoading(isLoading);
    }

    @Override
    public void onShowDialogOK(String title, String message) {
        new DialogOK(this, title, message).show();
    }

    @Override
    public void onVerifyOTP(ErrorInfoDetail error) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(error.getMessage());
        builder.setShowIcon(false);
        builder.showWithoutLogo();
    }

    @Override
    public void onGotoMainScreen() {
        openMainScreen();
    }

    /**
     * The main screen asks for the PIN or biometrics when it resumes with the 2FA flag set by the
     * log-in.
     */
    @Override
    public void onGoto2FAVerification() {
        openMainScreen();
    }

    @Override
    public void onSingPassLoginSuccess(MyInfoResponse data) {
        if (data == null) return;
        if (Utility.isNotEmpty(data.getAccessToken())) {
            SharedManager.getInstance().putString("CUSTOMER_TOKEN", data.getAccessToken());
            SharedManager.getInstance().putBoolean("SINGPASS", true);
            presenter.onGetProfileLogin("Singpass");
        } else {
            toSignup(data);
        }
    }

    /**
     * Same messages as the main screen's log-in sheet: 400 and 406 show the server message, an
     * account that is not activated gets the activation prompt, anything else the generic one.
     */
    @Override
    public void onLoginFailure(ErrorInfoResponse data) {
        if (data.getError() == 406 || data.getError() == 400) {
            DialogOK2.showDialog(this, getString(R.string.invalid_email_address_password), data.getMessage(), data.getError());
        } else if (data.getErrorInfoDetail() != null) {
            onVerifyOTP(data.getErrorInfoDetail());
        } else {
            DialogOK2.showDialog(this, getString(R.string.invalid_email_address_password), getString(R.string.login_error_message), data.getError());
        }
    }

    @Override
    public void onPretextBasedLoginSuccess() {
        openMainScreen();
    }

    @Override
    public void toSignup(MyInfoResponse data) {
        Navigator.showSignupScreen(this, GsonUtils.getInstance().getParser().toJson(data));
    }

    @Override
    public void onGotoBookingForm() {
        openMainScreen();
    }

    @Override
    public void onProfileFailure() {
        DialogOK2.showDialog(this, getString(R.string.alert), getString(R.string.login_error_message));
    }

    /**
     * A first log-in in Vietnam must set up a 4-digit PIN first; the presenter has cleared the
     * stored token, so the member logs in again once the PIN is set up.
     */
    @Override
    public void onCheckVietnamFixedOTP(ProfileInfo mProifle) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this, 0);
        builder.setTitle(getString(R.string.lbl_setup_4digit_pin));
        builder.setContent(getString(R.string.desc_setup_4digit_pin));
        builder.setDialogListener(this::openMainScreen);
        builder.showWithImage(R.drawable.ic_warn);
    }
}
