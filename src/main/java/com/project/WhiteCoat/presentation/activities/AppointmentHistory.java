package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.appointment.AppointmentFragment;

/**
 * The appointment list on its own, opened from notifications about appointments. A consult booked
 * again from it (request 1008) returns to the home screen's booking layer
 * ("key_load_booking_ui").
 */
public class AppointmentHistory extends BaseContainerActivity {

    public static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";

    /**
     * consultType is 1 for a cancelled appointment that can be booked again, else 0.
     */
    public static Intent getCallingIntent(Context context, int consultType) {
        Intent intent = new Intent(context, AppointmentHistory.class);
        intent.putExtra(EXTRA_CONSULT_TYPE, consultType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.appointments));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            pushFragment(AppointmentFragment.newInstance(), TransitionType.NONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("key_load_booking_ui", true));
            finish();
        }
    }
}
