/*
 * Builds its window and list in onCreate. The RecyclerView adapter asks the presenter for the row
 * count and for each row's text, and the view holder itself serves as the presenter's ItemView.
 * The presenter therefore writes text into a row by calling bindItem on the holder it was handed.
 * The dialog holds the presenter for its whole life, and a row tap goes back to that same
 * presenter.
 */
package com.project.WhiteCoat.presentation.dialog.phone_call_emergency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.DialogPhoneCallEmergencyBinding;
import com.project.WhiteCoat.presentation.dialog.WCDialog;
import com.project.WhiteCoat.presentation.fragment.tbtc.ThinkWellContract;

/**
 * Bottom-anchored list of the emergency numbers the Think Well presenter holds. Each row is filled
 * by the presenter through ThinkWellContract.Presenter.ItemView; tapping one tells the presenter
 * (which has the screen dial it) and closes the dialog. Cancel only closes it.
 */
public class DialogPhoneCallEmergency extends WCDialog {

    /**
     * May be null; the list is then empty, but a non-null presenter is assumed wherever a row is
     * bound or tapped.
     */
    private final ThinkWellContract.Presenter presenter;

    public DialogPhoneCallEmergency(Context context, ThinkWellContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the title bar would otherwise take space above the
        // list.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window covers the whole screen with a transparent background, and bottom gravity
            // keeps the layout's content at the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        DialogPhoneCallEmergencyBinding binding = DialogPhoneCallEmergencyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.rvPhoneNumberList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads count and rows straight from the presenter, so the list shows whatever
        // the presenter holds at layout time.
        binding.rvPhoneNumberList.setAdapter(new PhoneNumberAdapter());
        binding.tvPhoneNumber.setText(R.string.call_emergency);
    }

    private class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberViewHolder> {

        @NonNull
        @Override
        public PhoneNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_number, parent, false);
            return new PhoneNumberViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhoneNumberViewHolder holder, int position) {
            // The divider under the last row is hidden.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // The presenter is expected to call holder.bindItem with the number text for this
            // position.
            presenter.onBindPhoneNumberAtPosition(position, holder);
        }

        @Override
        public int getItemCount() {
            // A null presenter gives zero rows instead of a call on null.
            return presenter == null ? 0 : presenter.getPhoneNumbersCount();
        }
    }

    private class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements ThinkWellContract.Presenter.ItemView {
        final TextView tvPhoneNumber;
        final View divider;

        PhoneNumberViewHolder(View itemView) {
            super(itemView);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the row is being removed or not yet laid out; the
                // presenter is then not told, but the dialog still closes.
                int position = getAbsoluteAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    presenter.onPhoneNumberClicked(position);
                }
                // Runs after the presenter has been told, so the dialog closes whether or not a
                // position was found.
                dismiss();
            });
        }

        @Override
        public void bindItem(String item) {
            tvPhoneNumber.setText(item);
        }
    }
}
