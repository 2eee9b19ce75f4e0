/*
 * Shows one doctor's profile from a doctor id. When a DoctorInfo is handed over, it is drawn at
 * once, then replaced by what the server returns. loadDoctor picks between the plain detail
 * request and the preselected one that carries a direct corporate benefit and a specialisation.
 * showDoctor fills the name, profession and a text block of labelled lines, and loads the photo.
 * The booking buttons are wired to OnDoctorDetailListener only when a listener was given and the
 * view is not view-only. The request's subscription is cleared in onDestroyView.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * A doctor's profile: photo, name, profession, years of practice, languages, education, awards and
 * certifications, fetched from the server by doctor id (with the direct corporate benefit and
 * specialisation when one is given). Opened from the doctor list it also offers "consult now",
 * "make an appointment" and "see other doctors", answered through OnDoctorDetailListener; opened
 * from a consultation (chat, booking status) it only shows the profile.
 */
public class DoctorDetailFragment2 extends BaseFragment {

    /**
     * Implemented by the caller that opened the profile from the doctor list; each button click
     * calls one method.
     */
    public interface OnDoctorDetailListener {
        void onConsult();

        void onBackToDocList();

        void onMakeAppointment();
    }

    /**
     * Bundle keys written by the two newInstance methods and read back in onCreate.
     */
    private static final String ARG_DOCTOR_ID = "DOCTOR_ID";
    private static final String ARG_FROM_BOOKING_STATUS = "FROM_BOOKING_STATUS";
    private static final String ARG_VIEW_ONLY = "VIEW_ONLY";
    private static final String ARG_BENEFIT_ID = "DIRECT_CORPORATE_BENEFIT_ID";
    private static final String ARG_CONSULT_TYPE = "CONSULT_TYPE";
    private static final String ARG_SPECIALISATION_ID = "SPECIALISATION_ID";

