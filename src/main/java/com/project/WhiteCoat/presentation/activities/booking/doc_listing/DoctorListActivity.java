/*
 * Opens the doctor listing in its own container screen. getCallingIntent packs the six values as
 * extras under the keys below, receivedDataFromIntent reads them back into fields, and onCreate
 * passes those fields on first creation to a root ServiceListFragment, along with the fixed source
 * "booking" and the tab chosen by getServiceType. Missing serializable extras read back as null
 * and are passed on as null.
 */
package com.project.WhiteCoat.presentation.activities.booking.doc_listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.fragment.doctorlisting.ServiceListFragment;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Doctor listing in its own screen: the service tabs and doctor lists of ServiceListFragment for
 * the consult type, for the given patient, benefit and draft booking.
 */
public class DoctorListActivity extends BaseContainerActivity {

    /**
     * Each key both writes its extra in getCallingIntent and reads it back in
     * receivedDataFromIntent.
     */
    private static final String KEY_IS_FROM = "is_from";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_CONSULT_PROFILE = "consult_profile";
    private static final String KEY_CONSULT_TYPE = "consult_type";
    private static final String KEY_DRAFT_BOOKING = "draft_booking";

    /**
     * Passed through to the fragment unchanged; this class doesn't read it otherwise.
     */
    private boolean isFrom;
    private ProfileInfo profileInfo;
    private ConsultProfile consultProfile;
    /**
     * Both the tab choice and the fragment's own consult type come from this one value.
     */
    private int consultType;
    private DraftBookingInfo draftBookingInfo;

    public static Intent getCallingIntent(Context context, boolean isFrom, ProfileInfo profileInfo, ConsultProfile consultProfile,
                                          int consultType, DraftBookingInfo draftBookingInfo) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        intent.putExtra(KEY_IS_FROM, isFrom);
        // ProfileInfo, ConsultProfile and DraftBookingInfo go in as Serializable extras, which is
        // why they are read back with getSerializable and cast.
        intent.putExtra(KEY_PROFILE, profileInfo);
        intent.putExtra(KEY_CONSULT_PROFILE, consultProfile);
        intent.putExtra(KEY_CONSULT_TYPE, consultType);
        intent.putExtra(KEY_DRAFT_BOOKING, draftBookingInfo);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
        isFrom = bundle.getBoolean(KEY_IS_FROM, false);
        profileInfo = (ProfileInfo) bundle.getSerializable(KEY_PROFILE);
        consultProfile = (ConsultProfile) bundle.getSerializable(KEY_CONSULT_PROFILE);
        // A missing consult type reads as 1, which getServiceType's default turns into the GP tab.
        consultType = bundle.getInt(KEY_CONSULT_TYPE, 1);
        draftBookingInfo = (DraftBookingInfo) bundle.getSerializable(KEY_DRAFT_BOOKING);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.lbl_chooseyrdoc));
        // Only first creation opens the root fragment, so a recreated activity doesn't stack a
        // second listing.
        if (savedInstanceState == null) {
            openAsRoot(ServiceListFragment.newInstance("booking", getServiceType(consultType), consultType,
                    profileInfo, consultProfile, isFrom, draftBookingInfo));
        }
    }

    /**
     * The tab the listing opens on for a consult type; types without a tab of their own open on
     * GP.
     */
    static ServiceType getServiceType(int consultType) {
        // Types 2 and 8 share the Psychologist tab. Unlisted values such as 1, 4, 6, 18, 19,
        // anything above 20 and negatives fall to GP. Example: 8 gives Psychologist and 6 gives
        // GP.
        switch (consultType) {
            case 2:
            case 8:
                return ServiceType.Psychologist;
            case 3:
                return ServiceType.Paediatrician;
            case 5:
                return ServiceType.Psychiatrist;
            case 7:
                return ServiceType.ObGyn;
            case 9:
                return ServiceType.Urology;
            case 10:
                return ServiceType.Gastroenterology;
            case 11:
                return ServiceType.Cardiology;
            case 12:
                return ServiceType.Orthopaedic;
            case 13:
                return ServiceType.Dermatology;
            case 14:
                return ServiceType.Ophthalmology;
            case 15:
                return ServiceType.RenalMedicine;
            case 16:
                return ServiceType.Endocrinology;
            case 17:
                return ServiceType.Nutritionist;
            case 20:
                return ServiceType.Counsellors;
            default:
                return ServiceType.GP;
        }
    }
}
