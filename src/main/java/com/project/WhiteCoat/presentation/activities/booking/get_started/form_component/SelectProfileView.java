package com.project.WhiteCoat.presentation.activities.booking.get_started.form_component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking form section "who is this consultation for": a list with the main profile ("myself"),
 * each child and an "add a profile" row. Picking a row shows it as the chosen patient with an edit
 * action; edit shows the list again.
 */
public class SelectProfileView extends FrameLayout {

    /**
     * A child of this age or older is not booked for from the parent's account; the view hands it
     * to onChildOver16 instead.
     */
    public static final int CHILD_OWN_ACCOUNT_AGE = 16;

    public interface onSelectProfileViewListener {
        void onChildOver16(ProfileInfo childRelationshipVO);

        /**
         * isMyself is true for the main profile; isRefresh is true when another patient was chosen
         * before, so what depends on the patient (the benefit) has to be chosen again.
         */
        void onNext(ProfileInfo info, boolean isMyself, boolean isRefresh);

        void onAddNewChildAccount();

        /**
         * The patient is being changed, so the form can't go on.
         */
        void onDisableContinueButton();

        void onActiveBenefitUI(boolean active);
    }

    private onSelectProfileViewListener listener;
    private TextView tvSelectedProfile;
    private TextView tvEdit;
    private LinearLayout llSelectedProfile;
    private LinearLayout llProfileList;

    private final List<ProfileInfo> children = new ArrayList<>();
    private ProfileInfo currentProfile;
    private boolean isHideMySelf = false;
    private int consultType = -1;
    private int primaryColor;

    public SelectProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_profile_view, this, false);
        addView(view);
        tvSelectedProfile = view.findViewById(R.id.tv_selected_profile);
        tvEdit = view.findViewById(R.id.tv_profile_edit);
        llSelectedProfile = view.findViewById(R.id.ll_selected_profile);
        llProfileList = view.findViewById(R.id.ll_profile_list);
        primaryColor = ContextCompat.getColor(context, R.color.primary_color);
        tvEdit.setOnClickListener(v -> onEdit());
        buildProfileRows();
    }

    public void setListener(onSelectProfileViewListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a colour resource id.
     */
    public void setPrimaryColor(int color) {
        primaryColor = ContextCompat.getColor(getContext(), color);
        tvEdit.setTextColor(primaryColor);
        buildProfileRows();
    }

    /**
     * Hides the "myself" row (services only for children).
     */
    public void isHideMySelf(Context context, boolean isHide) {
        isHideMySelf = isHide;
        buildProfileRows();
    }

    /**
     * Fills the list with the children. A non-null selected profile is chosen at once, as if
     * tapped (after the current message, so a listener set right after this call gets it); with
     * null, a patient already chosen stays chosen.
     */
    public void onSetupSelectProfileView(List<ProfileInfo> childProfiles, int consultType, ProfileInfo selectedProfile) {
        this.consultType = consultType;
        children.clear();
        if (childProfiles != null) {
            for (ProfileInfo child : childProfiles) {
                if (child != null) children.add(child);
            }
        }
        buildProfileRows();
        if (selectedProfile != null) {
            post(() -> onSelectProfile(selectedProfile));
        } else if (currentProfile == null) {
            showList();
        }
    }

    /**
     * Shows the profile as the chosen patient without telling the listener.
     */
    public void onUpdateProfileView(Context context, ProfileInfo profileInfo, int serviceType) {
        if (profileInfo == null) {
            initSelectLayout();
            return;
        }
        currentProfile = profileInfo;
        showSummary(profileInfo);
    }

    /**
     * Back to no patient chosen, with the list shown.
     */
    public void initSelectLayout() {
        currentProfile = null;
        showList();
    }

    /**
     * The patient can't be changed here.
     */
    public void initMalayaTbtcView() {
        tvEdit.setVisibility(INVISIBLE);
    }

    public ProfileInfo getCurrentProfile() {
        return currentProfile;
    }

    private void buildProfileRows() {
        llProfileList.removeAllViews();
        ProfileInfo mainProfile = MasterDataUtils.getInstance().getProfileInfo();
        if (!isHideMySelf && mainProfile != null) {
            addRow(getContext().getString(R.string.for_myself) + " - " + mainProfile.getFullName(), v -> onSelectProfile(mainProfile));
        }
        for (ProfileInfo child : children) {
            addRow(getContext().getString(R.string.for_mychild) + " - " + child.getFullName(), v -> onSelectProfile(child));
        }
        addRow(getContext().getString(R.string.add_a_profile), v -> {
            if (listener != null) listener.onAddNewChildAccount();
        });
    }

    private void addRow(String title, OnClickListener onClickListener) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setTextColor(primaryColor);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);
        row.setOnClickListener(onClickListener);
        llProfileList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A child of CHILD_OWN_ACCOUNT_AGE or older goes to onChildOver16 and is not chosen.
     */
    private void onSelectProfile(ProfileInfo profileInfo) {
        if (profileInfo.isChild() && profileInfo.getAge() >= CHILD_OWN_ACCOUNT_AGE) {
            if (listener != null) listener.onChildOver16(profileInfo);
            return;
        }
        boolean isRefresh = currentProfile != null && !currentProfile.getId().equals(profileInfo.getId());
        currentProfile = profileInfo;
        showSummary(profileInfo);
        if (listener != null) {
            listener.onNext(profileInfo, profileInfo.isParent(), isRefresh);
            listener.onActiveBenefitUI(true);
        }
    }

    private void onEdit() {
        showList();
        if (listener != null) {
            listener.onDisableContinueButton();
            listener.onActiveBenefitUI(false);
        }
    }

    private void showSummary(ProfileInfo profileInfo) {
        String prefix = getContext().getString(profileInfo.isParent() ? R.string.for_myself : R.string.for_mychild);
        tvSelectedProfile.setText(prefix + " - " + profileInfo.getFullName());
        llSelectedProfile.setVisibility(VISIBLE);
        llProfileList.setVisibility(GONE);
    }

    private void showList() {
        llSelectedProfile.setVisibility(GONE);
        llProfileList.setVisibility(VISIBLE);
    }
}
