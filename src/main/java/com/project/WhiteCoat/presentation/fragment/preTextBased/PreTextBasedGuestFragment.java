package com.project.WhiteCoat.presentation.fragment.preTextBased;

import android.os.Bundle;

import com.project.WhiteCoat.eventbus.event.PreTextBasedLoginEvent;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The choice between a text-based and a video consultation for a member who may not be signed in.
 * Signed in, it goes on at once; otherwise the choice is kept, the sign-in opens (marked as coming
 * from this selection page) and the flow goes on when the sign-in reports PreTextBasedLoginEvent.
 */
public class PreTextBasedGuestFragment extends PreTextBasedFragment {

    private Boolean pendingTextBased = null;

    public static PreTextBasedGuestFragment newInstance() {
        Bundle args = new Bundle(1);
        args.putSerializable("flow", PreTextBasedFlow.NORMAL);
        PreTextBasedGuestFragment fragment = new PreTextBasedGuestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onConsultChosen(boolean isTextBased) {
        if (Utility.isExistToken()) {
            super.onConsultChosen(isTextBased);
            return;
        }
        pendingTextBased = isTextBased;
        SharedManager.getInstance().setFromMwSelectionPage(true);
        if (getActivity() != null) {
            Navigator.showLoginScreen(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreTextBasedLoginEvent(PreTextBasedLoginEvent event) {
        SharedManager.getInstance().setFromMwSelectionPage(false);
        if (pendingTextBased != null) {
            boolean isTextBased = pendingTextBased;
            pendingTextBased = null;
            super.onConsultChosen(isTextBased);
        }
    }
}
