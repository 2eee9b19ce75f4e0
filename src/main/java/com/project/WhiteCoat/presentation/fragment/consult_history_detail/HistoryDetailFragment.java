/*
 * Builds the detail screen of one past consultation from its fragment arguments. onCreateView
 * reads the arguments and bindHeader fills in the doctor, patient, code and date. setupTabs builds
 * the list of tab ids, which the TabLayoutMediator titles and the DocumentPagerAdapter pages both
 * read by position. The starting page comes from the navigate type, or from the page saved in
 * onDestroyView when the view is made again. createTabFragment makes each page on demand, giving
 * it arguments built from this booking.
 */
package com.project.WhiteCoat.presentation.fragment.consult_history_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.FragHistoryDetailBinding;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.presentation.fragment.DiagnosisFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.presentation.fragment.memo_document.MemoDocumentFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of one finished consultation: doctor, patient and consult code and date on top, and
 * below them one tab per document the booking has: the summary (diagnosis and instructions), the
 * medical certificate when one was issued, and the memo when there is one. The navigate type
 * (HistoryFragment.NAVIGATE_*) picks the tab shown first.
 */
public class HistoryDetailFragment extends BaseFragment {

    /**
     * LAYER_NAME_KEY and BOOKING_INFO_KEY are also the keys in the argument bundles that
     * createTabFragment gives the summary and memo pages.
     */
    static final String LAYER_NAME_KEY = "LAYER_NAME";
    static final String TITLE_KEY = "TITLE";
    static final String BOOKING_INFO_KEY = "BOOKING_INFO";
    static final String HISTORY_INFO_KEY = "HISTORY_INFO";
    static final String IS_FROM_COMPLETE_CONSULT_KEY = "IS_FROM_COMPLETE_CONSULT";
    static final String NAVIGATE_TYPE_KEY = "NAVIGATE_TYPE";

    /**
     * Tabs, in the order they are shown when present.
     */
    static final int TAB_SUMMARY = 0;
    /**
     * These are tab ids, not pager positions: with no certificate, the memo tab sits at position
     * 1, so positions are mapped through the tabs list.
     */
    static final int TAB_MEDICAL_CERTIFICATE = 1;
    static final int TAB_MEMO = 2;

    private FragHistoryDetailBinding binding;
    private String layerId;
    private String title;
    private BookingInfo bookingInfo;
    private int navigateType;
    /**
     * Maps pager position to tab id; it is a field so the mediator and adapter can read it, and
     * setupTabs rebuilds it each time the view is set up.
     */
    private final List<Integer> tabs = new ArrayList<>();
    /**
     * The page shown when the view was last destroyed (a file preview opened over it), -1 before.
     */
    private int shownPage = -1;

    public static HistoryDetailFragment newInstance(String layerId, String title, BookingInfo bookingInfo,
                                                    HistoryBookingInfo historyInfo, boolean isFromCompleteConsult) {
        HistoryDetailFragment fragment = newInstance(layerId, title, bookingInfo, isFromCompleteConsult,
                HistoryFragment.NAVIGATE_HISTORY_DETAIL);
        // The history info is added to the bundle that the five-argument overload has already set
        // on the fragment.
        fragment.requireArguments().putSerializable(HISTORY_INFO_KEY, historyInfo);
        return fragment;
    }

    public static HistoryDetailFragment newInstance(String layerId, String title, BookingInfo bookingInfo,
                                                    boolean isFromCompleteConsult) {
        // Opens at the summary, since the detail navigate type has no tab of its own.
        return newInstance(layerId, title, bookingInfo, isFromCompleteConsult, HistoryFragment.NAVIGATE_HISTORY_DETAIL);
    }

    public static HistoryDetailFragment newInstance(String layerId, String title, BookingInfo bookingInfo,
                                                    boolean isFromCompleteConsult, int navigateType) {
        Bundle args = new Bundle();
        args.putString(LAYER_NAME_KEY, layerId);
        args.putString(TITLE_KEY, title);
        args.putSerializable(BOOKING_INFO_KEY, bookingInfo);
        args.putBoolean(IS_FROM_COMPLETE_CONSULT_KEY, isFromCompleteConsult);
        args.putInt(NAVIGATE_TYPE_KEY, navigateType);
        HistoryDetailFragment fragment = new HistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        // Arguments are read here rather than in onCreate, so they are read again each time the
        // view is recreated; requireArguments throws if the fragment has no arguments.
        Bundle args = requireArguments();
        layerId = args.getString(LAYER_NAME_KEY);
        title = args.getString(TITLE_KEY);
        bookingInfo = (BookingInfo) args.getSerializable(BOOKING_INFO_KEY);
        // A bundle without a navigate type falls back to the detail type, which starts at the
        // summary.
        navigateType = args.getInt(NAVIGATE_TYPE_KEY, HistoryFragment.NAVIGATE_HISTORY_DETAIL);
        binding = FragHistoryDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnConsult.setVisibility(View.GONE);
        binding.ivImgShare.setVisibility(View.GONE);
        binding.ivImgClose.setOnClickListener(v -> onBackPressed());
        bindHeader();
        setupTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, title, 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // The current page has to be read before binding is cleared, since the pager is reached
        // only through it; setupTabs then reopens this page instead of the navigate-type tab.
        shownPage = binding.viewpager.getCurrentItem();
        binding = null;
        super.onDestroyView();
    }

