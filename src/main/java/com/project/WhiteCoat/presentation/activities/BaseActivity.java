package com.project.WhiteCoat.presentation.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.tracking.ITrackingServiceKoin;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;

/**
 * Base of the activities that receive dialog results (PopupCallback), server results
 * (JsonCallback) and clicks of their own views. The default handlers do nothing, except
 * jsonError, which shows a non-empty message in an alert; subclasses override what they handle and
 * pass the rest to super.
 */
public class BaseActivity extends AppCompatActivity implements PopupCallback, JsonCallback, View.OnClickListener {

    private DialogProgressBar loadingDialog;
    private boolean isShowing = false;

    public ITrackingServiceKoin getTrackingService() {
        return TrackingServiceKoin.INSTANCE;
    }

    /**
     * True from onResume to onPause, so only the activity on screen reacts to events posted
     * while it is in the background.
     */
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        isShowing = false;
        super.onPause();
    }

    /**
     * One progress dialog is created on first use and reused. Showing it twice or hiding it when
     * hidden does nothing.
     */
    public void toggleLoading(boolean isLoading) {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new DialogProgressBar(this, false);
        }
        if (isLoading) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void callBackPopup(Object object, int popupType, int action, Object extra) {
    }

    @Override
    public void callbackJson(Object object, int requestCode, int action, View view) {
    }

    @Override
    public void jsonError(String message, int requestCode) {
        if (message != null && !message.isEmpty() && !isFinishing()) {
            new DialogOK(this, getString(R.string.alert), message).show();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
