/*
 * Hosts a MedicineReminderFragment inside the container activity, with the reminder title and a
 * red back icon.
 */
package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.reminder.MedicineReminderFragment;

/**
 * The reminders screen of the main screen's reminder tab, on its own.
 */
public class MedicineReminderActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.text_reminder));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        // Only first creation pushes the fragment; a recreated activity has a non-null state and
        // pushes none.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The fragment's only argument is "LAYER_NAME" set to "LAYER_ABOUT".
            bundle.putString("LAYER_NAME", "LAYER_ABOUT");
            MedicineReminderFragment fragment = new MedicineReminderFragment();
            fragment.setArguments(bundle);
            pushFragment(fragment, TransitionType.NONE);
        }
    }
}
