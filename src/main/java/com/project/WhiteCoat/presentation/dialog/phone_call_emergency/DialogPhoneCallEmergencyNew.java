/*
 * Shows the same bottom-anchored, full-screen, transparent window as DialogPhoneCallEmergency,
 * with the same Cancel and header. The only difference is that the rows come from a
 * PhoneNumberListAdapterNew that is given this dialog, instead of from a presenter.
 */
package com.project.WhiteCoat.presentation.dialog.phone_call_emergency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.DialogPhoneCallEmergencyBinding;
import com.project.WhiteCoat.presentation.dialog.WCDialog;

/**
 * Bottom-anchored list with the emergency number of the user's country (PhoneNumberListAdapterNew
 * picks it). Tapping the number opens the dialer and closes the dialog; Cancel only closes it.
 */
public class DialogPhoneCallEmergencyNew extends WCDialog {

    public DialogPhoneCallEmergencyNew(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width and height with bottom gravity, so the list sits at the bottom edge with
            // the rest of the screen see-through.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        DialogPhoneCallEmergencyBinding binding = DialogPhoneCallEmergencyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.rvPhoneNumberList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed the dialog itself and needs no other input.
        binding.rvPhoneNumberList.setAdapter(new PhoneNumberListAdapterNew(this));
        binding.tvPhoneNumber.setText(R.string.call_emergency);
    }
}
