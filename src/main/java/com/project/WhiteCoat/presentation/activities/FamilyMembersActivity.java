/*
 * Each onResume fetches the children from the network. The result is cached in MasterDataUtils and
 * rebuilt into two parallel lists, members and the adapter's rows, so a clicked position indexes
 * the matching profile. A click either returns the member as a result or, when only viewing, opens
 * sharing for a child. The subscription lives for the whole activity and is unsubscribed in
 * onDestroy.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The family group: the member and their children, and adding a family member. Shown for viewing
 * (isViewOnly), a child opens sharing that child with another parent; otherwise the chosen member
 * is returned as JSON under EXTRA_PROFILE. Opened after "add_child" was set (by the booking form),
 * it goes straight on to adding a child.
 */
public class FamilyMembersActivity extends BaseActivity {

    public static final int SHOW_FAMILY_MEMBER = 0;

    public static final String EXTRA_SHOW_TYPE = "EXTRA_SHOW_TYPE";
    public static final String EXTRA_IS_VIEW_ONLY = "EXTRA_IS_VIEW_ONLY";
    public static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Kept in the same order as the adapter's rows, so row i is members.get(i).
     */
    private final List<ProfileInfo> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Defaults to true, so without an intent the screen only views and never returns a result.
     */
    private boolean isViewOnly = true;
    /**
     * Tells whether row 0 is the member's own profile. It is false when MasterDataUtils has no
     * profile, and then row 0 is a child.
     */
    private boolean isFirstRowMe = false;

    public static Intent getCallingIntent(Context context, int showType, boolean isViewOnly) {
        Intent intent = new Intent(context, FamilyMembersActivity.class);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        intent.putExtra(EXTRA_IS_VIEW_ONLY, isViewOnly);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_members);
        if (getIntent() != null) {
            // A missing extra also falls back to view-only.
            isViewOnly = getIntent().getBooleanExtra(EXTRA_IS_VIEW_ONLY, true);
        }

        TextView tvTitle = findViewById(R.id.family_tvTitle);
        ListView lvMembers = findViewById(R.id.family_lvMembers);
        TextView btnAdd = findViewById(R.id.family_btnAdd);

        tvTitle.setText(R.string.family_group);
        btnAdd.setText(R.string.add_a_family_member);
        btnAdd.setOnClickListener(v -> openAddFamilyMember());

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvMembers.setAdapter(adapter);
        lvMembers.setOnItemClickListener((parent, view, position, id) -> onMemberClicked(position));

        // The flag is reset before opening, so the jump to adding happens once. The
        // savedInstanceState check stops a recreated activity from opening the add screen again.
        if (savedInstanceState == null && SharedManager.getInstance().getBoolean("add_child", false)) {
            SharedManager.getInstance().putBoolean("add_child", false);
            openAddFamilyMember();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a member added meanwhile shows up.
        loadMembers();
    }

    private void loadMembers() {
        // Shows loading while the request runs and hides it when the request completes or fails.
        subscription.add(NetworkService.getListChildProfile()
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ChildrenProfile>() {
                    @Override
                    public void onNext(ChildrenProfile childrenProfile) {
                        List<ProfileInfo> children = childrenProfile != null ? childrenProfile.getChildren() : null;
                        // Caches a copy of the children for other screens; a null list stays null.
                        MasterDataUtils.getInstance().setChildProfileInfo(children != null ? new ArrayList<>(children) : null);
                        showMembers(children);
                    }
                }));
    }

    /**
     * Rebuilds both lists from scratch. With the member and two children, rows 0, 1 and 2 map to
     * the member, the first child and the second child.
     */
    private void showMembers(List<ProfileInfo> children) {
        members.clear();
        List<String> rows = new ArrayList<>();
        ProfileInfo me = MasterDataUtils.getInstance().getProfileInfo();
        isFirstRowMe = me != null;
        if (me != null) {
            members.add(me);
            rows.add(getString(R.string.family_member_me, me.getFullName()));
        }
        if (children != null) {
            for (ProfileInfo child : children) {
                members.add(child);
                rows.add(getString(R.string.family_member_child, child.getFullName()));
            }
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    private void onMemberClicked(int position) {
        // The ListView position matches the members index because showMembers adds to both lists
        // in the same order.
        ProfileInfo member = members.get(position);
        if (!isViewOnly) {
            // When picking, any row, the member's own included, is returned.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROFILE, WCApp.GSON.toJson(member)));
            finish();
            return;
        }
        // The member's own profile is edited from the More tab; a child can be shared.
        if (!(isFirstRowMe && position == 0)) {
            Navigator.showShareChildScreen(this, member);
        }
    }

    private void openAddFamilyMember() {
        // Adding happens on another screen. The new member appears on return because onResume
        // reloads the list.
        startActivity(SelectProfileActivity.getCallingIntent(this, true, false, true, null, 0, 0, true));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending request from calling showMembers on a destroyed activity.
        subscription.unsubscribe();
        super.onDestroy();
    }
}
