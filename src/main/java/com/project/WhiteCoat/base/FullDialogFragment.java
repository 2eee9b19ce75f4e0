/*
 * Base dialog fragment whose dialog has no title and fills the screen. It also gives subclasses
 * the TrackingServiceKoin singleton.
 */
package com.project.WhiteCoat.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.tracking.ITrackingServiceKoin;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;

/**
 * Dialog fragment that fills the whole screen.
 */
public class FullDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, and that happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    public ITrackingServiceKoin getTrackingService() {
        return TrackingServiceKoin.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has been created. getDialog is null when the fragment is not shown
        // as a dialog, so the dialog and its window are both checked before the window is sized to
        // match_parent.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
