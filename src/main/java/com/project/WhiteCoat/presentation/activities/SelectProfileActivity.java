/*
 * Hosts the profile selection flow as a stack of fragments. Launch extras choose whether the flow
 * opens on the profile-type picker or on the general profile list. The back arrow, the close
 * button and the device back button share one path, which either pops a fragment, finishes the
 * activity, or asks for confirmation first. onCreate relies on the launch-extra fields already
 * being filled when it picks the first fragment. displayHomeButton sets the flag that decides
 * whether closing pops a fragment.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.interfaces.InteractionListener;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.fragment.SelectGeneralProfileFragment;
import com.project.WhiteCoat.presentation.fragment.SelectProfileTypeFragment;

public class SelectProfileActivity extends BaseActivityNew implements InteractionListener {
    /**
     * These keys are shared by getCallingIntent and receivedDataFromIntent; changing one side
     * alone breaks the hand-off.
     */
    public static final String EXTRA_IS_BLUE_UI = "EXTRA_IS_BLUE_UI";
    public static final String EXTRA_START_WITH_ADD_NEW_PROFILE = "EXTRA_START_WITH_ADD_NEW_PROFILE";
    public static final String EXTRA_IS_REMOVING_PROFILES = "EXTRA_IS_REMOVING_PROFILES";
    public static final String EXTRA_CHILD_ID  = "EXTRA_CHILD_ID";
    public static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    public static final String EXTRA_PROFILE_TYPE= "EXTRA_PROFILE_TYPE";
    public static final String EXTRA_IS_FROM_MORE = "EXTRA_IS_FROM_MORE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select_profile_btnBack)
    ImageView btnBack;
    @BindView(R.id.select_profile_btnClose)
    ImageView btnClose;

    @BindView(R.id.tv_title)
    public PrimaryText tvTitle;

    private boolean isBlueUI = true;
    private boolean startWithAddNewProfile = false;
    private boolean isRemovingProfiles = false;
    private String childId = null;
    private int serviceType= 0;
    private boolean isFromConfirmProfileType=false;
    private int profileType;
    private boolean isFromMore = false;


    public static Intent getCallingIntent(Context context, boolean isBlueUI, boolean isRemovingProfiles,
                                          boolean startWithAddNewProfile, String childId,int cosultType, int profileType,
                                          boolean isFromMore) {
        Intent intent = new Intent(context, SelectProfileActivity.class);
        intent.putExtra(EXTRA_IS_BLUE_UI, isBlueUI);
        intent.putExtra(EXTRA_IS_REMOVING_PROFILES, isRemovingProfiles);
        intent.putExtra(EXTRA_START_WITH_ADD_NEW_PROFILE, startWithAddNewProfile);
        intent.putExtra(EXTRA_CHILD_ID,childId);
        intent.putExtra(EXTRA_CONSULT_TYPE,cosultType);
        intent.putExtra(EXTRA_PROFILE_TYPE,profileType);
        intent.putExtra(EXTRA_IS_FROM_MORE,isFromMore);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_profile);

        setupActionBar();

        // With add-new set, the type picker opens first and receives serviceType and profileType;
        // otherwise the general list opens without them.
        if(startWithAddNewProfile) {
            pushFragment(SelectProfileTypeFragment.newInstance(isBlueUI,isFromMore,childId,
                    serviceType,profileType), TransitionType.NONE);
        } else {
            pushFragment(SelectGeneralProfileFragment.newInstance(this.isBlueUI, this.isRemovingProfiles,
                    this.childId,1,2), TransitionType.NONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance rebuilds itself only when the new intent sets EXTRA_NEW_DEEPLINK_ID.
        // recreate() destroys and rebuilds the activity, so onCreate chooses the first fragment
        // again.
        if (intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false)) {
            recreate();
        }
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        // These defaults differ from the field initialisers. For example, a missing
        // EXTRA_START_WITH_ADD_NEW_PROFILE yields true and a missing EXTRA_CONSULT_TYPE yields 1.
        isBlueUI = extras.getBoolean(EXTRA_IS_BLUE_UI, true);
        startWithAddNewProfile = extras.getBoolean(EXTRA_START_WITH_ADD_NEW_PROFILE, true);
        isRemovingProfiles = extras.getBoolean(EXTRA_IS_REMOVING_PROFILES,false);
        childId = extras.getString(EXTRA_CHILD_ID,null);
        serviceType = extras.getInt(EXTRA_CONSULT_TYPE,1);
        profileType = extras.getInt(EXTRA_PROFILE_TYPE,0);
        isFromMore = extras.getBoolean(EXTRA_IS_FROM_MORE,false);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the up arrow is hidden and the close button is shown,
        // replacing any earlier state.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        btnClose.setVisibility(View.VISIBLE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the flag; onCloseClick reads it to decide whether closing pops one fragment or
     * finishes.
     */
    public void displayHomeButton(boolean fromConfirm){
        isFromConfirmProfileType = fromConfirm;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.select_profile_btnClose)
    public void onCloseClick() {
        // When the activity is neither removing nor adding profiles, closing shows a dialog, and
        // the activity finishes only after the dialog's button is pressed.
        if(!isRemovingProfiles && !startWithAddNewProfile){

                DialogOK dialog = new DialogOK(this, getString(R.string.add_a_profile),
                        getString(R.string.add_consult_profile_instructions), false, false, v -> {
                    finish();
                });
                dialog.show();

        } else {
            // With the flag set and more than one fragment stacked, close behaves like back: it
            // pops one entry and clears the flag. With a single entry it finishes.
            if (isFromConfirmProfileType){
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    btnClose.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().popBackStack();
                    isFromConfirmProfileType = false;
                } else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }

    @OnClick(R.id.select_profile_btnBack)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // More than one entry means a pushed fragment is on top, so back pops it. With only the
        // first fragment left, back falls through to onCloseClick, which may show the dialog
        // instead of finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            btnClose.setVisibility(View.VISIBLE);
            getSupportFragmentManager().popBackStack();
            isFromConfirmProfileType = false;
        } else {
            onCloseClick();
        }
    }

    @Override
    public void onFragmentInteraction(View view, int action) {
        switch (action) {
            // back action
            case 1:
                // Ignored while removing profiles, so the activity stays open.
                if (!isRemovingProfiles)
                    onCloseClick();
                break;

        }
    }

    public int getAddServiceType(){
        // Returns serviceType only for an add-new launch that is not from More, and -1 otherwise.
        // For example, add-new true, isFromMore false and EXTRA_CONSULT_TYPE 2 returns 2, while
        // isFromMore true returns -1.
        if (startWithAddNewProfile && !isFromMore){
            return serviceType;
        }
        return -1;
    }
}
