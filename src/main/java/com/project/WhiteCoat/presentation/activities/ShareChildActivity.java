/*
 * Reads the child profile from the intent, fills the texts, and on share checks the email before
 * sending NetworkService.shareChild with the child's id. The request is added to a
 * CompositeSubscription, shows the loading state while it runs, and is cancelled in onDestroy.
 * Error code 0 shows a confirmation dialog whose listener closes the screen; any other code shows
 * an alert with the server's message and code.
 */
package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import rx.subscriptions.CompositeSubscription;

/**
 * Shares the child passed as EXTRA_CHILD_ID (the whole ProfileInfo) with another parent, who is
 * invited by email and answers the invitation from their own app. A sent invitation is confirmed
 * and closes the screen; a refusal shows the server's message.
 */
public class ShareChildActivity extends BaseActivity {

    /**
     * Despite the name, the value read under this key is the whole serializable ProfileInfo.
     */
    public static final String EXTRA_CHILD_ID = "EXTRA_CHILD_ID";

    private final CompositeSubscription subscription = new CompositeSubscription();
    private ProfileInfo child;
    private EditText txtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_child);

        if (getIntent() != null) {
            child = (ProfileInfo) getIntent().getSerializableExtra(EXTRA_CHILD_ID);
        }

        TextView tvTitle = findViewById(R.id.share_child_tvTitle);
        TextView tvDescription = findViewById(R.id.share_child_tvDescription);
        txtEmail = findViewById(R.id.share_child_txtEmail);
        TextView btnShare = findViewById(R.id.share_child_btnShare);

        tvTitle.setText(R.string.share_child_profile);
        // With no child the description gets an empty name.
        tvDescription.setText(getString(R.string.invite_another_parent_to_manage_, child != null ? child.getFullName() : ""));
        txtEmail.setHint(R.string.email_address);
        btnShare.setText(R.string.share);
        btnShare.setOnClickListener(v -> onShare());
    }

    /**
     * The checks run in order: empty, then email pattern, then child, and the first failure stops.
     * The first two set an error on the field; a missing child returns without any message.
     */
    private void onShare() {
        // Trimming means leading or trailing spaces don't fail the pattern check.
        String email = txtEmail.getText().toString().trim();
        if (email.isEmpty()) {
            txtEmail.setError(getString(R.string.required));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            txtEmail.setError(getString(R.string.invalid_email));
            return;
        }
        if (child == null) {
            return;
        }
        subscription.add(NetworkService.shareChild(child.getId(), email)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // For this call, errorCode 0 is success and any other value is a refusal.
                        if (response.errorCode == 0) {
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(ShareChildActivity.this);
                            builder.setTitle(getString(R.string.invitation_sent));
                            builder.setContent(getString(R.string.invitation_sent_to_, email));
                            // The screen closes only when the dialog listener fires, after the
                            // user acknowledges the confirmation.
                            builder.setDialogListener(() -> finish());
                            builder.show();
                        } else {
                            // The server's error code is passed on to the dialog along with its
                            // message.
                            DialogOK2.showDialog(ShareChildActivity.this, getString(R.string.alert), response.message, response.errorCode);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending share so its callback can't show a dialog on a destroyed activity.
        subscription.unsubscribe();
        super.onDestroy();
    }
}
