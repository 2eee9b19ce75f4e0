/*
 * Lists selectable profiles in a bottom sheet. The constructor fills it with the signed-in member
 * followed by their children from the shared master data. setProfileInfos swaps in a caller's list
 * and switches to children-only mode, which updateNewProfile then follows when it rebuilds.
 * fillProfiles is where rows are built: it clears the container and adds one tappable row for each
 * non-null profile.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks who the consultation is for: the signed-in member and their children, or only the
 * profiles given to setProfileInfos. Picking one closes the sheet and tells the listener with the
 * consult type the dialog was opened for. Close, back and outside taps pick nothing.
 */
public class DialogSelectAccount extends WCDialog {

    public interface OnSelectAccountListener {
        void onSelected(ProfileInfo profileInfo, int consultType);
    }

    private final OnSelectAccountListener listener;
    private final int consultType;
    /**
     * Container for the profile rows; fillProfiles clears and refills it on every call.
     */
    private final LinearLayout lnProfiles;
    /**
     * Set by setProfileInfos; then only these profiles are offered and updateNewProfile reloads
     * the children.
     */
    private boolean isChildrenOnly = false;

    public DialogSelectAccount(Context context, Activity activity, FragmentManager fragmentManager,
                               OnSelectAccountListener listener, int consultType) {
        super(context);
        this.listener = listener;
        this.consultType = consultType;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_account);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Full width, content height and bottom gravity make the dialog sit as a sheet along
            // the bottom edge.
            window.setGravity(Gravity.BOTTOM);
        }

        lnProfiles = findViewById(R.id.ln_profiles);
        TextView tvTitle = findViewById(R.id.title);
        ImageView btnClose = findViewById(R.id.btnClose);
        tvTitle.setText(R.string.who_is_this_consultation_for);
        btnClose.setOnClickListener(v -> dismiss());
        fillProfiles(allProfiles());
    }

    /**
     * Replaces the rows the constructor built. From then on, updateNewProfile reloads only the
     * saved children and does not reuse this list.
     */
    public void setProfileInfos(List<ProfileInfo> profileInfos) {
        isChildrenOnly = true;
        fillProfiles(profileInfos);
    }

    /**
     * Reloads the list from the saved profiles, e.g. after a child was added.
     */
    public void updateNewProfile() {
        // In children-only mode the caller's list is not kept; the saved child profiles are read
        // fresh each time.
        if (isChildrenOnly) {
            fillProfiles(MasterDataUtils.getInstance().getChildProfileInfo());
        } else {
            fillProfiles(allProfiles());
        }
    }

    /**
     * Builds the member-first list: the saved profile if present, then every saved child. If
     * neither exists, the list and the sheet are empty.
     */
    private List<ProfileInfo> allProfiles() {
        List<ProfileInfo> profiles = new ArrayList<>();
        ProfileInfo myself = MasterDataUtils.getInstance().getProfileInfo();
        if (myself != null) {
            profiles.add(myself);
        }
        List<ProfileInfo> children = MasterDataUtils.getInstance().getChildProfileInfo();
        if (children != null) {
            profiles.addAll(children);
        }
        return profiles;
    }

    private void fillProfiles(List<ProfileInfo> profiles) {
        lnProfiles.removeAllViews();
        // A null list leaves the sheet empty instead of failing.
        if (profiles == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProfileInfo profile : profiles) {
            if (profile == null) continue;
            View row = inflater.inflate(R.layout.item_select_account, lnProfiles, false);
            TextView tvName = row.findViewById(R.id.tv_name);
            TextView tvRelationship = row.findViewById(R.id.tv_relationship);
            tvName.setText(profile.getFullName());
            // The label follows isChild, not the row's position. A child shows its relationship,
            // hidden when empty, and anyone else gets the for-myself label.
            if (profile.isChild()) {
                String relationship = profile.getRelationship();
                tvRelationship.setText(TextUtils.isEmpty(relationship) ? "" : relationship);
                tvRelationship.setVisibility(TextUtils.isEmpty(relationship) ? View.GONE : View.VISIBLE);
            } else {
                tvRelationship.setText(R.string.for_myself);
                tvRelationship.setVisibility(View.VISIBLE);
            }
            // Each row's lambda captures its own profile. The sheet closes first, and the consult
            // type given at construction is passed back unchanged.
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelected(profile, consultType);
                }
            });
            lnProfiles.addView(row);
        }
    }
}
