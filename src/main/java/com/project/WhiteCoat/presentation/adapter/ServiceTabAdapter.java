/*
 * Supplies a ViewPager2 with one DoctorListFragment per tab. Each fragment gets arguments carrying
 * its tab position plus the same service and booking context passed to the constructor. The page
 * count is the numOfTabs value given at construction, independent of the size of serviceTypeList.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.presentation.fragment.doctorlisting.DoctorListFragment;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.ArrayList;

public class ServiceTabAdapter extends FragmentStateAdapter {
    /**
     * Page count returned by getItemCount; it is fixed for the adapter's lifetime.
     */
    private int mNumOfTabs;
    FragmentActivity activity;
    ArrayList<ServiceType> serviceTypeList;
    ServiceType currentServiceType;
    private boolean isFromBookingForm;
    ProfileInfo currentConsultprofileInfo;
    ConsultProfile consultProfileBenefit;
    DraftBookingInfo draftBookingInfo;

    public ServiceTabAdapter(@NonNull FragmentActivity fragmentActivity, int numOfTabs, ArrayList<ServiceType> serviceTypeList, ServiceType currentServiceType, boolean isFromBookingForm, ProfileInfo currentConsultprofileInfo, ConsultProfile consultProfileBenefit, DraftBookingInfo draftBookingInfo) {
        super(fragmentActivity);
        mNumOfTabs = numOfTabs;
        this.activity = fragmentActivity;
        this.serviceTypeList = serviceTypeList;
        this.currentServiceType = currentServiceType;
        this.isFromBookingForm = isFromBookingForm;
        this.currentConsultprofileInfo = currentConsultprofileInfo;
        this.consultProfileBenefit = consultProfileBenefit;
        this.draftBookingInfo = draftBookingInfo;
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        // A fresh fragment is made on each call; FragmentStateAdapter calls this when a page needs
        // a fragment it does not already hold.
        Fragment fragment = new DoctorListFragment();
        // The tab position is stored as the selected service type index, so page 2 gets
        // TEXT_CURRENT_SELECTED_SERVICE_TYPE set to 2; all other arguments are identical on every
        // page.
        bundle.putInt("TEXT_CURRENT_SELECTED_SERVICE_TYPE", position);
        bundle.putSerializable("TEXT_SERVICE_TYPE_LIST", serviceTypeList);
        bundle.putSerializable("TEXT_CURRENT_SERVICE_TYPE", currentServiceType);
        // The boolean is autoboxed to a Boolean, which is Serializable.
        bundle.putSerializable("isFrom", isFromBookingForm);
        bundle.putSerializable("TEXT_CONSULT_PROFILE", currentConsultprofileInfo);
        bundle.putSerializable("TEXT_CONSULT_PROFILE_BENEFIT", consultProfileBenefit);
        bundle.putSerializable("draft_booking", draftBookingInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
