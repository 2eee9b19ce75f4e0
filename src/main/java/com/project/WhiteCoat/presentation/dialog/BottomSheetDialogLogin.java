package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.SharedManager;

/**
 * Log-in sheet: email and password, log in with SingPass, biometric log-in (shown once biometrics
 * are enabled), sign up and forgot password. Log in with an empty field marks it required and
 * sends nothing; otherwise the choice goes to the listener and the sheet stays open for the
 * result. Sign up, forgot password and the close button close the sheet; the listener's onDismiss
 * runs whenever it closes.
 */
public class BottomSheetDialogLogin extends BottomSheetDialog {

    public interface BottomSheetDialogLoginListener {
        void onDismiss();

        void onSignUp();

        void onForgetPassword();

        void onLogin(Boolean isSingPass, String username, String password, Boolean isSocialAccount);

        void onBiometricClicked();
    }

    private final EditText txtEmail;
    private final EditText txtPassword;

    public BottomSheetDialogLogin(Context context, int theme, BottomSheetDialogLoginListener listener) {
        super(context, theme);
        setContentView(R.layout.bottom_sheet_login);

        txtEmail = findViewById(R.id.txtEmail);
        txtPassword = findViewById(R.id.txtPassword);
        ImageView btnClose = findViewById(R.id.btnClose);
        ImageView btnBiometric = findViewById(R.id.btnBiometric);
        TextView lblLogin = findViewById(R.id.lblLogin);
        TextView lblLoginSingPass = findViewById(R.id.lblLoginSingPass);
        TextView lblSignUp = findViewById(R.id.lblSignUp);
        TextView lblForgetPassword = findViewById(R.id.lblForgetPassword);

        txtEmail.setHint(R.string.email_address);
        txtPassword.setHint(R.string.password);
        lblLogin.setText(R.string.log_in);
        lblLoginSingPass.setText(R.string.log_in_with_singpass);
        lblSignUp.setText(R.string.sign_up);
        lblForgetPassword.setText(R.string.forgot_password);
        btnBiometric.setVisibility(SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false)
                ? View.VISIBLE : View.GONE);

        btnClose.setOnClickListener(v -> dismiss());
        ((View) btnClose.getParent()).setOnClickListener(v -> dismiss());
        lblLogin.setOnClickListener(v -> {
            String email = getEmail();
            String password = txtPassword.getText().toString();
            boolean isValid = true;
            if (email.isEmpty()) {
                txtEmail.setError(context.getString(R.string.required));
                isValid = false;
            }
            if (password.isEmpty()) {
                txtPassword.setError(context.getString(R.string.required));
                isValid = false;
            }
            if (isValid && listener != null) {
                listener.onLogin(false, email, password, false);
            }
        });
        lblLoginSingPass.setOnClickListener(v -> {
            if (listener != null) listener.onLogin(true, "", "", false);
        });
        btnBiometric.setOnClickListener(v -> {
            if (listener != null) listener.onBiometricClicked();
        });
        lblSignUp.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSignUp();
        });
        lblForgetPassword.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onForgetPassword();
        });
        setOnDismissListener(dialog -> {
            if (listener != null) listener.onDismiss();
        });
    }

    /**
     * The email typed so far, trimmed; empty when none.
     */
    public String getEmail() {
        return txtEmail.getText().toString().trim();
    }
}
