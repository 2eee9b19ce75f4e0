/*
 * Shows a WebFragment for a URL or raw data passed in intent extras, with the title extra as the
 * toolbar title, and slides out to the bottom when closed.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.WebFragment;

public class WebActivity extends BaseContainerActivity {
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private String url;
    private String title;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(title);
        pushFragment(WebFragment.newInstance(url,data), TransitionType.NONE);

        // The app bar turns blue-purple only for URLs that contain one specific screening portal
        // prefix; a null URL skips the check.
        if(url != null && url.contains("https://screening.example/participant-portal/")){
            setAppBarColor(R.color.blue_purple);
        }
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        title = bundle.getString(EXTRA_TITLE);
        url = bundle.getString(EXTRA_URL);
        data = bundle.getString(EXTRA_DATA);
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so that the exit uses the slide-out-bottom animation instead
        // of the default one.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom);
    }
}
