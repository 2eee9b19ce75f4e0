/*
 * Shows a dialog that lists the member's saved delivery addresses as tappable rows, fetched once
 * when the view is created. A tap on a row and a tap on skip both go through onPicked, which calls
 * the listener with the address or null and then dismisses. The fetch is held in a
 * CompositeSubscription that onDestroyView clears, which unsubscribes a request still pending when
 * the view goes.
 */
package com.project.WhiteCoat.presentation.fragment.preconsult_address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.address.AddressResponse;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks where the patient consults from before a consult starts, offering the member's saved
 * addresses. The listener gets the picked address, or null when the user skips; either way the
 * dialog closes.
 */
public class PreConsultAddressDialog extends DialogFragment {

    public interface OnAddressListener {
        void onAddress(@Nullable LocationAddress address);
    }

    /**
     * Set only by newInstance and kept in a plain field, not in the arguments, so a dialog that
     * the system recreates has a null listener and a pick then only closes it.
     */
    private OnAddressListener listener;
    private LinearLayout layoutAddresses;
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static PreConsultAddressDialog newInstance(OnAddressListener listener) {
        PreConsultAddressDialog dialog = new PreConsultAddressDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pre_consult_address, container, false);
        layoutAddresses = view.findViewById(R.id.layoutPreConsultAddresses);
        // Skip reports null, so the listener must accept a missing address.
        view.findViewById(R.id.btnPreConsultAddressSkip).setOnClickListener(v -> onPicked(null));
        loadAddresses();
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes the pending request but leaves the holder usable, so a recreated
        // view can add a new one.
        subscription.clear();
        super.onDestroyView();
    }

    private void loadAddresses() {
        subscription.add(NetworkService.getDeliveryAddress()
                .subscribe(new SubscriberImpl<AddressResponse>() {
                    @Override
                    public void onNext(AddressResponse response) {
                        // A missing answer or a missing address list changes nothing, and the rows
                        // stay as laid out.
                        if (response == null || response.getDeliveryAddress() == null || layoutAddresses == null) {
                            return;
                        }
                        // Old rows are dropped first, so each answer replaces the list instead of
                        // adding to it.
                        layoutAddresses.removeAllViews();
                        for (AddressInfo info : response.getDeliveryAddress()) {
                            // Entries with no address text are skipped, so no blank row is ever
                            // offered.
                            if (TextUtils.isEmpty(info.getAddress())) {
                                continue;
                            }
                            TextView row = new TextView(requireContext());
                            // The 8dp dimension converted to pixels and truncated to an int gives
                            // the same top and bottom padding to every row.
                            int padding = (int) getResources().getDimension(R.dimen.dp_8);
                            row.setPadding(0, padding, 0, padding);
                            row.setText(info.getAddress());
                            // Each row captures its own AddressInfo and wraps it in a
                            // LocationAddress only when tapped.
                            row.setOnClickListener(v -> onPicked(new LocationAddress(info)));
                            layoutAddresses.addView(row);
                        }
                    }
                }));
    }

    private void onPicked(@Nullable LocationAddress address) {
        if (listener != null) {
            listener.onAddress(address);
        }
        // dismissAllowingStateLoss closes the dialog even after the host's state is saved, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
