package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.utils.SharedManager;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Base of the activities that show their screens as fragments in one container
 * (R.id.fragment_container of the subclass's layout). Every pushed fragment goes on the back stack,
 * so the first one is entry 1; back pops while more than one entry remains and then finishes. The
 * launching intent's extras are handed to receivedDataFromIntent before the subclass builds its UI,
 * and setContentView binds the subclass's ButterKnife views.
 */
public class BaseActivityNew extends AppCompatActivity {

    private static final int REQUEST_GALLERY = 1010;
    private static final int REQUEST_CAMERA = 1011;

    private DialogProgressBar loadingDialog;
    private boolean isShowing = false;

    private PopupCallback photoCallback;
    private int indexPhotoCallback;
    private Uri takenPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read their extras with plain getters, so a launch without extras gets an
        // empty bundle rather than null.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        receivedDataFromIntent(getIntent(), extras != null ? extras : new Bundle());
    }

    /**
     * The subclass's @BindView fields are bound as soon as its layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Called from onCreate with the launching intent and its extras (never null).
     */
    protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * True from onResume to onPause.
     */
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        isShowing = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    //region Fragments
    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    /**
     * Replaces the container's content with the fragment and records it on the back stack.
     */
    public void pushFragment(Fragment fragment, TransitionType transitionType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setTransition(transaction, transitionType);
        transaction.replace(getFragmentContainerId(), fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment alone: whatever the container shows (current, or a page put in after it)
     * is hidden instead of removed, so going back shows it again with its state as it was.
     */
    public void pushFragment(Fragment fragment, Fragment current) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setTransition(transaction, TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown != fragment && shown.getId() == getFragmentContainerId() && !shown.isHidden()) {
                transaction.hide(shown);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(getFragmentContainerId(), fragment, fragment.getClass().getName());
        }
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Clears the back stack and shows the fragment as its only entry.
     */
    public void openAsRoot(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        pushFragment(fragment, TransitionType.NONE);
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    private void setTransition(FragmentTransaction transaction, TransitionType transitionType) {
        if (transitionType == TransitionType.SLIDE_IN_RIGHT_TO_LEFT) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * The fragment on top may consume the press (BackPressInterceptor). Otherwise one back-stack
     * entry is popped while more than one remains, and the activity finishes on the last one.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BackPressInterceptor && ((BackPressInterceptor) current).onBackPressedIntercept()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
    //endregion

    //region Loading and messages
    public void toggleLoading(boolean isLoading) {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = new DialogProgressBar(this, false);
        }
        if (isLoading) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String title, String message) {
        if (isFinishing()) return;
        new DialogOK(this, title, message).show();
    }

    /**
     * The master data saved by the splash screen, with the saved medication list attached as
     * MainActivity does, or null when none was saved or it can't be read.
     */
    public SettingInfo getSettingInfo() {
        String masterData = SharedManager.getInstance().getString("PROJECT_INFO");
        SettingInfo settingInfo = (SettingInfo) new ParserHelper().parseMasterData(masterData);
        if (settingInfo != null) settingInfo.setMedicineInfos((Hashtable) new ParserHelper().parseMedicationList(SharedManager.getInstance().getString("MEDICATION_INFO")));
        return settingInfo;
    }
    //endregion

    //region Camera and gallery
    /**
     * The picked image comes back to photoCallback as (uri, POPUP_SET_PHOTO1, index, null).
     */
    public void openGallery(PopupCallback photoCallback, int index) {
        this.photoCallback = photoCallback;
        this.indexPhotoCallback = index;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The camera writes into a file of the app's Pictures folder; its uri comes back to
     * photoCallback as (uri, POPUP_SET_PHOTO1, index, null).
     */
    public void takePicture(PopupCallback photoCallback, int index, CameraFacing cameraFacing) {
        this.photoCallback = photoCallback;
        this.indexPhotoCallback = index;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imgFile = File.createTempFile("whitecoat_img", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);
            intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || photoCallback == null) return;
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            photoCallback.callBackPopup(data.getData(), APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
        } else if (requestCode == REQUEST_CAMERA && takenPhoto != null) {
            photoCallback.callBackPopup(takenPhoto, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
        }
    }
    //endregion
}