    private void bindHeader() {
        if (bookingInfo == null) {
            return;
        }
        DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();
        if (doctorInfo != null) {
            binding.lblRecipientName.setText(doctorInfo.getFullName());
            binding.lblRecipientPosition.setText(doctorInfo.getDoctorType());
            binding.lblRecipientFrom.setText(doctorInfo.getCompanyName());
            Utility.loadImage(requireContext(), doctorInfo.getProfilePhoto(), binding.ivImg, R.drawable.icon_empty_profile);
        }
        ProfileInfo patient = bookingInfo.getConsultedPatientInfo();
        if (patient == null) {
            // Order of choice: the consulted patient, then the booking's child profile, then the
            // profile from getProfileInfo2; when all are null, the name and NRIC keep their layout
            // text.
            patient = bookingInfo.getChildProfileInfo() != null ? bookingInfo.getChildProfileInfo() : getProfileInfo2();
        }
        if (patient != null) {
            binding.lblPatientName.setText(patient.getFullName());
            binding.lblNric.setText(patient.getNricFin());
        }
        binding.tvConsulationCode.setText(bookingInfo.getCode());
        String beginDate = bookingInfo.getConsultBeginDate();
        // An empty begin date shows a blank instead of being passed to the formatter.
        binding.tvDateTime.setText(TextUtils.isEmpty(beginDate) ? ""
                : Utility.formatHistoryBookingDate(beginDate));
        binding.lblOnDemand.setText(bookingInfo.isTextBased() ? R.string.text_based_session : R.string.online_appointment);
    }

    private void setupTabs() {
        // Cleared because the list outlives the view and would otherwise gain duplicate ids when
        // the view is set up a second time.
        tabs.clear();
        tabs.add(TAB_SUMMARY);
        if (bookingInfo != null && bookingInfo.isNeedMC()) {
            tabs.add(TAB_MEDICAL_CERTIFICATE);
        }
        if (bookingInfo != null && (bookingInfo.isShowMemo() || !TextUtils.isEmpty(bookingInfo.getMemo()))) {
            tabs.add(TAB_MEMO);
        }
        // The pager saves no state: its pages go with this view and are made again on the page last shown.
        binding.viewpager.setSaveEnabled(false);
        binding.viewpager.setAdapter(new DocumentPagerAdapter(this));
        new TabLayoutMediator(binding.tabs, binding.viewpager,
                (tab, position) -> tab.setText(getTabTitle(tabs.get(position)))).attach();
        // Example: a booking with a certificate but no memo has tabs [0, 1]. A memo navigate type
        // asks for tab 2, indexOf gives -1, and the pager stays on the summary. A certificate
        // navigate type gives index 1 and opens there without animation.
        int start = shownPage >= 0 ? shownPage : tabs.indexOf(getStartTab(navigateType));
        // Position 0 is where the pager already starts, so only a later position needs to be set.
        if (start > 0) {
            binding.viewpager.setCurrentItem(start, false);
        }
        // With only the summary there is nothing to switch to, so the tab strip is hidden.
        binding.tabs.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The tab a navigate type opens at; types without a tab of their own open the summary.
     */
    static int getStartTab(int navigateType) {
        switch (navigateType) {
            case HistoryFragment.NAVIGATE_MEDICAL_CERTIFICATE:
                return TAB_MEDICAL_CERTIFICATE;
            case HistoryFragment.NAVIGATE_MEMO:
                return TAB_MEMO;
            default:
                return TAB_SUMMARY;
        }
    }

    private String getTabTitle(int tab) {
        switch (tab) {
            case TAB_MEDICAL_CERTIFICATE:
                return getString(R.string.medical_certificate);
            case TAB_MEMO:
                return getString(R.string.memo);
            default:
                return getString(R.string.summary);
        }
    }

    private Fragment createTabFragment(int tab) {
        // The shared bundle is used only by the memo and summary pages; the certificate page
        // builds its own arguments from the booking.
        Bundle args = new Bundle();
        args.putString(LAYER_NAME_KEY, layerId);
        args.putSerializable(BOOKING_INFO_KEY, bookingInfo);
        switch (tab) {
            case TAB_MEDICAL_CERTIFICATE:
                return CertificateDocumentFragment.newInstance(bookingInfo);
            case TAB_MEMO: {
                MemoDocumentFragment fragment = new MemoDocumentFragment();
                args.putInt("TYPE", 3);
                fragment.setArguments(args);
                return fragment;
            }
            default: {
                DiagnosisFragment fragment = new DiagnosisFragment();
                args.putInt("TYPE", 10);
                fragment.setArguments(args);
                return fragment;
            }
        }
    }

    /**
     * Built on this fragment, so FragmentStateAdapter keeps the pages in its child fragment
     * manager, tied to its lifecycle.
     */
    private class DocumentPagerAdapter extends FragmentStateAdapter {

        DocumentPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position is mapped to a tab id through tabs, so a missing tab never leaves an empty
            // page.
            return createTabFragment(tabs.get(position));
        }

        @Override
        public int getItemCount() {
            // The page count follows the tabs list, which always holds the summary, so there is at
            // least one page.
            return tabs.size();
        }
    }
}