    private String doctorId;
    private boolean isFromBookingStatus;
    private boolean isViewOnly;
    private String directCorporateBenefitId;
    private String specialisationId;
    /**
     * Set either by the list factory or by the server's answer; the latest answer replaces the
     * older value.
     */
    private DoctorInfo doctorInfo;
    /**
     * Held only in this field, not in the arguments bundle.
     */
    private OnDoctorDetailListener listener;

    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tvProfessional;
    private TextView tvInfo;
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * The profile only, from a consultation.
     *
     * @param isFromBookingStatus true when opened from the booking status screen, whose app bar
     *                            and tabs are hidden
     * @param isViewOnly          true to hide the booking actions
     */
    public static DoctorDetailFragment2 newInstance(String doctorId, boolean isFromBookingStatus, boolean isViewOnly) {
        DoctorDetailFragment2 fragment = new DoctorDetailFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_DOCTOR_ID, doctorId);
        args.putBoolean(ARG_FROM_BOOKING_STATUS, isFromBookingStatus);
        args.putBoolean(ARG_VIEW_ONLY, isViewOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * From the doctor list, with the booking actions.
     *
     * @param directCorporateBenefitId "" when the booking has no direct corporate benefit
     */
    public static DoctorDetailFragment2 newInstance(DoctorInfo doctorInfo, boolean isFromBookingStatus,
                                                    String directCorporateBenefitId, int consultType,
                                                    String specialisationId, OnDoctorDetailListener listener) {
        // Reuses the first factory so the id and flag keys stay the same; view-only is always
        // false here. doctorInfo and listener are set on the instance directly, not stored in the
        // bundle.
        DoctorDetailFragment2 fragment = newInstance(doctorInfo.getId(), isFromBookingStatus, false);
        Bundle args = fragment.getArguments();
        args.putString(ARG_BENEFIT_ID, directCorporateBenefitId);
        args.putInt(ARG_CONSULT_TYPE, consultType);
        args.putString(ARG_SPECIALISATION_ID, specialisationId);
        fragment.doctorInfo = doctorInfo;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            doctorId = getArguments().getString(ARG_DOCTOR_ID);
            isFromBookingStatus = getArguments().getBoolean(ARG_FROM_BOOKING_STATUS);
            isViewOnly = getArguments().getBoolean(ARG_VIEW_ONLY);
            directCorporateBenefitId = getArguments().getString(ARG_BENEFIT_ID);
            specialisationId = getArguments().getString(ARG_SPECIALISATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_doctor_detail, container, false);
        ivPhoto = view.findViewById(R.id.doctor_detail_ivPhoto);
        tvName = view.findViewById(R.id.doctor_detail_tvName);
        tvProfessional = view.findViewById(R.id.doctor_detail_tvProfessional);
        tvInfo = view.findViewById(R.id.doctor_detail_tvInfo);
        // Both conditions are needed to wire the actions. A view-only profile, or one opened
        // without a listener, gets no action handlers.
        if (listener != null && !isViewOnly) {
            view.findViewById(R.id.doctor_detail_actions).setVisibility(View.VISIBLE);
            view.findViewById(R.id.doctor_detail_btnConsult).setOnClickListener(v -> listener.onConsult());
            view.findViewById(R.id.doctor_detail_btnAppointment).setOnClickListener(v -> listener.onMakeAppointment());
            view.findViewById(R.id.doctor_detail_tvOtherDoctors).setOnClickListener(v -> listener.onBackToDocList());
        }
        // Draws the doctor handed over from the list straight away; loadDoctor then refreshes it
        // from the server.
        if (doctorInfo != null) {
            showDoctor(doctorInfo);
        }
        loadDoctor();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened from the booking status screen, the app bar and tabs are left as that screen set
        // them.
        if (!isFromBookingStatus) {
            setMenuVisibility(true, 1, getString(R.string.doctor_profile), -1);
            setTabVisibility(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the request started for this view; a new view starts a new one in
        // onCreateView.
        subscription.clear();
        super.onDestroyView();
    }

    private void loadDoctor() {
        // With no doctor id no request is made, and only a handed-over DoctorInfo is shown.
        if (TextUtils.isEmpty(doctorId)) {
            return;
        }
        // A null or empty benefit id chooses the plain detail request. Otherwise the preselected
        // request is made; a benefit id with specialisation "7" sends 7.
        Observable<DoctorInfo> request = TextUtils.isEmpty(directCorporateBenefitId)
                ? NetworkService.getDoctorDetail(doctorId)
                : NetworkService.getPreselectedDoctorDetail(doctorId, directCorporateBenefitId, toInt(specialisationId));
        subscription.add(request
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo info) {
                        // A null answer keeps what is already shown.
                        if (info != null) {
                            doctorInfo = info;
                            showDoctor(info);
                        }
                    }
                }));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both give 0; "7" gives 7.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showDoctor(DoctorInfo info) {
        tvName.setText(info.getFullName());
        tvProfessional.setText(info.getProfessional());
        // One labelled line per non-empty field, in a fixed order: years, languages, education,
        // awards, certifications.
        StringBuilder details = new StringBuilder();
        appendLine(details, R.string.years_of_practice, info.getYearsOfPractice());
        appendLine(details, R.string.languages_spoken, info.getLanguagesSpokenValues(", "));
        appendLine(details, R.string.education, info.getEducationValues());
        appendLine(details, R.string.awards, info.getAwardValues());
        appendLine(details, R.string.certifications, info.getCertificateValues());
        // The trim removes the newline after the last line; with every field empty the text is "".
        tvInfo.setText(details.toString().trim());
        // The photo is loaded only when there is one and the activity is still alive and not
        // finishing.
        if (Utility.isNotEmpty(info.getProfilePhoto()) && getActivity() != null && !getActivity().isFinishing()) {
            Utility.loadImage(getActivity(), info.getProfilePhoto(), ivPhoto);
        }
    }

    private void appendLine(StringBuilder builder, int labelRes, String value) {
        // Null or empty values add nothing, so no label appears without a value. Education "MBBS"
        // adds "<label>: MBBS" and a newline.
        if (!TextUtils.isEmpty(value)) {
            builder.append(getString(labelRes)).append(": ").append(value).append("\n");
        }
    }
}
