/*
 * Shows one radio button per cancellation reason fetched by BookingCancelReasonPresenter and sends
 * the chosen reason for the booking id taken from the arguments. Each button is tagged with its
 * index into reasons, which is how a checked button maps back to a Reason. updateState runs on
 * every check change and every text change; it shows or hides the free-text field and enables or
 * disables submit. The preference flag is set in onCreate and cleared in both goHome and
 * onDestroy. A successful submit, Skip and Back all call goHome.
 */
package com.project.WhiteCoat.presentation.fragment.booking_status;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.response.cancellation_reason.BookingCancellationReasonResponse;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks why a just cancelled consultation was cancelled: one reason from the server's list, with
 * the member's own text for an "other" reason. Submitting or skipping returns to the booking home.
 * While this screen is open, KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT is set, so a pin code or 2FA
 * check meanwhile doesn't navigate away from it.
 */
public class BookingCancelReasonFragment extends BaseFragment implements BookingCancelReasonPresenter.View,
        BackPressInterceptor {

    /**
     * Argument key for the booking id.
     */
    private static final String BOOKING_ID_KEY = "BOOKING_ID";

    /**
     * Kept when the view is recreated, so only the first view triggers the reasons request.
     */
    private BookingCancelReasonPresenter mPresenter;
    private String bookingId;
    /**
     * A copy of the server's list; the button tags are indexes into it, so it mustn't change
     * without the buttons being rebuilt.
     */
    private final List<BookingCancellationReasonResponse.Reason> reasons = new ArrayList<>();

    private RadioGroup rgReasons;
    private EditText etOtherReason;
    private PrimaryButtonNew btnSubmit;

    public static BookingCancelReasonFragment newInstance(String bookingId) {
        Bundle args = new Bundle(1);
        args.putString(BOOKING_ID_KEY, bookingId);
        BookingCancelReasonFragment fragment = new BookingCancelReasonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without the bundle from newInstance.
        bookingId = requireArguments().getString(BOOKING_ID_KEY);
        SharedManager.getInstance().putBoolean(SharedManager.KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.frag_booking_cancel_reason, container, false);
        rgReasons = view.findViewById(R.id.rg_reasons);
        etOtherReason = view.findViewById(R.id.et_other_reason);
        btnSubmit = view.findViewById(R.id.btn_submit);
        TextView btnSkip = view.findViewById(R.id.btn_skip);
        // Both listeners rerun updateState, so the field's visibility and the submit state follow
        // each change.
        rgReasons.setOnCheckedChangeListener((group, checkedId) -> updateState());
        etOtherReason.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateState();
            }
        });
        btnSubmit.setOnClickListener(v -> onSubmit());
        btnSkip.setOnClickListener(v -> goHome());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first view the reasons are fetched; a recreated view rebuilds its buttons from
        // the reasons already held.
        if (mPresenter == null) {
            mPresenter = new BookingCancelReasonPresenter(this);
            mPresenter.getReasons();
        } else {
            showReasons();
        }
        // Runs even before any reasons arrive, so submit starts disabled and the free-text field
        // starts hidden.
        updateState();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.consult_cancelled), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        SharedManager.getInstance().putBoolean(SharedManager.KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT, false);
        super.onDestroy();
    }

    @Override
    public void onGetReasons(List<BookingCancellationReasonResponse.Reason> list) {
        reasons.clear();
        // The presenter never passes null here; it substitutes an empty list.
        reasons.addAll(list);
        // If the view is gone, the reasons are only stored, and onViewCreated shows them later.
        if (getView() != null) {
            showReasons();
            updateState();
        }
    }

    @Override
    public void onReasonSubmitted() {
        goHome();
    }

    /**
     * Back acts as skip.
     */
    @Override
    public boolean onBackPressedIntercept() {
        goHome();
        return true;
    }

    private void showReasons() {
        // Removes the earlier buttons so that a second call doesn't add duplicates.
        rgReasons.removeAllViews();
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton button = new RadioButton(requireContext());
            // Each button needs a unique id so that RadioGroup can track which one is checked.
            button.setId(View.generateViewId());
            // The tag is the button's index into reasons, read back in getSelectedReason.
            button.setTag(i);
            button.setText(reasons.get(i).getReason());
            rgReasons.addView(button);
        }
    }

    private BookingCancellationReasonResponse.Reason getSelectedReason() {
        int checkedId = rgReasons.getCheckedRadioButtonId();
        // NO_ID means nothing is checked yet.
        if (checkedId == View.NO_ID) {
            return null;
        }
        View checked = rgReasons.findViewById(checkedId);
        // A checked view without an Integer tag is treated as no selection.
        if (checked == null || !(checked.getTag() instanceof Integer)) {
            return null;
        }
        return reasons.get((Integer) checked.getTag());
    }

    /**
     * Submit needs a reason, and an "other" reason needs text.
     */
    private void updateState() {
        BookingCancellationReasonResponse.Reason reason = getSelectedReason();
        boolean isOther = reason != null && reason.isOther();
        etOtherReason.setVisibility(isOther ? View.VISIBLE : View.GONE);
        // Example: an "other" reason with text "  " trims to empty, so submit is disabled; a
        // reason that isn't "other" enables submit whatever the text holds.
        boolean enable = reason != null && (!isOther || !TextUtils.isEmpty(etOtherReason.getText().toString().trim()));
        btnSubmit.setEnable(enable);
        btnSubmit.setPositiveTheme(enable);
    }

    private void onSubmit() {
        BookingCancellationReasonResponse.Reason reason = getSelectedReason();
        if (reason == null) {
            return;
        }
        // The text is passed untrimmed; the presenter trims it and drops it unless the reason is
        // "other".
        mPresenter.submitReason(bookingId, reason, etOtherReason.getText().toString());
    }

    private void goHome() {
        // Cleared here as well as in onDestroy, so the flag is already off while navigation
        // happens.
        SharedManager.getInstance().putBoolean(SharedManager.KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT, false);
        // Clears this layer's back stack, switches to the booking layer, clears that stack too and
        // then shows the booking layer.
        popupAllFragments();
        setCurrentLayer("LAYER_BOOKING");
        popupAllFragments();
        setFragment("LAYER_BOOKING");
    }
}
