/*
 * Opens the sign-up flow: getCallingIntent packs the origin screen into the intent,
 * receivedDataFromIntent reads it back into comeFrom, and onCreate sets the toolbar and pushes
 * SignUpFragment with that value.
 */
package com.project.WhiteCoat.presentation.activities.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.fragment.signup.SignUpFragment;

/**
 * Hosts the sign-up screen. EXTRA_COME_FROM names the screen the member came from ("" when
 * none); it goes to SignUpFragment for its tracking.
 */
public class SignupActivity extends BaseContainerActivity {

    public static final String EXTRA_COME_FROM = "EXTRA_COME_FROM";

    private String comeFrom;

    public static Intent getCallingIntent(Context context, String comeFrom) {
        Intent intent = new Intent(context, SignupActivity.class);
        intent.putExtra(EXTRA_COME_FROM, comeFrom);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        // The default also covers a null passed to getCallingIntent, since Bundle.getString
        // returns the default for a key mapped to null, so this line never stores null.
        comeFrom = bundle.getString(EXTRA_COME_FROM, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.sign_up));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        // Only on first creation; on recreation the fragment manager restores the fragments that
        // already exist.
        if (savedInstanceState == null) {
            pushFragment(SignUpFragment.newInstance(comeFrom), TransitionType.NONE);
        }
    }
}
