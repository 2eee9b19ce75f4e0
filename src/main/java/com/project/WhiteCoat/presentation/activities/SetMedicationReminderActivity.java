/*
 * Hosts the medication reminder screen. It reads reminder data passed as a JSON string in the
 * launching intent, parses it into a SetReminderWrapper, and then shows SetReminderFragment under
 * a toolbar with the reminder title and a red back icon.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.model.SetReminderWrapper;
import com.project.WhiteCoat.presentation.fragment.reminder.SetReminderFragment;

public class SetMedicationReminderActivity extends BaseContainerActivity {

    public static final String EXTRA_REMINDER_INFO = "prescription_info";

    private SetReminderWrapper setReminderWrapper;


    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        // A missing or empty string, or JSON that fails to parse, leaves setReminderWrapper null,
        // and the fragment is then created with null.
        final String jsonData = bundle.getString(EXTRA_REMINDER_INFO);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                setReminderWrapper = WCApp.GSON.fromJson(jsonData, SetReminderWrapper.class);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        setButtonLeftDrawable(R.drawable.icon_back_red);
        // Relies on receivedDataFromIntent having filled setReminderWrapper before this line runs.
        pushFragment(SetReminderFragment.newInstance(true, setReminderWrapper,null), TransitionType.NONE);
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));
    }
}
