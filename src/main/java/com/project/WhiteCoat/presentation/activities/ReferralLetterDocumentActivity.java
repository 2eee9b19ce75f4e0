/*
 * Reads the booking from the intent, closes if it is absent, and reuses the lab result layout with
 * its empty text and consult button hidden. Only referrals whose specialist is an AIA specialist
 * are listed, kept in a list parallel to the row texts so a tapped position maps to its letter. A
 * tap passes that letter's URL and specialist, together with the booking and the stored profile,
 * to Utility.sendEmailToAIA.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.ReferralLetterDocument;
import com.project.WhiteCoat.remote.response.Specialist;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The referral letters of a booking (EXTRA_BOOKING_INFO) to AIA specialists, shown when there is
 * more than one: the member picks the letter to forward, which goes out by email to AIA as a
 * single letter does from the main screen.
 */
public class ReferralLetterDocumentActivity extends BaseActivity {

    /**
     * Holds the booking as a serializable extra, written by getCallingIntent and read in onCreate.
     */
    public static final String EXTRA_BOOKING_INFO = "EXTRA_BOOKING_INFO";

    /**
     * Only the AIA referrals, in the same order as the list rows, so the tapped position indexes
     * this list.
     */
    private final List<ReferralLetterDocument> referrals = new ArrayList<>();
    private BookingInfo bookingInfo;

    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo) {
        Intent intent = new Intent(context, ReferralLetterDocumentActivity.class);
        intent.putExtra(EXTRA_BOOKING_INFO, bookingInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list screen of the lab reports serves here too: a title, an empty text and a list.
        setContentView(R.layout.activity_lab_result);

        bookingInfo = getIntent() != null ? (BookingInfo) getIntent().getSerializableExtra(EXTRA_BOOKING_INFO) : null;
        // Without a booking there is nothing to list; the return stops all view binding.
        if (bookingInfo == null) {
            finish();
            return;
        }

        TextView tvTitle = findViewById(R.id.lab_result_tvTitle);
        ListView lvReferrals = findViewById(R.id.lab_result_lvResults);
        // The empty text stays hidden even when no referral qualifies, so an empty list shows no
        // message.
        findViewById(R.id.lab_result_tvEmpty).setVisibility(android.view.View.GONE);
        findViewById(R.id.lab_result_btnConsult).setVisibility(android.view.View.GONE);
        tvTitle.setText(R.string.referral_letters);

        List<String> rows = new ArrayList<>();
        if (bookingInfo.getReferrals() != null) {
            for (ReferralLetterDocument referral : bookingInfo.getReferrals()) {
                Specialist specialist = referral.getSpecialist();
                if (specialist != null && specialist.isAiaSpecialist()) {
                    referrals.add(referral);
                    // The row is the specialist's name, with the clinic name on a second line when
                    // it is not null. Example: name "N" and clinic "C" give "N\nC".
                    rows.add(specialist.getName() + (specialist.getClinicName() != null ? "\n" + specialist.getClinicName() : ""));
                }
            }
        }
        lvReferrals.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvReferrals.setOnItemClickListener((parent, view, position, id) -> forward(referrals.get(position)));
    }

    private void forward(ReferralLetterDocument referral) {
        // The profile comes from the stored master data, not from the booking.
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        Utility.sendEmailToAIA(this, bookingInfo, profileInfo, referral.getMedicalLetterUrl(), referral.getSpecialist());
    }
}
