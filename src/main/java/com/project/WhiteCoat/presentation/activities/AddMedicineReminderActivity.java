package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.model.SetReminderWrapper;
import com.project.WhiteCoat.presentation.fragment.reminder.SetReminderFragment;

/**
 * The reminder form with nothing filled in, for a medication reminder the member adds by hand
 * (SetMedicationReminderActivity is the same form filled from a prescription).
 */
public class AddMedicineReminderActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.text_reminder));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            pushFragment(SetReminderFragment.newInstance(true, (SetReminderWrapper) null, null), TransitionType.NONE);
        }
    }
}
