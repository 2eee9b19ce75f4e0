package com.project.WhiteCoat.presentation.fragment;

import android.text.TextUtils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.utils.Utility;

/**
 * The terms of service page of the app's settings, for the member's country. The settings URL
 * already carries a query string, so the country id is appended with "&".
 */
public class TermOfUseFragment extends WebViewFragment {

    public static TermOfUseFragment newInstance() {
        return new TermOfUseFragment();
    }

    @Override
    protected String getUrl() {
        SettingInfo settingInfo = getSettingInfo();
        String url = settingInfo != null ? settingInfo.getTermOfUseUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url + "&country_id=" + Utility.getCurrentCountryId();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.terms_conditions);
    }
}
