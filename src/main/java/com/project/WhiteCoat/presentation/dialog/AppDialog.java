package com.project.WhiteCoat.presentation.dialog;

import android.app.Activity;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;

/**
 * Dialogs shown from several screens with the same wording.
 */
public class AppDialog {

    private AppDialog() {
    }

    /**
     * Tells the user the chosen doctor has gone offline. onOk runs after the button closes the
     * dialog, so the caller can go back to the doctor list.
     */
    public static void showDoctorOffline(Activity activity, DoctorInfo doctorInfo, Runnable onOk) {
        if (activity == null || activity.isFinishing()) return;
        String doctorName = doctorInfo != null && doctorInfo.getFullName() != null
                ? doctorInfo.getFullName() : activity.getString(R.string.doctor);
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.doctor_offline_title));
        builder.setContent(activity.getString(R.string.doctor_offline_message, doctorName));
        builder.setDialogListener(() -> {
            if (onOk != null) onOk.run();
        });
        builder.show();
    }
}
