/*
 * Lists the letters already attached and those uploaded on this page, and decides from that count
 * whether Next is enabled. Tapping upload opens the host activity's gallery. The picked Uri is
 * posted against the draft booking id, and on success its generated file name joins
 * uploadedLetters and the list is redrawn. showLetters is the only place that draws rows and
 * re-checks Next, so it runs on view creation and after each successful upload. Booking data,
 * photos, consult profile and navigation all come from the host through symptomListener, which
 * onAttach binds before any view code runs.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.referral_letter.ReferralLetterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialist page "upload referral letter": photos of the letter are uploaded to the draft
 * booking. When the chosen benefit requires a referral letter, Next needs at least one photo.
 * For the paediatric and OB/GYN flows (types 3 and 7) this is the last page before the time slot,
 * so Next goes to the appointment time slot or starts the consult; in the other flows it goes to
 * the next page.
 */
public class SelectReferralLetterFragment extends BaseFragmentNew {

    /**
     * Set in onAttach; every page action and all booking data go through it, so it must be bound
     * before onViewCreated runs.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    private LinearLayout llItems;
    private TextView btnNext;
    /**
     * Names of letters uploaded while this instance lives; they are counted together with the
     * host's photos, and a new fragment instance starts with an empty list.
     */
    private final List<String> uploadedLetters = new ArrayList<>();

    public static SelectReferralLetterFragment newInstance() {
        return new SelectReferralLetterFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_select_referral_letter;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement SymptomListener.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        // A host that does not implement the interface fails here with a ClassCastException,
        // before the base class sees the context.
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.lbl_upload_referral_letter);
        llItems = view.findViewById(R.id.ll_items);
        btnNext = view.findViewById(R.id.btn_next);
        // Skip is hidden, so Next and Back are the only ways to leave this page.
        view.findViewById(R.id.lblSkip).setVisibility(View.GONE);

        view.findViewById(R.id.tv_upload).setOnClickListener(v -> {
            // Only a BaseActivityNew host offers the gallery; under any other host the tap does
            // nothing.
            if (getActivity() instanceof BaseActivityNew) {
                ((BaseActivityNew) getActivity()).openGallery((data, popupID, resultCode, extra) -> {
                    // Only a Uri result starts an upload; any other result type is ignored.
                    if (data instanceof Uri) uploadLetter((Uri) data);
                }, 0);
            }
        });
        btnNext.setOnClickListener(v -> {
            // The timestamp is recorded on every Next press, before the branch, so both routes
            // carry it.
            symptomListener.setPhotoTimestamp(System.currentTimeMillis());
            int serviceType = symptomListener.getServiceType();
            // Any service type other than these two goes to the next page.
            if (serviceType == 3 || serviceType == 7) {
                symptomListener.onGoConsultOrAppointment();
            } else {
                symptomListener.onGoNextPage();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(v -> symptomListener.onGoPreviousPage());
        showLetters();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    private void uploadLetter(Uri uri) {
        DraftBookingInfo draftBookingInfo = symptomListener.getDraftBookingInfo();
        // Without a draft booking there is no id to attach the photo to, so the pick is dropped
        // without a message.
        if (draftBookingInfo == null) return;
        // The name is built once and captured by onNext, so the row shown matches the name sent: a
        // clock value of 123 gives referral_letter_123.jpg.
        String letterName = "referral_letter_" + System.currentTimeMillis() + ".jpg";
        // Loading shows on subscribe and hides on terminate, which covers both completion and
        // error.
        subscription.add(NetworkService.uploadSpecialistReferralLetterPhoto(draftBookingInfo.getBookingId(), letterName, uri)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ReferralLetterResponse>() {
                    @Override
                    public void onNext(ReferralLetterResponse response) {
                        // Reached only on a successful response; on error onNext is not called, so
                        // the list and the Next state stay as they were.
                        uploadedLetters.add(letterName);
                        showLetters();
                    }
                }));
    }

    private void showLetters() {
        // Rows are rebuilt from scratch on every call, so repeated calls never duplicate entries.
        llItems.removeAllViews();
        // The host's photos come first, shown by URL, then the names uploaded on this page.
        List<PhotoModel> photos = symptomListener.getPhotos();
        int count = 0;
        if (photos != null) {
            for (PhotoModel photo : photos) {
                addRow(photo.getUrl());
                count++;
            }
        }
        for (String letter : uploadedLetters) {
            addRow(letter);
            count++;
        }
        ConsultProfile consultProfile = symptomListener.getConsultProfile();
        // A missing consult profile counts as "not required".
        boolean isRequired = consultProfile != null && consultProfile.isRlRequired();
        // Next is blocked only when a letter is required and none exists: required with 0 rows
        // gives false, required with 1 row or not required with 0 rows gives true.
        boolean isEnable = !isRequired || count > 0;
        btnNext.setEnabled(isEnable);
        // The background follows the enabled state so a blocked Next also looks grey.
        btnNext.setBackgroundResource(isEnable ? R.drawable.rounded_corner_thin_solid : R.drawable.rounded_corner_thin_grey);
    }

    private void addRow(String text) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        // Padding is in raw pixels, not dp.
        row.setPadding(0, 16, 0, 16);
        llItems.addView(row);
    }
}
