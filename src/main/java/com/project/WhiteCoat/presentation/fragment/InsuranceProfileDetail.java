/*
 * Builds a read-only detail screen for one consult profile passed in through arguments.
 * newInstance packs the layer id, profile, title and child id into a Bundle, and onCreate reads
 * them back into fields. onCreateView binds the views and logs the screen name. onViewCreated then
 * sends a Mixpanel event and fills the views through onLoadUI. Single texts go through setText,
 * which hides a view whose text is empty, and each benefit amount becomes a row in
 * lnBenefitDetails through addDetail.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

/**
 * Details of one benefit (consult profile) chosen on the Benefits & Subscriptions screen: its
 * group title, name, description and the amounts the profile carries. Amounts the server leaves
 * empty are not shown.
 */
public class InsuranceProfileDetail extends BaseFragment {

    private TextView tvGroupTitle;
    private TextView tvProfileName;
    private TextView tvProfileDescription;
    private TextView tvProfileConsultType;
    private TextView tvProfileExpired;
    private LinearLayout lnBenefitDetails;
    private TextView tvProfileInstruction;

    private String layerId;
    private ConsultProfile consultProfile;
    private String title;
    private String childId;

    public InsuranceProfileDetail() {
    }

    /**
     * title is the service or group name the profile was listed under ("" when none); childId is
     * null for the account holder's own benefits.
     */
    public static InsuranceProfileDetail newInstance(String layerId, ConsultProfile consultProfile,
                                                     String title, String childId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("CONSULT_PROFILE", consultProfile);
        args.putString("TITLE", title);
        // The child id travels under the key "PROFILE", and onCreate reads it back from that same
        // key.
        args.putString("PROFILE", childId);
        InsuranceProfileDetail fragment = new InsuranceProfileDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onViewCreated then skips both the event
        // and the filling.
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
            consultProfile = (ConsultProfile) getArguments().getSerializable("CONSULT_PROFILE");
            title = getArguments().getString("TITLE");
            childId = getArguments().getString("PROFILE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_insurance_profile_detail, container, false);
        tvGroupTitle = view.findViewById(R.id.tv_group_title);
        tvProfileName = view.findViewById(R.id.tv_profile_name);
        tvProfileDescription = view.findViewById(R.id.tv_profile_description);
        tvProfileConsultType = view.findViewById(R.id.tv_profile_consult_type);
        tvProfileExpired = view.findViewById(R.id.tv_profile_expired);
        lnBenefitDetails = view.findViewById(R.id.ln_benefit_details);
        tvProfileInstruction = view.findViewById(R.id.tv_profile_instruction);
        callingGoogleAnalytic("Benefits Details");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no profile, the views keep their layout state and no analytics event is sent.
        if (consultProfile == null) {
            return;
        }
        // Account Type is "Child" whenever a child id was passed and "Myself" when it was null.
        TrackingService.logAnalyticsToMixpanel("Viewed Benefit Details", new EventProperty()
                .put("Benefit Name", consultProfile.name)
                .put("Account Type", childId != null ? "Child" : "Myself"));
        onLoadUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 13, getString(R.string.benefit_details), 0);
        setTabVisibility(false);
    }

    private void onLoadUI() {
        // The empty title used when there is no group hides this view through setText.
        setText(tvGroupTitle, title);
        setText(tvProfileName, consultProfile.name);
        setText(tvProfileDescription, consultProfile.description);
        setText(tvProfileConsultType, consultProfile.getConsulType());
        setText(tvProfileInstruction, consultProfile.instruction);
        // The expired label depends only on the flag, not on any date.
        tvProfileExpired.setVisibility(consultProfile.isExpired ? View.VISIBLE : View.GONE);

        // Emptied first so that running onLoadUI again does not add the rows a second time.
        lnBenefitDetails.removeAllViews();
        // Rows are added in this fixed order and empty amounts are skipped; with only coPayment
        // and annualLimit set, the container holds two rows, the co_payment row and then the
        // annual_limit row.
        addDetail(R.string.consultation_fees, consultProfile.consultationFee);
        addDetail(R.string.co_payment, consultProfile.coPayment);
        addDetail(R.string.claim_balance, consultProfile.claimBalance);
        addDetail(R.string.visit_balance, consultProfile.visitBalance);
        addDetail(R.string.annual_limit, consultProfile.annualLimit);
        addDetail(R.string.policy_end_date, consultProfile.policyEndDate);
        addDetail(R.string.other_benefits, consultProfile.otherBenefits);
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so either hides the view; any other text,
        // even a single space, shows it.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * One label and value row; nothing is added for an empty value.
     */
    private void addDetail(int labelId, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Inflated without attaching so the row gets the container's layout params but is added
        // explicitly at the end.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_insurance_profile, lnBenefitDetails, false);
        ((TextView) row.findViewById(R.id.item_text_with_title_tvTitle)).setText(labelId);
        TextView tvContent = row.findViewById(R.id.item_text_with_title_tvContent);
        tvContent.setText(value);
        // The content view is made visible in code rather than left to the row layout's default.
        tvContent.setVisibility(View.VISIBLE);
        lnBenefitDetails.addView(row);
    }
}
