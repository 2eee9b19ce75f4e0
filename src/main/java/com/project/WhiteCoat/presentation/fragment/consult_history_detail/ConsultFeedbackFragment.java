package com.project.WhiteCoat.presentation.fragment.consult_history_detail;

import android.os.Bundle;
import android.view.View;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.fragment.FeedbackAppointmentFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.remote.BookingInfo;

/**
 * The feedback step shown once a consult is paid for. It is the feedback form; skipping it,
 * closing it, or the thank-you after sending goes on to the consultation history, which opens the
 * just completed consult.
 */
public class ConsultFeedbackFragment extends FeedbackAppointmentFragment {

    private static final String LAYER_COMPLETE = "CONSULTED_COMPLETE";

    public static ConsultFeedbackFragment newInstance(BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putSerializable("BOOKING_INFO", bookingInfo);
        ConsultFeedbackFragment fragment = new ConsultFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Right type 3 is the close button, which MainActivity routes to onGotoHistory.
        setMenuVisibility(true, 0, getString(R.string.feedback), 3);
    }

    @Override
    public void onClick(View v) {
        if (lblSkip != null && v.getId() == lblSkip.getId()) {
            onGotoHistory();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void callBackPopup(Object object, int popupId, int page, Object item) {
        if (popupId == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            onGotoHistory();
        } else {
            super.callBackPopup(object, popupId, page, item);
        }
    }

    public void onGotoHistory() {
        hideKeyboard(txtFeedback);
        BookingInfo bookingInfo = getArguments() != null ? (BookingInfo) getArguments().getSerializable("BOOKING_INFO") : null;
        pushFragment(LAYER_COMPLETE,
                HistoryFragment.newInstance(LAYER_COMPLETE, bookingInfo != null, bookingInfo),
                LAYER_COMPLETE + " History", 0, true, false);
    }
}
