package com.project.WhiteCoat.presentation.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AppVersion;
import com.project.WhiteCoat.remote.EmergencyInfo;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

/**
 * Full-screen page that stands in front of the whole app: the server's emergency notice (extra
 * "emergency", an EmergencyInfo) or, with "isForceUpdate", the forced update to the version in the
 * master data. The app can't be entered from here: back leaves it.
 */
public class EmergencyActivity extends BaseActivity {

    private EmergencyInfo emergencyInfo;
    private boolean isForceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            emergencyInfo = (EmergencyInfo) extras.getSerializable("emergency");
            isForceUpdate = extras.getBoolean("isForceUpdate", false);
        }

        TextView tvTitle = findViewById(R.id.emergency_tvTitle);
        TextView tvMessage = findViewById(R.id.emergency_tvMessage);
        TextView btnAction = findViewById(R.id.emergency_btnAction);

        if (isForceUpdate) {
            AppVersion appVersion = getAppVersion();
            tvTitle.setText(R.string.update_required);
            String message = appVersion != null ? appVersion.getMessage() : null;
            tvMessage.setText(TextUtils.isEmpty(message) ? getString(R.string.a_new_version_is_available_please_update) : message);
            btnAction.setText(R.string.update_now);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> openStore(appVersion));
        } else {
            tvTitle.setText(R.string.emergency_notice);
            tvMessage.setText(emergencyInfo != null ? emergencyInfo.getMessage() : "");
            String redirect = emergencyInfo != null ? emergencyInfo.getRedirect() : null;
            if (!TextUtils.isEmpty(redirect)) {
                btnAction.setText(R.string.learn_more);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(v -> Navigator.onShowBrowser(this, redirect));
            } else {
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    private AppVersion getAppVersion() {
        SettingInfo settingInfo = MasterDataUtils.getInstance().getSettingInfo();
        return settingInfo != null ? settingInfo.getAppVersion() : null;
    }

    /**
     * The master data's download link when there is one, else the app's store page.
     */
    private void openStore(AppVersion appVersion) {
        String url = appVersion != null ? appVersion.getDownloadUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            Navigator.onShowBrowser(this, url);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ex) {
            Navigator.onShowBrowser(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing lies behind this page: the splash or main screen finished when it opened.
        finishAffinity();
    }
}
