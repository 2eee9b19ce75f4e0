/*
 * validatePin checks both entries locally and shows the first rule broken in an inline error, so
 * no request is made for a bad PIN. A valid PIN goes to NetworkService.setFixedPinCode. The
 * request is held in a CompositeSubscription tied to the view, and loading is signalled over
 * EventBus.
 */
package com.project.WhiteCoat.presentation.fragment.fixed_otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Sets up the 4-digit PIN of a Vietnamese member. The PIN is typed twice; it is sent only when
 * both entries are PIN_LENGTH digits and equal. Once the server has saved it the screen closes.
 */
public class FixedOTPFragment extends BaseFragment {

    /**
     * Public so that other code can use the same PIN length.
     */
    public static final int PIN_LENGTH = 4;
    private static final String ARG_PROFILE = "PROFILE";

    private CustomEditView edtPin;
    private CustomEditView edtConfirmPin;
    private TextView tvError;
    /**
     * Holds the save request so that onDestroyView can cancel it.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * The profile is stored in the arguments under ARG_PROFILE.
     */
    public static FixedOTPFragment getInstance(ProfileInfo profileInfo) {
        FixedOTPFragment fragment = new FixedOTPFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE, profileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_fixed_otp, container, false);
        edtPin = view.findViewById(R.id.fixed_otp_edtPin);
        edtConfirmPin = view.findViewById(R.id.fixed_otp_edtConfirmPin);
        tvError = view.findViewById(R.id.fixed_otp_tvError);
        view.findViewById(R.id.fixed_otp_btnSave).setOnClickListener(v -> onSave());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.lbl_setup_4digit_pin), -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing cancels an unfinished save, and its doOnUnsubscribe hook then posts the
        // end of loading; a late reply can no longer open a dialog on a removed view.
        subscription.clear();
        hideKeyboard(edtPin);
        super.onDestroyView();
    }

    /**
     * The string id of the first rule the two entries break, or 0 when the PIN can be sent.
     */
    static int validatePin(String pin, String confirmPin) {
        // Only ASCII digits count. "12a4" or " 1234" fails here, and so does an empty entry,
        // because its length is not 4.
        if (pin == null || pin.length() != PIN_LENGTH || !pin.matches("[0-9]+")) {
            return R.string.fixed_otp_pin_invalid;
        }
        // A null confirmation never matches; "1234" against "1243" gives the mismatch message.
        if (!pin.equals(confirmPin)) {
            return R.string.fixed_otp_pin_not_match;
        }
        return 0;
    }

    private void onSave() {
        // A null text becomes empty, which then fails the length rule instead of throwing.
        String pin = edtPin.getText() == null ? "" : edtPin.getText().toString();
        String confirmPin = edtConfirmPin.getText() == null ? "" : edtConfirmPin.getText().toString();
        int error = validatePin(pin, confirmPin);
        if (error != 0) {
            // setText receives a string resource id, the value validatePin returns.
            tvError.setText(error);
            tvError.setVisibility(View.VISIBLE);
            return;
        }
        tvError.setVisibility(View.GONE);
        hideKeyboard(edtPin);
        // Loading is turned off both on terminate and on unsubscribe, so the indicator is cleared
        // whether the request finishes or is cancelled; it may be posted twice.
        subscription.add(NetworkService.setFixedPinCode(pin)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // Error code 0 means the PIN was saved; any other code shows the server
                        // message and keeps the screen open for another try.
                        if (response.errorCode == 0) {
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                            builder.setTitle(getString(R.string.success));
                            builder.setContent(response.message);
                            // The screen closes only after the member dismisses the success
                            // dialog.
                            builder.setDialogListener(() -> popupFragment());
                            builder.show();
                        } else {
                            showMessage(getString(R.string.alert), response.message);
                        }
                    }
                }));
    }
}
