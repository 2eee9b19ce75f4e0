package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.remote.BookingInfo;

/**
 * Changes only the delivery time slot of a booking (BOOKING_INFO) that is already being
 * delivered: the time slot screen for delivery (collection type 2), with the launch extras
 * (LAYER_NAME, EXTRA_CHANGE_TIME_SLOT_ONLY, EXTRA_SELECTED_TIME_SLOT_ID, isTimeSlotChange) added to
 * its arguments.
 */
public class DeliveryTimeScheduleActivity extends BaseContainerActivity {

    private static final int COLLECTION_TYPE_DELIVER = 2;

    private BookingInfo bookingInfo;
    private Bundle extras;

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        extras = bundle;
        bookingInfo = (BookingInfo) bundle.getSerializable("BOOKING_INFO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.lbl_delivery));
        setButtonLeftDrawable(R.drawable.icon_back_red);
        if (savedInstanceState == null) {
            DeliveryTimeScheduleFragment fragment = DeliveryTimeScheduleFragment.newInstance(COLLECTION_TYPE_DELIVER,
                    null, bookingInfo, null, null, false);
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            args.putAll(extras);
            fragment.setArguments(args);
            pushFragment(fragment, TransitionType.NONE);
        }
    }
}
