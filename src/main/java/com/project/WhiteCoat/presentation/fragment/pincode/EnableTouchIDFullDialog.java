package com.project.WhiteCoat.presentation.fragment.pincode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.FullDialogFragment;

/**
 * Full-screen offer to unlock the app with biometrics instead of a PIN code. The answer goes to
 * the listener: true for "Yes", false for "No thanks". The host decides what follows and dismisses
 * the dialog with dismissPinCodeFrag; the listener may be set after show().
 */
public class EnableTouchIDFullDialog extends FullDialogFragment {

    public interface EnableTouchIDFullDialogListener {
        void onEnableTouchID(boolean isEnableTouchID);
    }

    private EnableTouchIDFullDialogListener listener;

    public static EnableTouchIDFullDialog getInstance() {
        return new EnableTouchIDFullDialog();
    }

    public void setListener(EnableTouchIDFullDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enable_touch_id, container, false);
        rootView.findViewById(R.id.touch_id_btnEnable).setOnClickListener(v -> answer(true));
        rootView.findViewById(R.id.touch_id_tvNoThanks).setOnClickListener(v -> answer(false));
        return rootView;
    }

    private void answer(boolean isEnableTouchID) {
        if (listener != null) {
            listener.onEnableTouchID(isEnableTouchID);
        }
    }

    /**
     * Closes the dialog; safe to call when it is already closing.
     */
    public void dismissPinCodeFrag() {
        if (getDialog() != null && getDialog().isShowing() && !isRemoving()) {
            dismissAllowingStateLoss();
        }
    }
}
