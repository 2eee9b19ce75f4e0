/*
 * Shows the outcome of one consultation from the BookingInfo in the fragment arguments: diagnosis,
 * instructions, follow-up action, health-plan link, recommended content, attached files and a
 * clinic footer. onViewCreated reads the arguments into bookingInfo first and then calls fillData.
 * fillData sets each section's text and visibility from that one object and calls helpers for
 * readings, attachments and the footer. The click listeners set here hand control to MainActivity
 * or Navigator, or push a file preview fragment.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.adapter.FileItemAdapter;
import com.project.WhiteCoat.presentation.adapter.RecommendAdapter;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.Recommended;
import com.project.WhiteCoat.remote.response.MemoAttachedFile;
import com.project.WhiteCoat.utils.GoogleAnalytic;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;
import java.util.stream.Collectors;

public class DiagnosisFragment extends BaseFragmentNew {
    @BindView(R.id.urDiagnosisLayout)
    protected LinearLayout urDiagnosisLayout;
    @BindView(R.id.youShouldDoLayout)
    protected LinearLayout youShouldDoLayout;
    @BindView(R.id.ln_recommended_reading)
    protected LinearLayout lnRecommendedReading;
    @BindView(R.id.rcv_recommended)
    protected RecyclerView rcvRecommended;
    @BindView(R.id.layout_attached_files)
    protected LinearLayout layoutAttachedFiles;
    @BindView(R.id.rcv_attached_file)
    protected RecyclerView rcAttachedFiles;
    @BindView(R.id.lblDiagnosis)
    protected TextView lblDiagnosis;
    @BindView(R.id.lblWhatShouldDo)
    protected TextView lblWhatShouldDo;

    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;
    @BindView(R.id.tv_clinic_info)
    protected TextView tvClinicInfo;
    @BindView(R.id.tv_clinic_address)
    protected TextView tvClinicAddress;
    @BindView(R.id.tv_diagnosis)
    protected TextView title;
    @BindView(R.id.tbtc_consult_details)
    protected LinearLayout tbtcConsultDetails;
    @BindView(R.id.followup_container)
    protected LinearLayout followupLayout;
    @BindView(R.id.consult_length)
    protected TextView consultLength;
    @BindView(R.id.followup_action_btn)
    protected TextView followupAction;
    @BindView(R.id.followup_action_text)
    protected TextView followUpActionText;
    @BindView(R.id.layout_health_plan)
    protected LinearLayout layoutHealthPlan;
    @BindView(R.id.lbl_see_health_plan)
    protected TextView lblSeeHealthPlan;
    @BindView(R.id.recommended_content)
    LinearLayout recommendedContent;
    @BindView(R.id.layout_recommended_item)
    LinearLayout layoutRecommendedItem;
    /**
     * Source of every value shown. It stays null when no arguments were passed, and then fillData
     * leaves every section as the layout defines it.
     */
    private BookingInfo bookingInfo;
    private Context context;
    private String bookingId;
    private Handler handler;
    /**
     * True only when the TYPE argument is exactly 12. A missing TYPE defaults to 10, which leaves
     * it false.
     */
    private boolean showInstructionsOnly = false;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_diagnosis;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        handler = new Handler();
        // Arguments must be read before initUI, because fillData fills nothing while bookingInfo
        // is null.
        DataFromPreviousPage();
        initUI();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Medical Documents");
    }

    public void DataFromPreviousPage() {
        if(getArguments() != null) {
            int type = requireArguments().getInt("TYPE", 10);
            showInstructionsOnly = (type) == 12 ;
            // The cast requires BOOKING_INFO to be a BookingInfo or absent (absent gives null).
            // Any other type throws ClassCastException.
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
        }
    }

    public void initUI() {
        fillData();
    }

    /**
     * Fills sections in a fixed order: text-based consult details, follow-up, diagnosis,
     * instructions, health plan, then readings, attachments and footer. The follow-up listener is
     * attached even when bookingInfo is null, but the sections are filled only when both
     * bookingInfo and context are non-null.
     */
    public void fillData() {
        context = getActivity();
        // Switches MainActivity to its first tab before anything else. For any specialisation
        // other than the two checked below, that tab switch is the only effect. Outside
        // MainActivity a tap does nothing.
        followupAction.setOnClickListener(view->{
            if (requireActivity() instanceof MainActivity){
                ((MainActivity) requireActivity()).navigateToTab1();
                // specialisations 5 and 14 open their own pre-consult screens
                String specId = "" + bookingInfo.getSpecialisationID();
                if ("5".equals(specId)) {
                    Navigator.showPreConsultNewScreen(requireActivity(), 2, getProfileInfo2(),null, false);
                } else if ("14".equals(specId)) {
                    Navigator.showNutritionistPreConsultNewScreen(requireActivity(), 17, getProfileInfo2(), "");
                }
            }
        });
        if (bookingInfo != null && context != null) {
            // Text-based consults change the title to instructions and show the consult length and
            // the recommended-content block.
            if (bookingInfo.isTextBased()) {
                title.setText(R.string.text_instructions);
                tbtcConsultDetails.setVisibility(View.VISIBLE);
                consultLength.setText(bookingInfo.getConsultLength());
                // Rows are added only for a non-null, non-empty list. Otherwise the whole block is
                // hidden.
                if (bookingInfo.getMemberThinkWellContent() != null && !bookingInfo.getMemberThinkWellContent().isEmpty()) {
                    addRecommendedItems(bookingInfo.getMemberThinkWellContent());
                    recommendedContent.setVisibility(View.VISIBLE);
                } else recommendedContent.setVisibility(View.GONE);
                // Service type 20 overrides the step above: both blocks are hidden again even
                // after rows were added, while the title change stays.
                if (bookingInfo.getServiceType() == 20){
                    tbtcConsultDetails.setVisibility(View.GONE);
                    recommendedContent.setVisibility(View.GONE);
                }
            }
            if (bookingInfo.isFollowUpAction()) {
                followUpActionText.setText(bookingInfo.getFollowUpActionHardCodeText());
                followupAction.setText(bookingInfo.getFollowUpActionCtaText());
                // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags keeps any flags already
                // set. The section is never hidden here, so without a follow-up it keeps its
                // layout visibility.
                followupAction.setPaintFlags(followupAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                followupLayout.setVisibility(View.VISIBLE);
            }
            // getDiagnosis must not return null here, since equals is called on it. The text is
            // shown as HTML, and only for non-text-based consults.
            if (!bookingInfo.getDiagnosis().equals("") && !bookingInfo.isTextBased()) {
                lblDiagnosis.setText(Html.fromHtml(bookingInfo.getDiagnosis()));
                urDiagnosisLayout.setVisibility(View.VISIBLE);
            } else
                urDiagnosisLayout.setVisibility(View.GONE);

            if (!bookingInfo.getInstructionsToPatient().equals("")) {
                // LinkMovementMethod is set so links inside the spanned instructions respond to
                // taps. An empty string hides the section.
                lblWhatShouldDo.setText(Utility.getSpannedText(bookingInfo.getInstructionsToPatient()));
                lblWhatShouldDo.setMovementMethod(LinkMovementMethod.getInstance());
                youShouldDoLayout.setVisibility(View.VISIBLE);
            } else
                youShouldDoLayout.setVisibility(View.GONE);
            // A booking without a health plan leaves this layout at its layout visibility. The
            // listener switches to the first tab and then opens the health-plan screen, but only
            // inside MainActivity.
            if (bookingInfo.isHealthPlanAvailable()){
                layoutHealthPlan.setVisibility(View.VISIBLE);
                lblSeeHealthPlan.setPaintFlags(lblSeeHealthPlan.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                lblSeeHealthPlan.setOnClickListener(view -> {
                    if (requireActivity() instanceof MainActivity){
                        ((MainActivity) requireActivity()).navigateToTab1();
                        Navigator.showHealthPlanScreen(requireActivity());
                    }

                });
            }

            // These three steps run for every booking, text-based or not.
            onShowRecommendView(bookingInfo);
            setupTextBasedAttachedFiles(bookingInfo);
            footerLayoutAddress();
        }
    }

    /**
     * Residence country 106 takes a separate branch that fills the footer only when
     * isIndonesianPatient is true. Every other ID uses the partner-company format with the clinic
     * and pharmacy rules below.
     */
    private void footerLayoutAddress() {
        tvClinicInfo.setVisibility(View.VISIBLE);
        String date = Utility.formatBookingHistoryFooterDate(requireContext(), bookingInfo.getConsultBeginDate());
        int residencyCountryId = bookingInfo.getPatientCountryOfResident();
        if (residencyCountryId == 106) {
            if (bookingInfo.isIndonesianPatient()) {
                // The invoice suffix is added only when the booking's referral flag is set and the
                // invoice number is non-empty. Otherwise an empty string fills that format slot.
                tvClinicInfo.setText(requireActivity().getString(R.string.lbl_clinic_detail1, date, bookingInfo.getCode(),
                    bookingInfo.isShowGoApotikRefer() && Utility.isNotEmpty(bookingInfo.getIndoSetPaymentResponse().getInvoiceNo()) ? "| GoApotik Ref: " + bookingInfo.getIndoSetPaymentResponse().getInvoiceNo() : ""));

                tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
                tvClinicAddress.setVisibility(View.VISIBLE);
            }
        } else {
            // Each optional part carries its own "| " prefix, so an absent value becomes an empty
            // string with no stray separator. For example, an empty registration number and clinic
            // number 123 fill the third slot with "" and the fourth with "| " plus the licence
            // label plus " 123".
            tvClinicInfo.setText(
                requireActivity().getString(
                    R.string.lbl_clinic_detail,
                    date,
                    bookingInfo.getCode(),
                    Utility.isNotEmpty(bookingInfo.getPartnerCompany().gstRegistrationNo) ? "| GST Reg. No.: " + bookingInfo.getPartnerCompany().gstRegistrationNo : "",
                    (Utility.isNotEmpty(bookingInfo.getPartnerCompany().clinicNumber) ? "| " + requireContext().getString(R.string.label_clinic_licence_no) + " " + bookingInfo.getPartnerCompany().clinicNumber : "")
                )
            );

            if (bookingInfo.shouldShowClinicAddress()) {
                tvClinicAddress.setVisibility(View.VISIBLE);
                tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
            } else {
                tvClinicAddress.setVisibility(View.GONE);
            }

            // The pharmacy row needs both the booking flag and a residence country other than 245.
            if (bookingInfo.shouldShowPharmacyAddress() && bookingInfo.getPatientCountryOfResident() != 245) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(bookingInfo.getPharmacyAddress());
            } else {
                tvPharmacyAddress.setVisibility(View.GONE);
            }

            // Malaysian patients never see the pharmacy row, overriding the result above.
            if (bookingInfo.isMalaysiaPatient()) {
                tvPharmacyAddress.setVisibility(View.GONE);
            }
        }
    }

    private void onShowRecommendView(BookingInfo booking) {
        // The section is revealed only for a non-empty list. No layout manager is set on
        // rcvRecommended here, unlike the attachments list.
        if (Utility.isNotEmpty(booking.getRecommendedReadings())) {
            lnRecommendedReading.setVisibility(View.VISIBLE);
            RecommendAdapter adapter = new RecommendAdapter(requireContext(), booking.getRecommendedReadings());
            rcvRecommended.setAdapter(adapter);
        }

    }

    private void setupTextBasedAttachedFiles(BookingInfo booking) {
        if (Utility.isNotEmpty(booking.getTextBasedAttachedFiles())) {
            layoutAttachedFiles.setVisibility(View.VISIBLE);
            // Each file is copied into a new MemoAttachedFile built from its name and URL, which
            // is the type FileItemAdapter takes.
            List<MemoAttachedFile> list = booking.getTextBasedAttachedFiles().stream().map(file -> {
                return new MemoAttachedFile(file.getName(), file.getUrl());
            }).collect(Collectors.toList());
            FileItemAdapter adapter = new FileItemAdapter(context, list);
            adapter.setListener(file -> {
                // A tap pushes FilePreviewFragment with the name and path of the tapped item.
                pushFragment("", FilePreviewFragment.newInstance(file.getName(), file.getPath()), FilePreviewFragment.class.getName(), 0, true, false);
            });
            rcAttachedFiles.setLayoutManager(new LinearLayoutManager(context));
            rcAttachedFiles.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Appends one row per non-null entry to layoutRecommendedItem and skips null entries. The
     * container is not cleared first, so a second call would add the rows again.
     */
    private void addRecommendedItems(List<Recommended> recommendedList) {
        for (int i = 0; i < recommendedList.size(); i++) {
            Recommended recommended = recommendedList.get(i);
            if (recommended != null) {
                // Inflated with a null root, so addView later gives the row the container's
                // default layout params.
                View rootView = getLayoutInflater().inflate(R.layout.layout_recommended_item,null);
                TextView tvTitle = rootView.findViewById(R.id.tvTitle);
                tvTitle.setText(recommended.getTitle());

                // type "2" is a video, any other type is shown as text
                if ("2".equals(recommended.getType())) {
                    // The left drawable marks the content kind. The right arrow is the same for
                    // both kinds.
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video,0, R.drawable.arrow_back_grey,0);
                } else {
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_text,0, R.drawable.arrow_back_grey,0);
                }
                layoutRecommendedItem.addView(rootView);
                // Each listener captures its own Recommended, so tapping a row opens that item's
                // link through MainActivity.
                rootView.setOnClickListener(view -> {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity)getActivity()).navigateToThinkWell(recommended.getLinkUrl());
                    }
                });
            }
        }
    }
}
