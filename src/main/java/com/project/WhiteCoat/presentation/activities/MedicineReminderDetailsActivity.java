/*
 * Parses the reminder JSON with the app's Gson and closes at once if it is missing or unreadable;
 * otherwise it fills three text views and an edit button. Edit passes the reminder's wrapper to
 * the medication reminder form and then closes this screen.
 */
package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.ReminderType;
import com.project.WhiteCoat.model.ReminderDetailModel;

/**
 * One reminder, passed as JSON under "reminder": its name, kind and start date, with an edit button
 * that opens the reminder form filled from it.
 */
public class MedicineReminderDetailsActivity extends BaseActivity {

    public static final String EXTRA_REMINDER = "reminder";

    private ReminderDetailModel reminderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_reminder_details);

        String json = getIntent() != null ? getIntent().getStringExtra(EXTRA_REMINDER) : null;
        if (!TextUtils.isEmpty(json)) {
            // Any parse exception is swallowed and leaves reminderDetail null, which the check
            // below turns into finish.
            try {
                reminderDetail = WCApp.GSON.fromJson(json, ReminderDetailModel.class);
            } catch (Exception ignored) {
            }
        }
        // Returning after finish stops views from being bound for a null reminder.
        if (reminderDetail == null) {
            finish();
            return;
        }

        TextView tvName = findViewById(R.id.reminder_details_tvName);
        TextView tvType = findViewById(R.id.reminder_details_tvType);
        TextView tvStartDate = findViewById(R.id.reminder_details_tvStartDate);
        TextView btnEdit = findViewById(R.id.reminder_details_btnEdit);

        tvName.setText(reminderDetail.getName());
        tvType.setText(typeName(reminderDetail.getReminderType()));
        // A null start date is shown as an empty string inside the formatted text.
        tvStartDate.setText(getString(R.string.start_date_, reminderDetail.getStartDate() != null ? reminderDetail.getStartDate() : ""));
        btnEdit.setText(R.string.edit_reminder);
        btnEdit.setOnClickListener(v -> {
            Navigator.showSetMedicationReminderScreen(this, reminderDetail.createReminderWrapper());
            finish();
        });
    }

    /**
     * Maps the kind to a label string id: bloodSugar and bloodPressure each have their own label,
     * and every other kind, null included, gets the medication label.
     */
    private int typeName(ReminderType type) {
        if (type == ReminderType.bloodSugar) {
            return R.string.blood_sugar_check;
        } else if (type == ReminderType.bloodPressure) {
            return R.string.blood_pressure_check;
        }
        return R.string.medication_reminder;
    }
}
