/*
 * Lets the user pick a coverage profile for a consultation from a drop-down, or flip a switch to
 * continue without one, and then collapses into a summary row with edit and info icons. A host
 * calls setListener, then one of the public setup methods: onSetupSelectCoverageView,
 * onUpdateCoverageView, onUpdateExpiredCoverageView, onUpdateEAPCoverageView or
 * onSetupIndoPromoCode. Each stores the context used for fonts and the adapter, and moves between
 * picker and summary by toggling visibility. Choices flow through onSelectCoverage into onNext,
 * which fills the summary and reports to the listener. The chosen index lives in the drop-down's
 * tag, and the SharedManager keys benefit_error_code and promo_code carry state across calls.
 */
package com.project.WhiteCoat.presentation.activities.booking.get_started.form_component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.adapter.CoverageListAdapter;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class SelectCoverageView extends FrameLayout implements View.OnClickListener {

    /**
     * Callbacks to the host. Only onBenefitProfileDetail must be implemented; every other method
     * has an empty default, so a host can ignore the events it does not need.
     */
    public interface onSelectCoverageViewListener {
        /**
         * Fired when the info icon is tapped, with the current selectedBenefitProfile, which is
         * null when no profile is chosen or the switch is on.
         */
        void onBenefitProfileDetail(ConsultProfile profile);

        default void onBenefitProfileNotDetected() {

        }

        default void onNextPromoCode(PromoCode promoCode, ConsultProfile profile) {

        }

        default void onNext(ConsultProfile profile) {

        }

        default void onNextExpired(ConsultProfile profile) {

        }

        default void onAddNewCoverageProfile() {

        }

        default void onDisableContinueButton() {

        }

        default void onContinueWithoutBenefits() {

        }
    }

    /**
     * Rebuilt on each onSetupUI call from profileList and primaryColor, so a colour set by
     * setPrimaryColor reaches the list rows only if it is set before setup.
     */
    CoverageListAdapter coverageListAdapter;
    /**
     * The profiles offered in the drop-down: profileListBefore minus any entry whose name matches
     * R.string.self, ignoring case. Positions stored in the drop-down tag index into this list.
     */
    List<ConsultProfile> profileList;
    onSelectCoverageViewListener listener;
    @BindView(R.id.iv_docIcon)
    ImageView docIcon;
    @BindView(R.id.sw_on_off)
    SwitchCompat mSwitch;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.rl_switch_layout)
    RelativeLayout mSwitchLayout;
    @BindView(R.id.rl_selected_profile)
    RelativeLayout mSelectedProfileLayout;
    @BindView(R.id.iv_info)
    AppCompatImageView mInfoBenefit;
    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_coverage_list)
    AutoCompleteTextView tvCoverageList;

    @BindView(R.id.tv_selected_coverage_profile)
    PrimaryText mTvSelectedCoverageProfile;

    @BindView(R.id.iv_edit)
    AppCompatImageView mEdit;

    @BindView(R.id.tv_without_benefit)
    PrimaryText mTvWithoutBenefit;

    @BindView(R.id.rl_coverage_List_dropdown)
    RelativeLayout rlCoverageList;
    @BindView(R.id.tv_selected_visit_balance)
    PrimaryText mTvSelectedVisitBalance;

    /**
     * Flags copied from onSetupSelectCoverageView's arguments. isART is true exactly when
     * consultType is 4. isbenefitExpired is set by the expired and EAP views and cleared by onNext
     * once it has chosen which listener callback to fire.
     */
    private boolean isRefresh = false , isReload = false, isART = false, isTextBased = false, isNeedHideToggle = false, isbenefitExpired = false;
    /**
     * Stays -1 until initUi or onSetupSelectCoverageView sets it. Values 4 and 20 change how the
     * edit icon, the switch and auto-selection behave.
     */
    private int consultType = -1;
    /**
     * Context passed to every public setup call. getFormattedText loads its bold font through it,
     * so one of those calls must run before any formatted text is built.
     */
    private Context mainActivity;
    List<ConsultProfile> profileListBefore;
    /**
     * A resolved colour value, not a resource id. It starts as R.color.primary_color and is used
     * for the adapter and for the drop-down border tint while the list is open.
     */
    private int primaryColor;

    public SelectCoverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setListener(onSelectCoverageViewListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // The layout is inflated without attaching and then added explicitly. ButterKnife.bind
        // runs after addView so that every @BindView field finds its view inside this FrameLayout.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_coverage_profile, this, false);
        addView(view);
        ButterKnife.bind(this);
        primaryColor = ContextCompat.getColor(context, R.color.primary_color);
    }

    public void initUi(int consultType) {
        this.consultType = consultType;
    }

    /**
     * Takes a colour resource id, resolves it, and tints all four icons with it. The resolved
     * value is kept for later drop-down tinting and for new adapters.
     */
    public void setPrimaryColor(int color) {
        int primaryColor = ContextCompat.getColor(this.getContext(), color);
        ColorStateList colorStateList = ColorStateList.valueOf(primaryColor);
        ImageViewCompat.setImageTintList(mInfoBenefit, colorStateList);
        ImageViewCompat.setImageTintList(ivArrow, colorStateList);
        ImageViewCompat.setImageTintList(docIcon, colorStateList);
        ImageViewCompat.setImageTintList(mEdit, colorStateList);
        this.primaryColor = primaryColor;
    }

    /**
     * Shows the profile inside the picker row with a red suffix built from state, for example
     * "Name\nDescription (Expired)". It sets isbenefitExpired, so the next onNext reports through
     * onNextExpired instead of onNext.
     */
    public void onUpdateExpiredCoverageView(Context context, List<ConsultProfile> data, ConsultProfile consultProfile, String state) {
        if (consultProfile == null) {
            return;
        }
        isbenefitExpired = true;
        mainActivity = context;
        SpannableString spannableString = getFormattedText(consultProfile.name + "\n", consultProfile.description, " (" + state + ")", true);
        tvCoverageList.setText(spannableString);
        tvCoverageList.setTextColor(getContext().getResources().getColor(R.color.text_black));
        mTvSelectedCoverageProfile.setVisibility(View.GONE);
        mInfoBenefit.setVisibility(View.GONE);
        mSelectedProfileLayout.setVisibility(View.GONE);
        onEditHideView(true);
        tvCoverageList.setVisibility(View.VISIBLE);
        rlCoverageList.setVisibility(View.VISIBLE);
        setSwitchLayoutVisibility(true);
    }

    /**
     * Switches to the summary row. A null profile, or one named like R.string.self, shows the
     * no-benefit text and hides the info icon and visit balance. Any other profile shows its name
     * with its description, or the applied-promo text when it carries upfront promo info.
     */
    public void onUpdateCoverageView(Context context, ConsultProfile selectedBenefitProfile) {
        mainActivity = context;
        onEditHideView(false);
        // onEditHideView runs first. With consultType 20 it reads profileList.size(), so
        // profileList must already be set in that case.
        if (selectedBenefitProfile == null || selectedBenefitProfile.name.equalsIgnoreCase(getContext().getString(R.string.self))) {
            SpannableString spannableString = getFormattedText(getResources().getString(R.string.lbl_no_benefit_selected) + "\n", getResources().getString(R.string.lbl_retail_apply), true);
            mTvSelectedCoverageProfile.setText(spannableString);
            mInfoBenefit.setVisibility(View.GONE);
            mTvSelectedVisitBalance.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = getFormattedText(selectedBenefitProfile.name + "\n", selectedBenefitProfile.description, true);
            if (selectedBenefitProfile.getUpfront_promo_code_info() != null) {
                spannableString = getFormattedText(selectedBenefitProfile.name + "\n", getContext().getString(R.string.applied_promo_code), true);
            }
            mTvSelectedCoverageProfile.setText(spannableString);
            onDisplayVistBalance();
        }
        mTvSelectedCoverageProfile.setVisibility(View.VISIBLE);
        mSelectedProfileLayout.setVisibility(View.VISIBLE);
        tvCoverageList.setVisibility(View.GONE);
        rlCoverageList.setVisibility(View.GONE);
        setSwitchLayoutVisibility(false);
        mEdit.setOnClickListener(this);
        mInfoBenefit.setOnClickListener(this);

    }

    /**
     * Shows the promo code as the summary with the applied-promo caption and hides the edit icon.
     * The onNextPromoCode callback is posted so that it fires after the current pass rather than
     * inside this call.
     */
    public void onSetupIndoPromoCode(Context context, PromoCode selectedPromoCode) {
        mainActivity = context;
        onEditHideView(false);
        if (selectedPromoCode != null) {
            SpannableString spannableString = getFormattedText(selectedPromoCode.promoCode + "\n", getContext().getString(R.string.applied_promo_code), true);
            mTvSelectedCoverageProfile.setText(spannableString);
        }
        mTvSelectedCoverageProfile.setVisibility(View.VISIBLE);
        mSelectedProfileLayout.setVisibility(View.VISIBLE);
        mInfoBenefit.setVisibility(View.VISIBLE);
        tvCoverageList.setVisibility(View.GONE);
        rlCoverageList.setVisibility(View.GONE);
        setSwitchLayoutVisibility(false);
        mEdit.setVisibility(View.GONE);
        mEdit.setOnClickListener(this);
        mInfoBenefit.setOnClickListener(this);
        mTvSelectedCoverageProfile.post(() -> listener.onNextPromoCode(selectedPromoCode,null));
    }

    /**
     * Shows the profile name with "(Coming Soon)" as the summary, with an empty error suffix so no
     * red text appears. Like the expired view, it sets isbenefitExpired, which sends the next
     * onNext to onNextExpired.
     */
    public void onUpdateEAPCoverageView(Context context, ConsultProfile consultProfile) {
        if (consultProfile == null) {
            return;
        }
        isbenefitExpired = true;
        mainActivity = context;
        SpannableString spannableString = getFormattedText(consultProfile.name + "(Coming Soon)\n", consultProfile.description, "", true);
        mTvSelectedCoverageProfile.setText(spannableString);
        mTvSelectedCoverageProfile.setVisibility(View.VISIBLE);
        mSelectedProfileLayout.setVisibility(View.VISIBLE);
        tvCoverageList.setVisibility(View.GONE);
        rlCoverageList.setVisibility(View.GONE);
        mTvSelectedVisitBalance.setVisibility(View.GONE);
        setSwitchLayoutVisibility(false);
        mEdit.setOnClickListener(this);
        mInfoBenefit.setOnClickListener(this);
    }

    public void setDescText(String descText) {
        tvDesc.setText(descText);
    }

    /**
     * Main entry point. It stores all flags and filters the list right away, but defers the UI
     * work to the drop-down's message queue. There, onSetupUI attaches the adapter before the
     * stored selection is replayed through the drop-down.
     */
    public void onSetupSelectCoverageView(Context context, List<ConsultProfile> data, boolean isRefresh, ConsultProfile selectedProfile, boolean isCoverageProfileExpired, boolean isReload, boolean isTextBased, int consultType, String profileID, boolean isNeedHideToggle) {
        this.mainActivity = context;
        this.isRefresh = isRefresh;
        this.isART = consultType == 4;
        this.profileListBefore = data;
        this.isReload = isReload;
        this.selectedBenefitProfile = selectedProfile;
        this.consultType = consultType;
        this.isTextBased = isTextBased;
        this.isNeedHideToggle = isNeedHideToggle;
        try {
            // If filtering throws, for example when data is null, the exception is swallowed and
            // profileList keeps its earlier value.
            this.profileList = profileListBefore.stream().filter(consultProfile -> !getContext().getString(R.string.self).equalsIgnoreCase(consultProfile.name)).collect(Collectors.toList());
        } catch (Exception e) {
        }
        setUpEvent();
        tvCoverageList.post(() -> {
            // isWithoutBenefit is synced from the switch before onSetupUI, because onSetupUI uses
            // it to decide whether the info icon shows.
            isWithoutBenefit = mSwitch.isChecked();
            onSetupUI();
            boolean isExpire = true;
            // Error code saved elsewhere under benefit_error_code. Codes 465, 466, 437 and -1 each
            // choose a different label below.
            int errorCode = SharedManager.getInstance().getInt("benefit_error_code");
            int selectedPosition = 0;
            if (selectedProfile != null && !selectedProfile.name.equalsIgnoreCase(getContext().getString(R.string.self))) {
                // The stored selection is matched against profileList by description, not by id. If
                // nothing matches, isExpire stays true and the placeholder text is shown.
                if (!isRefresh || isCoverageProfileExpired) {
                    isExpire = true;
                    for (int i = 0; i < profileList.size(); i++) {
                        if (selectedProfile.description != null && selectedProfile.description.equals(profileList.get(i).description)) {
                            selectedPosition = i;
                            isExpire = false;
                            break;
                        }
                    }
                }
            }
            // An expired profile hides both the edit icon and the switch. A profile that is not
            // continuing with the preferred fee while the code is 465 or 466 shows the switch
            // instead. Both cases disable the host's continue button.
            if (isCoverageProfileExpired) {
                onEditHideView(true);
                setSwitchLayoutVisibility(false);
                listener.onDisableContinueButton();
            } else if (selectedProfile != null && !selectedProfile.isContinuePreferredConsultFee && (errorCode == 466 || errorCode == 465)) {
                setSwitchLayoutVisibility(true);
                listener.onDisableContinueButton();
            }
            if (isExpire) {
                tvCoverageList.setText(R.string.select_profile_text);
                tvCoverageList.setTextColor(getContext().getResources().getColor(R.color.text_black));
            } else {
                ConsultProfile consultProfile = profileList.get(selectedPosition);
                SpannableString spannableString = getFormattedText(consultProfile.name + "\n", consultProfile.description, true);

                if (consultProfile.getUpfront_promo_code_info() != null) {
                    spannableString = getFormattedText(consultProfile.name + "\n", getContext().getString(R.string.applied_promo_code), true);
                }
                // The label depends on the code. Expired with 465/466 gives "Name\nDesc (expired
                // title)" with a red suffix. 437 gives the utilised suffix. -1 gives the plain or
                // promo text. Any other code leaves the text unchanged.
                if (consultProfile.isExpired && !consultProfile.isContinuePreferredConsultFee && (errorCode == 466 || errorCode == 465)) {
                    SpannableString spannableStringExpired = getFormattedText(consultProfile.name + "\n", consultProfile.description, " (" + getContext().getString(R.string.lbl_expired_title) + ")", true);
                    tvCoverageList.setText(spannableStringExpired);
                } else if (errorCode == 437) {
                    SpannableString spannableStringFullyUtilised = getFormattedText(consultProfile.name + "\n", consultProfile.description, " (" + getContext().getString(R.string.lbl_utitlised_title) + ")", true);
                    tvCoverageList.setText(spannableStringFullyUtilised);
                } else if (errorCode == -1) {
                    tvCoverageList.setText(spannableString);
                }
                // Opening the list, selecting selectedPosition and calling performCompletion
                // completes with that row. This goes through the item click listener into
                // onSelectCoverage, as if the user had tapped it, and then the list is closed
                // again.
                tvCoverageList.showDropDown();
                tvCoverageList.setListSelection(selectedPosition);
                tvCoverageList.performCompletion();
                tvCoverageList.dismissDropDown();
                tvCoverageList.setSelection(selectedPosition);
            }
            // With no stored selection on a first setup and the switch off, the picker row is
            // shown in place of the summary so the user must choose.
            if (selectedProfile != null && selectedProfile.name.equalsIgnoreCase(getContext().getString(R.string.self))) {
                mInfoBenefit.setVisibility(GONE);
            } else if (!isRefresh && selectedProfile == null && !isWithoutBenefit) {
                mTvSelectedCoverageProfile.setVisibility(View.GONE);
                mInfoBenefit.setVisibility(View.GONE);
                mSelectedProfileLayout.setVisibility(View.GONE);
                tvCoverageList.setVisibility(View.VISIBLE);
                rlCoverageList.setVisibility(View.VISIBLE);
                setSwitchLayoutVisibility(true);
            }
            // A non-empty profileID that matches an id in profileList is selected last. It
            // therefore overrides any selection made above by matching descriptions.
            boolean isProfileIDNotEmpty = profileID != null && !profileID.isEmpty();
            boolean isContainsProfileId = false;
            if (isProfileIDNotEmpty && (profileList != null && !profileList.isEmpty())) {
                isContainsProfileId = profileList.stream().anyMatch(consultProfile -> Objects.equals(consultProfile.id, profileID));
            }
            if (isProfileIDNotEmpty && isContainsProfileId) {
                onPreSelectCoverage(profileID);
            }
        });
    }

    /**
     * Picks the first profile whose id equals profileId and runs it through the same path as a
     * tap, so the summary and the listener are both updated.
     */
    private void onPreSelectCoverage(String profileId) {
        for (int i = 0; i < profileList.size(); i++) {
            ConsultProfile consultProfile = profileList.get(i);
            if (consultProfile.id != null && consultProfile.id.equals(profileId)) {
                onSelectCoverage(consultProfile, i);
                break;
            }
        }
    }

    /**
     * The edit icon is hidden for consultType 4 or an expired profile. It is also hidden for
     * consultType 20 when the list has at most two entries, because onSetupUI auto-selects in that
     * case.
     */
    private void onEditHideView(boolean isCoverageProfileExpired) {
        if (consultType == 4 || isCoverageProfileExpired) {
            mEdit.setVisibility(View.GONE);
        } else if (consultType == 20 && profileList.size() <= 2) {
            mEdit.setVisibility(View.GONE);
        } else {
            mEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the first visible state for the setup mode. A refresh forces the picker open with the
     * switch off; when isART is true the switch is forced on and locked. A reload rebuilds the
     * summary from the stored error code. Otherwise the switch is hidden.
     */
    private void onSetupUI() {
        if (!isWithoutBenefitSelected()) {
            mInfoBenefit.setVisibility(View.VISIBLE);
        } else {
            mInfoBenefit.setVisibility(View.GONE);
        }
        onEditHideView(false);
        setSwitchLayoutVisibility(!isTextBased);
        if (isRefresh) {
            setSwitchLayoutVisibility(true);
            mSwitch.setChecked(false);
            mSwitchLayout.setClickable(true);
            mSwitchLayout.setEnabled(true);
            if (isART) {
                mSwitch.setChecked(true);
                mSwitch.setClickable(false);
                mSwitch.setEnabled(false);
                mSwitchLayout.setClickable(false);
                mSwitchLayout.setEnabled(false);
            }
            mTvSelectedCoverageProfile.setVisibility(View.GONE);
            mInfoBenefit.setVisibility(View.GONE);
            mSelectedProfileLayout.setVisibility(View.GONE);
            tvCoverageList.setVisibility(View.VISIBLE);
            rlCoverageList.setVisibility(View.VISIBLE);
        } else if (isReload) {
            // Mapping of stored code to view: 465 shows the expired label, 466 the utilised label,
            // 437 the summary plus the utilised suffix, and 439 the EAP view. Any other code shows
            // the normal summary.
            int errorCode = SharedManager.getInstance().getInt("benefit_error_code");
            if (errorCode == 465) {
                onUpdateExpiredCoverageView(mainActivity, profileList, selectedBenefitProfile, getContext().getString(R.string.lbl_expired_title));
            } else if (errorCode == 466) {
                onUpdateExpiredCoverageView(mainActivity, profileList, selectedBenefitProfile, getContext().getString(R.string.lbl_utitlised_title));
            } else if (errorCode == 437) {
                onUpdateCoverageView(mainActivity, selectedBenefitProfile);
                setFullyUtilisedText();
            }else if (errorCode == 439) {
                onUpdateEAPCoverageView(mainActivity,selectedBenefitProfile);
            } else {
                onUpdateCoverageView(mainActivity, selectedBenefitProfile);
            }
        } else {
            setSwitchLayoutVisibility(false);
        }

        coverageListAdapter = new CoverageListAdapter(mainActivity, profileList, primaryColor);
        updateIcon(false);
        coverageListAdapter.notifyDataSetChanged();
        tvCoverageList.setAdapter(coverageListAdapter);
        tvCoverageList.setFocusable(false);
        // A tag of -1 means nothing is selected. onNext and the click handler parse this tag as an
        // index into profileList.
        tvCoverageList.setTag(-1);
        tvCoverageList.setFocusableInTouchMode(false);
        // A threshold of 0 lets showDropDown list every profile without the user typing, and focus
        // is disabled so the field acts as a button.
        tvCoverageList.setThreshold(0);
        tvCoverageList.setOnClickListener(this);
        updateDropdownHeight();

        // For consultType 20, exactly two profiles means the first is auto-selected and the
        // listener is notified. More than two shows the edit icon so the user can change the
        // choice.
        if (consultType == 20) {
            if (profileList.size() == 2) {
                onSelectCoverage(profileList.get(0), 0);
            }
            if (profileList.size() > 2) {
                mEdit.setVisibility(View.VISIBLE);
            }
        }

    }

    public void updateIcon(boolean isExpanded) {
        // The arrow drawable is swapped through the injector wrapper instead of being set directly
        // on the ImageView.
        InstrumentInjector.Resources_setImageResource(ivArrow, isExpanded ? R.drawable.dropdown_arrow_up : R.drawable.dropdown_arrow_down);
    }

    /**
     * The list height is the row height times the item count plus 40 px, capped at dp_250. For
     * example, with 50 px rows and a 750 px cap, 3 items give 190 px, while 20 items give 1000 px
     * and are capped at 750.
     */
    private void updateDropdownHeight() {
        Resources resources = getResources();
        int itemHeightPixels = (int) resources.getDimension(R.dimen.row_size);
        int maxHeightPixels = (int) resources.getDimension(R.dimen.dp_250);
        if (coverageListAdapter.getCount() * itemHeightPixels > maxHeightPixels) {
            tvCoverageList.setDropDownHeight(maxHeightPixels);
        } else {
            tvCoverageList.setDropDownHeight(itemHeightPixels * coverageListAdapter.getCount() + 40);
        }
        tvCoverageList.setDropDownBackgroundResource(R.color.white);
        tvCoverageList.setDropDownVerticalOffset((int) resources.getDimension(R.dimen.dp_15));
    }

    private void setUpEvent() {
        mEdit.setOnClickListener(this);
        mSwitchLayout.setOnClickListener(this);
        mInfoBenefit.setOnClickListener(this);

        // Taps in the open list resolve the profile from the adapter at that position, which may
        // be filtered, and hand it to onSelectCoverage.
        tvCoverageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsultProfile consultProfile = (ConsultProfile) parent.getItemAtPosition(position);
                onSelectCoverage(consultProfile, position);
            }
        });

        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rlCoverageList.setBackgroundTintList(null);
            // Turning the switch on clears the selection, greys out and disables the picker,
            // resets the tag to -1, and calls onNext, which shows the no-benefit summary and
            // reports a null profile.
            if (isChecked) {
                selectedBenefitProfile = null;
                isWithoutBenefit = true;
                tvCoverageList.setEnabled(false);
                rlCoverageList.setEnabled(false);
                rlCoverageList.setBackgroundResource(R.drawable.dropdown_bg_disable);
                tvCoverageList.setText(getContext().getString(R.string.select_profile_text));
                tvCoverageList.setTag(-1);
                tvCoverageList.setTextColor(getResources().getColor(R.color.grey2_color));
                ivArrow.setColorFilter(getResources().getColor(R.color.grey2_color));
                mTvSelectedVisitBalance.setVisibility(View.GONE);
                onNext();
            } else {
                // Turning the switch off disables the host's continue button until a new choice is
                // made. The neutral border comes back only when the picker shows the placeholder,
                // empty text, or an expired or utilised label.
                listener.onDisableContinueButton();
                isWithoutBenefit = false;
                tvCoverageList.setEnabled(true);
                rlCoverageList.setEnabled(true);
                String preSelectedBenefit = tvCoverageList.getText().toString();
                boolean isEmptyOrSelectBenefit = preSelectedBenefit.contains(getContext().getString(R.string.lbl_expired_title))
                        || preSelectedBenefit.contains(getContext().getString(R.string.lbl_utitlised_title))
                        || Utility.isEmpty(preSelectedBenefit)
                        || preSelectedBenefit.equals(getContext().getString(R.string.select_profile_text));
                if (isEmptyOrSelectBenefit) {
                    rlCoverageList.setBackgroundResource(R.drawable.dropdown_bg_rectangle);
                }
                tvCoverageList.setTextColor(getResources().getColor(R.color.grey4_color));
            }
        });
    }

    /**
     * The id "-1" marks a row that asks the host to add a new profile; no selection is stored for
     * it. A profile that the adapter does not contain is ignored.
     */
    private void onSelectCoverage(ConsultProfile consultProfile, int position) {
        updateIcon(false);
        if ("-1".equals(consultProfile.id)) {
            tvCoverageList.setText(getContext().getString(R.string.select_profile_text));
            tvCoverageList.setTextColor(getContext().getResources().getColor(R.color.bg_ecard_color));
            listener.onAddNewCoverageProfile();
            return;
        }
        if (coverageListAdapter.getPosition(consultProfile) == -1) {
            return;
        }
        tvCoverageList.setSelection(position);
        tvCoverageList.setTextColor(getResources().getColor(R.color.text_color));
        tvCoverageList.setAllCaps(false);
        SpannableString spannableString = getFormattedText(consultProfile.name + "\n", consultProfile.description, true);
        // An expired profile that is not continuing with the preferred fee is shown with
        // "(Expired)" and kept as the tag, but onNext is not called. The switch is shown so the
        // user can continue without a benefit.
        if (consultProfile.isExpired && !consultProfile.isContinuePreferredConsultFee) {
            SpannableString spannableExpiredString = getFormattedText(consultProfile.name + "\n", consultProfile.description, "(Expired)", true);
            tvCoverageList.setText(spannableExpiredString);
            tvCoverageList.setTag(position);
            setSwitchLayoutVisibility(true);
        } else {
            if (consultProfile.getUpfront_promo_code_info() != null) {
                // The profile's upfront promo info is saved as JSON under promo_code, or an empty
                // string when it has none. The click handlers read this key to highlight the
                // matching row.
                SharedManager.getInstance().putString("promo_code", GsonUtils.getInstance().getParser().toJson(consultProfile.getUpfront_promo_code_info()));
            } else {
                SharedManager.getInstance().putString("promo_code", "");
            }
            tvCoverageList.setText(spannableString);
            tvCoverageList.setTag(position);
            setSwitchLayoutVisibility(false);
            mInfoBenefit.setVisibility(View.VISIBLE);
            rlCoverageList.setBackgroundResource(R.drawable.bg_rounded_rect_lightgrey);
            rlCoverageList.setBackgroundTintList(null);
            onNext();
        }
    }

    /**
     * Visibility rules, in order: consultType 20 or isNeedHideToggle always hide the switch, and
     * isTextBased also hides it. Otherwise it shows exactly when isVisible is true. For example,
     * consultType 4, not text-based and isVisible true gives VISIBLE.
     */
    private void setSwitchLayoutVisibility(boolean isVisible) {
        boolean isUpfrontConsult = consultType == 20;
        if (isUpfrontConsult || isNeedHideToggle) {
            mSwitchLayout.setVisibility(GONE);
        } else {
            if (isTextBased || (!isVisible && !isUpfrontConsult)) {
                mSwitchLayout.setVisibility(GONE);
            } else {
                mSwitchLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The text is built as title+text+error (bold) or text+title+error. Each span is placed at the
     * first indexOf match. For "Plan A\n", "Covered" and " (Expired)" this gives bold 0–7, 11sp
     * 7–14, and red 11sp 14–24. An empty string gives a zero-length span at 0.
     */
    private SpannableString getFormattedText(String title, String text, String error, boolean isBold) {
        if (text == null) {
            text = "";
        }
        String wholeText = isBold ? title + text + error : text + title + error;
        SpannableString spannableString = new SpannableString(wholeText);
        final Typeface typeface = ResourcesCompat.getFont(mainActivity, R.font.sf_ui_text_bold);
        // The bold font's own style is used when the font loads. Otherwise it falls back to
        // Typeface.BOLD.
        int style = typeface != null ? typeface.getStyle() : Typeface.BOLD;
        int indexOfBenefit = spannableString.toString().indexOf(title);
        spannableString.setSpan(new StyleSpan(style), indexOfBenefit, indexOfBenefit + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int firstText = spannableString.toString().indexOf(text);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), firstText, firstText + text.length(), 0);

        int indexOfErrorText = spannableString.toString().indexOf(error);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), indexOfErrorText, indexOfErrorText + error.length(), 0);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexOfErrorText, indexOfErrorText + error.length(), 0);
        return spannableString;
    }

    /**
     * Two-part form of the formatter with no error suffix: the bold title followed by an 11sp text
     * part, each located by its first occurrence in the combined string.
     */
    private SpannableString getFormattedText(String title, String text, boolean isBold) {
        if (text == null) {
            text = "";
        }
        String wholeText = isBold ? title + text : text + title;

        SpannableString spannableString = new SpannableString(wholeText);
        final Typeface typeface = ResourcesCompat.getFont(mainActivity, R.font.sf_ui_text_bold);
        int style = typeface != null ? typeface.getStyle() : Typeface.BOLD;
        int indexOfBenefit = spannableString.toString().indexOf(title);
        spannableString.setSpan(new StyleSpan(style), indexOfBenefit, indexOfBenefit + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexOfRoyal = spannableString.toString().indexOf(text);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), indexOfRoyal, indexOfRoyal + text.length(), 0);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        // The info tap reports the current selection. Picker taps open the list only while the
        // switch is off. An edit tap reopens the picker. A tap on the switch row toggles the
        // switch, which runs its checked listener.
        if (view.getId() == R.id.iv_info) {
            listener.onBenefitProfileDetail(selectedBenefitProfile);
        } else if (view.getId() == R.id.tv_coverage_list || view.getId() == R.id.rl_coverage_List_dropdown) {
            hideKeyboard(getContext());
            if (!mSwitch.isChecked()) {
                if (!tvCoverageList.getText().toString().trim().equals("")) {
                    // Clearing the filter restores the full list. Then the row at the tag's
                    // position is marked in the adapter, provided the tag holds a real index.
                    coverageListAdapter.getFilter().filter(null);
                    int position = Integer.parseInt(view.getTag().toString());
                    if (position > -1) {
                        coverageListAdapter.setProfileList(profileList, position);
                    }
                }

                PromoCode upfrontPromoCode = new PromoCode();
                String savedCode = SharedManager.getInstance().getString("promo_code", "");
                if (Utility.isNotEmpty(savedCode)) {
                    upfrontPromoCode = GsonUtils.getInstance().getParser().fromJson(savedCode, PromoCode.class);
                }
                // A row whose name matches the saved promo code name, ignoring case, is marked
                // with the extra flag so the open list shows it as the promo row.
                String selectedPromoCode = upfrontPromoCode.name;
                if (Utility.isNotEmpty(selectedPromoCode)) {
                    List<ConsultProfile> findList = profileList.stream().filter(profileItem -> Utility.isNotEmpty(profileItem.name) && profileItem.name.equalsIgnoreCase(selectedPromoCode)).collect(Collectors.toList());
                    if (findList.size() > 0) {
                        int filteredListPosition = profileList.indexOf(findList.get(0));
                        if (filteredListPosition > -1) {
                            coverageListAdapter.setProfileList(profileList, filteredListPosition, true);
                        }
                    }
                }
                // The list opens 50 ms later through a Handler, after the keyboard hide and the
                // adapter updates above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCoverageList.showDropDown();
                    }
                }, 50);
                rlCoverageList.setBackgroundResource(R.drawable.bg_rounded_rect_primary_color);
                rlCoverageList.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
            }
        } else if (view.getId() == R.id.btn_next) {
            onNext();
        } else if (view.getId() == R.id.iv_edit) {
            mTvSelectedCoverageProfile.setVisibility(View.GONE);
            mInfoBenefit.setVisibility(View.GONE);
            mSelectedProfileLayout.setVisibility(View.GONE);
            tvCoverageList.setVisibility(View.VISIBLE);
            rlCoverageList.setVisibility(View.VISIBLE);
            setSwitchLayoutVisibility(true);
            PromoCode upfrontPromoCode = new PromoCode();
            String savedCode = SharedManager.getInstance().getString("promo_code", "");
            if (Utility.isNotEmpty(savedCode)) {
                upfrontPromoCode = GsonUtils.getInstance().getParser().fromJson(savedCode, PromoCode.class);
            }
            String selectedPromoCode = upfrontPromoCode.name;
            // Applies when the user is not an Indonesian user and no promo name is saved: the
            // picker shows the applied-promo text only if the selected profile carries upfront
            // promo info. Otherwise the picker shows the profile whose name matches the saved
            // promo code.
            if (!MasterDataUtils.getInstance().isIndonesianUser() && !Utility.isNotEmpty(selectedPromoCode)) {
                if (selectedBenefitProfile != null && selectedBenefitProfile.getUpfront_promo_code_info() != null) {
                    SpannableString spannableString = getFormattedText(selectedBenefitProfile.name + "\n", getContext().getString(R.string.applied_promo_code), true);
                    tvCoverageList.setText(spannableString);
                }
            } else {
                List<ConsultProfile> findList = profileList.stream().filter(profileItem -> Utility.isNotEmpty(profileItem.name) && profileItem.name.equalsIgnoreCase(selectedPromoCode)).collect(Collectors.toList());
                if (findList != null && findList.size() > 0) {
                    SpannableString spannableString = getFormattedText(findList.get(0).name + "\n", getContext().getString(R.string.applied_promo_code), true);
                    tvCoverageList.setText(spannableString);
                }
            }
        } else if (view.getId() == R.id.rl_switch_layout) {
            mSwitch.setChecked(!mSwitch.isChecked());
        }
    }

    /**
     * selectedBenefitProfile must be non-null. When the balance is empty, the balance view is
     * hidden.
     */
    private void onDisplayVistBalance() {
        if (Utility.isNotEmpty(selectedBenefitProfile.visitBalance)) {
            mTvSelectedVisitBalance.setVisibility(View.VISIBLE);
            // Shows text such as "Visit balance: 3", using the label from R.string.visit_balance.
            mTvSelectedVisitBalance.setText(getResources().getString(R.string.visit_balance) + ": " + selectedBenefitProfile.visitBalance);
        } else {
            mTvSelectedVisitBalance.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the picker into the summary. Without a benefit it always reports null through
     * onNext, because isbenefitExpired is cleared first. Otherwise it reads the profile at the tag
     * index, and reports through onNextExpired once if the expired flag is set.
     */
    private void onNext() {
        onEditHideView(false);
        tvCoverageList.setVisibility(View.GONE);
        rlCoverageList.setVisibility(View.GONE);
        setSwitchLayoutVisibility(false);
        if (isWithoutBenefit) {
            selectedBenefitProfile = null;
            SpannableString spannableString = getFormattedText(getResources().getString(R.string.lbl_no_benefit_selected) + "\n", getResources().getString(R.string.lbl_retail_apply), true);
            mTvSelectedCoverageProfile.setText(spannableString);
            mInfoBenefit.setVisibility(View.GONE);
            isbenefitExpired = false;
            mTvSelectedVisitBalance.setVisibility(View.GONE);
        } else {
            // A tag of -1 leaves the previous selectedBenefitProfile and summary text unchanged,
            // but the listener is still notified.
            int position = Integer.parseInt(tvCoverageList.getTag().toString());
            if (position > -1) {
                selectedBenefitProfile = profileList.get(position);
                SpannableString spannableString = getFormattedText(selectedBenefitProfile.name + "\n", selectedBenefitProfile.description, true);
                if (selectedBenefitProfile.getUpfront_promo_code_info() != null) {
                    spannableString = getFormattedText(selectedBenefitProfile.name + "\n", getContext().getString(R.string.applied_promo_code), true);
                }
                mTvSelectedCoverageProfile.setText(spannableString);
                onDisplayVistBalance();
            }
        }
        mTvSelectedCoverageProfile.setVisibility(View.VISIBLE);
        mSelectedProfileLayout.setVisibility(View.VISIBLE);
        if (!isbenefitExpired) {
            listener.onNext(selectedBenefitProfile);
        } else {
            listener.onNextExpired(selectedBenefitProfile);
            isbenefitExpired = false;
        }
    }

    public void setFullyUtilisedText() {
        // Needs a non-null selectedBenefitProfile. onSetupUI calls this right after
        // onUpdateCoverageView for code 437.
        SpannableString spannableStringFullyUtilised = getFormattedText(selectedBenefitProfile.name + "\n", selectedBenefitProfile.description, " (" + getContext().getString(R.string.lbl_utitlised_title) + ")", true);
        mTvSelectedCoverageProfile.setText(spannableStringFullyUtilised);
    }

    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    /**
     * Fades the whole view to 20% opacity and blocks clicks when false. The edit icon is toggled
     * separately because it has its own click listener.
     */
    public void onChangeActiveState(boolean isReload) {
        if (isReload) {
            setAlpha(1.0f);
            setClickable(true);
            setEnabled(true);
            mEdit.setClickable(true);

        } else {
            setAlpha(0.2f);
            setClickable(false);
            setEnabled(false);
            mEdit.setClickable(false);
        }
    }

    /**
     * The current choice, passed to the listener on next and on info taps. It is null when nothing
     * is chosen or when the switch is on.
     */
    private ConsultProfile selectedBenefitProfile = null;

    /**
     * Mirrors the switch. It is set by its checked listener and synced in the setup runnable.
     */
    private boolean isWithoutBenefit = false;

    public boolean isWithoutBenefitSelected() {
        return isWithoutBenefit;
    }

    /**
     * Hides the switch row and makes the edit icon invisible, so the icon still keeps its layout
     * space.
     */
    public void initMalayaTbtcView() {
        mSwitchLayout.setVisibility(GONE);
        mEdit.setVisibility(INVISIBLE);
    }

}
