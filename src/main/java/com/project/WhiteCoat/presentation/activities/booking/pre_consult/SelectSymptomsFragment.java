/*
 * Runs the pre-consult symptom step: five or six symptom items (the last is a free-text Others
 * entry), up to four toggles, a row of photo chips, and Next, Skip and Back buttons. All state
 * lives in the host activity, reached through the PreConsultNewContact.SymptomListener taken in
 * onAttach; it supplies the symptom and toggle models, the draft booking and the photo Uri list.
 * onViewCreated loads the lists in onInitData before onSetupUI indexes them, and checkToShowButton
 * is rerun after every selection, toggle or text change to set Next's label and enabled state.
 * Picked photos are added to the Uri list, shown as chips and uploaded to the draft booking.
 * Removing a photo drops it from the draft's symptomPhotos and deletes it on the server, so the
 * code treats chip order, the Uri list and symptomPhotos as index-aligned.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.chip.ChipGroup;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.custom_view.SymptomItemNewView;
import com.project.WhiteCoat.presentation.dialog.DialogPhotoReview;
import com.project.WhiteCoat.presentation.dialog.DialogUploadPhoto;
import com.project.WhiteCoat.remote.DraftBookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.SymptomPhoto;
import com.project.WhiteCoat.remote.UploadSymptomResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Each SymptomItemNewView gets this fragment in setSymtom and reports selection changes and Others
 * taps back through onChangedState and onShowOthersLayout.
 */
public class SelectSymptomsFragment extends BaseFragmentNew implements SymptomItemNewView.OnSymtomListener {

    /**
     * Created in onViewCreated; requestPermission posts the delayed app-settings launch on it, so
     * that method must not run before the view exists.
     */
    private Handler handler;
    /**
     * Host contract set in onAttach; every model this fragment reads or writes comes from it.
     */
    PreConsultNewContact.SymptomListener symptomListener;
    @BindView(R.id.toggle1)
    SwitchCompat toggle1;
    @BindView(R.id.toggle2)
    SwitchCompat toggle2;
    @BindView(R.id.toggle3)
    SwitchCompat toggle3;
    @BindView(R.id.toggle4)
    SwitchCompat toggle4;
    @BindView(R.id.rl_toggle)
    LinearLayout rlToggle;
    @BindView(R.id.rl_toggle2)
    LinearLayout rlToggle2;
    @BindView(R.id.tv_toggle1)
    TextView tvToggle1;
    @BindView(R.id.tv_toggle2)
    TextView tvToggle2;
    @BindView(R.id.tv_toggle3)
    TextView tvToggle3;
    @BindView(R.id.tv_toggle4)
    TextView tvToggle4;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.sv_symptom1)
    SymptomItemNewView svSymptom1;
    @BindView(R.id.rl_frame1)
    RelativeLayout rlFrame1;
    @BindView(R.id.sv_symptom2)
    SymptomItemNewView svSymptom2;
    @BindView(R.id.rl_frame2)
    RelativeLayout rlFrame2;
    @BindView(R.id.sv_symptom3)
    SymptomItemNewView svSymptom3;
    @BindView(R.id.rl_frame3)
    RelativeLayout rlFrame3;
    @BindView(R.id.sv_symptom4)
    SymptomItemNewView svSymptom4;
    @BindView(R.id.rl_frame4)
    RelativeLayout rlFrame4;
    @BindView(R.id.sv_symptom5)
    SymptomItemNewView svSymptom5;
    @BindView(R.id.rl_frame5)
    RelativeLayout rlFrame5;
    @BindView(R.id.sv_symptom6)
    SymptomItemNewView svSymptom6;
    @BindView(R.id.rl_frame6)
    RelativeLayout rlFrame6;
    @BindView(R.id.sv_symptom7)
    SymptomItemNewView svSymptom7;
    @BindView(R.id.rl_frame7)
    RelativeLayout rlFrame7;
    @BindView(R.id.sv_symptom8)
    SymptomItemNewView svSymptom8;
    @BindView(R.id.edt_other)
    EditText edtOther;
    @BindView(R.id.rl_others)
    RelativeLayout rlOthersLayouts;
    @BindView(R.id.tv_desc_toggle1)
    TextView tvDescToggle1;
    @BindView(R.id.tv_desc_toggle2)
    TextView tvDescToggle2;
    @BindView(R.id.rl_uploadLayout)
    RelativeLayout uploadPhotoLayout;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.btn_back)
    TextView btnBack;
    @BindView(R.id.contentView)
    View contentView;
    @BindView(R.id.lblSkip)
    TextView tvSkip;
    @BindView(R.id.ll_symptomLayout4)
    LinearLayout symptomLayout4;
    @BindView(R.id.ll_symptomLayoutBorder4)
    LinearLayout symptomLayoutBorder4;
    @BindView(R.id.chipGroup)
    ChipGroup mChipGroup;

    /**
     * Symptom models from the host; getOtherSymptom and the text watcher treat the last entry as
     * Others, and onSetupUI lays out only lists of size five or six.
     */
    private List<SymptomModel> symptomInfos;
    /**
     * Toggle models, addressed by position: toggle1 to toggle4 read entries 0 to 3, so a toggle
     * whose row is shown needs a matching entry.
     */
    private List<SymptomModel> symptomToggleInfos;
    /**
     * Titles of symptom items in the order they were selected; List.remove drops only the first
     * match. Next uses it for the Has Skipped and Symptoms Added tracking values.
     */
    private final List<String> selectedSymptom = new ArrayList<>();

    /**
     * Titles of checked toggles, added and removed by the toggle listeners in onSetupUI.
     */
    private final List<String> selectedSymptomToggle = new ArrayList<>();

    /**
     * Read once from SharedManager in onInitData.
     */
    private boolean isSelectDiscussLabResult = false;

    public static SelectSymptomsFragment newInstance() {
        return new SelectSymptomsFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_symptom1;
    }

    /**
     * The cast throws ClassCastException unless the host context implements SymptomListener, so
     * the fragment only works inside such an activity.
     */
    @Override
    public void onAttach(Context context) {
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order below matters: the models must be loaded before the UI indexes them, and
        // getPhotoInfoView runs last so its upload listener replaces the one set in onSetupEvent.
        handler = new Handler();
        onInitData();
        onSetupUI();
        onSetupEvent();
        getPhotoInfoView();

    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    /**
     * Pulls the models from the host, stamps the symptom and photo timestamps with the current
     * time, and sets the first Next/Skip state before any views are configured.
     */
    private void onInitData() {
        symptomInfos = symptomListener.getSymptomsModel();
        symptomToggleInfos = symptomListener.getSymptomToggles();
        symptomListener.getConsultProfile();
        symptomListener.setSymptomTimestamp(System.currentTimeMillis());
        symptomListener.setPhotoTimestamp(System.currentTimeMillis());
        // Called with false, so with nothing selected Next reads Skip and is enabled. This also
        // requires symptomInfos to be non-empty, since getOtherSymptom reads its last entry.
        checkToShowButton(false);
        isSelectDiscussLabResult = SharedManager.getInstance().getBoolean("pending_discuss_service", false);
        // The flag is cleared once read, so it applies to a single visit of this step.
        if (isSelectDiscussLabResult) SharedManager.getInstance().putBoolean("pending_discuss_service", false);
    }

    /**
     * Whether the Others text panel is open; set when a saved Others text is restored, when text
     * is typed, and toggled by onShowOthersLayout.
     */
    boolean isOtherExpanded = false;

    /**
     * Binds the symptom items and toggle rows to the loaded models. Sizes other than 5 or 6 leave
     * the symptom views unbound, and toggle counts other than 2 or 4 leave the toggle rows as the
     * layout sets them.
     */
    public void onSetupUI() {
        if (symptomInfos.size() == 6) {
            // A last entry that is selected but not titled Others holds earlier free text. For
            // example, title "Back pain" goes into edtOther, the panel opens, and the title is
            // reset to the Others label so the item shows that label.
            if (symptomInfos.get(5).getTitle().equalsIgnoreCase(getString(R.string.others)) == false && symptomInfos.get(5).isSelected()) {
                edtOther.setText(symptomInfos.get(5).getTitle());
                rlOthersLayouts.setVisibility(View.VISIBLE);
                isOtherExpanded = true;
                symptomInfos.get(5).setTitle(getString(R.string.others));
            } else {
                symptomInfos.get(5).setTitle(getString(R.string.others));
            }
            svSymptom1.setSymtom(symptomInfos.get(0), rlFrame1, this);
            svSymptom2.setSymtom(symptomInfos.get(1), rlFrame2, this);
            svSymptom3.setSymtom(symptomInfos.get(2), rlFrame3, this);
            svSymptom4.setSymtom(symptomInfos.get(3), rlFrame4, this);
            svSymptom5.setSymtom(symptomInfos.get(4), rlFrame5, this);
            // With six items, service type 1 leaves the sixth item unmarked as Others; with five,
            // the fifth is always marked.
            if (symptomListener.getServiceType() != 1) {
                svSymptom6.setOther(true);
            }
            svSymptom6.setSymtom(symptomInfos.get(5), rlFrame6, this);
        } else if (symptomInfos.size() == 5) {
            if (symptomInfos.get(4).getTitle().equalsIgnoreCase(getString(R.string.others)) == false && symptomInfos.get(4).isSelected()) {
                edtOther.setText(symptomInfos.get(4).getTitle());
                rlOthersLayouts.setVisibility(View.VISIBLE);
                isOtherExpanded = true;
                symptomInfos.get(4).setTitle(getString(R.string.others));
            } else {
                symptomInfos.get(4).setTitle(getString(R.string.others));
            }
            svSymptom1.setSymtom(symptomInfos.get(0), rlFrame1, this);
            svSymptom2.setSymtom(symptomInfos.get(1), rlFrame2, this);
            svSymptom3.setSymtom(symptomInfos.get(2), rlFrame3, this);
            svSymptom4.setSymtom(symptomInfos.get(3), rlFrame4, this);
            svSymptom5.setOther(true);
            svSymptom5.setSymtom(symptomInfos.get(4), rlFrame5, this);
            // INVISIBLE rather than GONE, so the empty slot keeps its space in the grid.
            svSymptom6.setVisibility(View.INVISIBLE);
        }

        if (symptomToggleInfos.size() == 2) {
            rlToggle.setVisibility(View.VISIBLE);
            tvToggle1.setText(symptomToggleInfos.get(0).getTitle());
            tvToggle2.setText(symptomToggleInfos.get(1).getTitle());
        } else if (symptomToggleInfos.size() == 4) {
            rlToggle.setVisibility(View.VISIBLE);
            rlToggle2.setVisibility(View.VISIBLE);
            tvToggle1.setText(symptomToggleInfos.get(0).getTitle());
            tvToggle2.setText(symptomToggleInfos.get(1).getTitle());
            tvToggle3.setText(symptomToggleInfos.get(2).getTitle());
            tvToggle4.setText(symptomToggleInfos.get(3).getTitle());
        }
        // Service types 9 to 14 replace the first toggle group's description with the intensity
        // text; every other type keeps the layout text.
        switch ( symptomListener.getServiceType()){
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                tvDescToggle1.setText(R.string.symptoms_intensity_desc);
                break;
        }



        // Toggles 1 and 2 exclude each other unless checkAbleMultiSelection says otherwise.
        // Checking 1 while 2 is on makes setChecked(false) run toggle2's listener at once: its
        // title is removed and checkToShowButton(false) runs, then this listener finishes with
        // checkToShowButton(true), so Next ends up labelled Next.
        toggle1.setOnCheckedChangeListener((v, isChecked) -> {
            symptomToggleInfos.get(0).setSelected(isChecked);
            if (isChecked) {
                selectedSymptomToggle.add(symptomToggleInfos.get(0).getTitle());
                if (checkAbleMultiSelection()) toggle2.setChecked(false);
            } else selectedSymptomToggle.remove(symptomToggleInfos.get(0).getTitle());
            checkToShowButton(isChecked);
        });

        toggle2.setOnCheckedChangeListener((v, isChecked) -> {
            symptomToggleInfos.get(1).setSelected(isChecked);
            if (isChecked) {
                selectedSymptomToggle.add(symptomToggleInfos.get(1).getTitle());
                if (checkAbleMultiSelection()) toggle1.setChecked(false);
            } else selectedSymptomToggle.remove(symptomToggleInfos.get(1).getTitle());
            checkToShowButton(isChecked);
        });

        // Toggles 3 and 4 are independent of each other and of the first pair.
        toggle3.setOnCheckedChangeListener((v, isChecked) -> {
            symptomToggleInfos.get(2).setSelected(isChecked);
            if (isChecked) selectedSymptomToggle.add(symptomToggleInfos.get(2).getTitle());
            else selectedSymptomToggle.remove(symptomToggleInfos.get(2).getTitle());
            checkToShowButton(isChecked);
        });

        toggle4.setOnCheckedChangeListener((v, isChecked) -> {
            symptomToggleInfos.get(3).setSelected(isChecked);
            if (isChecked) selectedSymptomToggle.add(symptomToggleInfos.get(3).getTitle());
            else selectedSymptomToggle.remove(symptomToggleInfos.get(3).getTitle());
            checkToShowButton(isChecked);
        });
    }

    /**
     * Keeps selectedSymptom in step with the item views and re-evaluates Next; false is passed, so
     * the label follows the models rather than a toggle.
     */
    @Override
    public void onChangedState(SymptomModel symptom) {
        if (symptom.isSelected()) {
            selectedSymptom.add(symptom.getTitle());
        } else selectedSymptom.remove(symptom.getTitle());
        checkToShowButton(false);
    }


    /**
     * Wires the navigation buttons, the first upload-tile handler and the Others text watcher.
     */
    private void onSetupEvent() {
        btnNext.setOnClickListener(v -> {
            // Has Skipped is true when no symptom item was selected; toggles do not count. Has
            // File Uploads reflects how many photo Uris the host holds.
            TrackingService.logAnalyticsToMixpanel("Entered Symptoms", new EventProperty()
                    .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                    .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                    .put("Consult Number", symptomListener.getDraftBookingInfo().getBookingCode())
                    .put("Consulting Patient ID", symptomListener.getProfile().isParent() ?
                            symptomListener.getProfile().getPatientId() : symptomListener.getProfile().getChildId())
                    .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                    .put("Has Skipped", selectedSymptom.size() == 0)
                    .put("Symptoms Added", selectedSymptom)
                    .put("Has File Uploads", symptomListener.getBitmapUrls().size() > 0));

            symptomListener.onGoNextPage();
        });
        // Skip always logs Has Skipped true and Has File Uploads false, whatever was chosen, and
        // stamps the medication time before handing control to onSkipAll.
        tvSkip.setOnClickListener(v -> {
            TrackingService.logAnalyticsToMixpanel("Entered Symptoms", new EventProperty()
                    .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                    .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                    .put("Consult Number", symptomListener.getDraftBookingInfo().getBookingCode())
                    .put("Consulting Patient ID", symptomListener.getProfile().isParent() ?
                            symptomListener.getProfile().getPatientId() : symptomListener.getProfile().getChildId())
                    .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                    .put("Has Skipped", true)
                    .put("Symptoms Added", selectedSymptom)
                    .put("Has File Uploads", false));

            symptomListener.setMedicationTimestamp(System.currentTimeMillis());
            symptomListener.onSkipAll();
        });
        btnBack.setOnClickListener(v -> {
            symptomListener.onGoPreviousPage();
        });

        // Temporary: getPhotoInfoView, run right after this, sets a new listener on the same tile.
        uploadPhotoLayout.setOnClickListener(v -> {
            if (!checkPermission()) requestPermission();
            else {
                showPhotoDialog(0);
            }
        });

        // Only afterTextChanged does anything; it keeps the typed Others text inside the models.
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean reactOtherSymptom = Utility.isNotEmpty(editable.toString());
                // The typed text becomes the last symptom's title, which is how onSetupUI later
                // finds and restores it.
                symptomInfos.get(symptomInfos.size() - 1).setTitle(editable.toString());
                // Non-empty text marks the panel open; clearing the text does not close it.
                if (reactOtherSymptom) isOtherExpanded = true;
                checkToShowButton(false);
            }
        });
    }

    /**
     * Result code 2 from the dialog opens the back camera and any other code opens the gallery.
     * The object is cast to int and passed as the request code, and both routes deliver a Uri to
     * updateImage.
     */
    private void photoProcess(int type, Object obj) {
        if (type == 2)
            ((BaseActivityNew) getContext()).takePicture((data, requestCode, resultCode, serviceType) -> updateImage((Uri) data), (int) obj, CameraFacing.BACK);
        else
            ((BaseActivityNew) getContext()).openGallery((data, requestCode, resultCode, serviceType) -> updateImage((Uri) data), (int) obj);
    }

    /**
     * The Uri is recorded with the host before uploading, so the rebuild in uploadSymptomPhoto has
     * a chip and progress bar for it; -1 means nothing is deleted first.
     */
    private void updateImage(Uri imgPath) {
        symptomListener.setBitmapUril(imgPath);
        uploadSymptomPhoto(-1, imgPath);
    }

    /**
     * Removes the entry from the draft's symptomPhotos at once, before any network result, and
     * returns the server delete call. The index must be within symptomPhotos, or List.get throws.
     */
    private Observable<Boolean> executeDeleteSymptomPhoto(int index) {
        DraftBookingInfo bookingInfo = symptomListener.getDraftBookingInfo();
        SymptomPhoto photo = bookingInfo.symptomPhotos.get(index);
        bookingInfo.symptomPhotos.remove(index);
        return NetworkService.deleteSymptomPhoto(photo.bookingId, photo.name);
    }
    /**
     * Rebuilds the chips, then uploads the file at the Uri's path to the current draft booking,
     * optionally after deleting the photo at deletePhotoIndex.
     */
    public void uploadSymptomPhoto(int deletePhotoIndex, Uri newPhotoPath) {
        symptomListener.getProfile();
        // Runs first so the new Uri has a chip, and findPhotoUploadingProgress can reach its bar
        // during the upload.
        getPhotoInfoView();
        String photoPath = newPhotoPath.getPath();
        DraftBookingInfo bookingInfo = symptomListener.getDraftBookingInfo();
        symptomListener.getConsultProfile();
        // An index of -1 means a plain upload. Any other index deletes that photo first, and the
        // upload runs only after the delete emits. It is held in subscription, so it ends when
        // this fragment is destroyed.
        subscription.add(Observable.just(deletePhotoIndex)
                .flatMap(index -> {
                    if (index != -1) return executeDeleteSymptomPhoto(index);
                    else return Observable.just(true);
                })
                .flatMap(success -> {
                    return NetworkService.uploadSymptomPhoto(photoPath, bookingInfo.bookingId);
                })
                .subscribe(new SubscriberImpl<UploadSymptomResponse>() {

                    @Override
                    public void onNext(UploadSymptomResponse response) {
                        // A response without a photo is a progress update; one with a photo marks
                        // the upload as finished.
                        if (response != null) {
                            btnNext.setText(getString(R.string.next));
                            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                            ProgressBar progressBar = findPhotoUploadingProgress(newPhotoPath);
                            if (progressBar != null) {
                                if (response.photo == null) {
                                    // The fraction is scaled to percent: progress 0.4 sets the bar
                                    // to 40.
                                    progressBar.setProgress((int)(100 * response.progress));
                                    progressBar.setVisibility(View.VISIBLE);
                                } else {
                                    progressBar.setProgress(0);
                                    progressBar.setVisibility(View.GONE);
                                    // The finished photo joins symptomPhotos only when its chip's
                                    // bar was found, which keeps that list's order matched to the
                                    // chips.
                                    bookingInfo.symptomPhotos.add(response.photo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressBar progressBar = findPhotoUploadingProgress(newPhotoPath);
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }));
    }
    /**
     * Opens the pick dialog and passes its result code and request object on to photoProcess.
     */
    private void showUploadPhotoDialog() {
        DialogUploadPhoto dialogPhoto = new DialogUploadPhoto(getContext(), new PopupCallback() {
            @Override
            public void callBackPopup(Object data, int requestCode, int resultCode, Object serviceType) {
                photoProcess(resultCode, serviceType);
            }
        }, APIConstants.POPUP_PHOTO, 1);
        dialogPhoto.show();
    }

    /**
     * Opens the review dialog on the photo at index, or the pick dialog when index is past the end
     * of the Uri list or the list is null.
     */
    private void showPhotoDialog(int index) {
        List<Uri> photoList = symptomListener.getBitmapUrls();
        if (photoList == null || photoList.size() <= index) {
            new DialogUploadPhoto(getContext(), new PopupCallback() {
                @Override
                public void callBackPopup(Object data, int requestCode, int resultCode, Object serviceType) {
                    photoProcess(resultCode, serviceType);
                }
            }, APIConstants.POPUP_PHOTO, 1).show();
        } else {

            new DialogPhotoReview(getContext(), new PopupCallback() {
                @Override
                public void callBackPopup(Object obj, int requestCode, int resultCode, Object serviceType) {
                    try {
                        List<Uri> newPhotoList = (List<Uri>) obj;
                        // Each photo the dialog dropped is deleted from the draft and the server,
                        // last first, so symptomPhotos stays aligned with the Uri list.
                        for (int i = photoList.size() - 1, j = newPhotoList == null ? -1 : newPhotoList.size() - 1; i >= 0; i--) {
                            // Walks both lists from the end. For old [A,B,C] and new [A,C]: C
                            // matches, B does not and index 1 is deleted, A matches. A null new
                            // list deletes every photo.
                            if (j >= 0 && photoList.get(i).equals(newPhotoList.get(j))) j--;
                            else executeDeleteSymptomPhoto(i).subscribe(new SubscriberImpl<Boolean>());
                        }
                        // The host receives the reviewed list, or an empty one. Chips are rebuilt
                        // from it, or cleared when the dialog returned null. Any exception in the
                        // callback is swallowed.
                        symptomListener.setBitmapUrils(newPhotoList != null ? newPhotoList : new ArrayList<>());
                        if (newPhotoList != null) getPhotoInfoView();
                        else mChipGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                }
            }, APIConstants.POPUP_PHOTO, photoList, index).show();
        }
    }

    /**
     * Finds the Uri whose path equals the uploaded one and returns the loading bar of the chip at
     * that position. No match, or any exception, returns null.
     */
    private ProgressBar findPhotoUploadingProgress(Uri newPhotoPath) {
        List<Uri> photoUrls = symptomListener.getBitmapUrls();
        try {
            String photoPath = newPhotoPath.getPath();
            for (int i = 0; i < photoUrls.size(); i++) {
                // Position i in the Uri list is taken as chip i, which holds because
                // getPhotoInfoView adds chips in list order.
                if (photoUrls.get(i).getPath().equals(photoPath)) return (ProgressBar) mChipGroup.getChildAt(i).findViewById(R.id.pbLoading);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Rebuilds one chip per photo Uri, sets Next's label and the upload tile, and wires
     * tap-to-review and close-to-delete on each chip.
     */
    public void getPhotoInfoView() {
        DraftBookingInfo selectedInfo = symptomListener.getDraftBookingInfo();
        List<Uri> photoUrls = symptomListener.getBitmapUrls();
        if (photoUrls.size() > 0){
            // Jumps to the top, then 500 ms later scrolls smoothly to the bottom so the chip row
            // comes into view.
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                }
            }, 500);
            btnNext.setText(getString(R.string.next));
        }
        Context context = getContext();
        // From here on the upload tile always opens the pick dialog, replacing the handler set in
        // onSetupEvent.
        uploadPhotoLayout.setOnClickListener(view -> {
            if (!checkPermission()) requestPermission();
            else showUploadPhotoDialog();
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        if (Utility.isNotEmpty(photoUrls)) {
            mChipGroup.setVisibility(View.VISIBLE);
            mChipGroup.removeAllViews();
            // Each chip is a square, both sides set to the dp_100 dimension in pixels.
            int dpWidth = (int) context.getResources().getDimension(R.dimen.dp_100);
            for (Uri photoUrl : photoUrls) {
                View chipView = inflater.inflate(R.layout.item_photo, mChipGroup, false);
                chipView.getLayoutParams().width = dpWidth;
                chipView.getLayoutParams().height = dpWidth;
                // The index is read when the chip is tapped, so it stays right after earlier chips
                // are removed.
                chipView.setOnClickListener(view -> {
                    if (!checkPermission()) requestPermission();
                    else showPhotoDialog(mChipGroup.indexOfChild(view));
                });
                Utility.loadImage(context, photoUrl, ((ImageView) chipView.findViewById(R.id.imgPhoto)));
                ImageView imgClose = chipView.findViewById(R.id.btnClose);
                imgClose.setOnClickListener(view -> {
                    View photoView = (View) view.getParent();
                    int index = mChipGroup.indexOfChild(photoView);
                    if (index < 0) return;
                    // Chips at or past the draft's symptomPhotos count have no server photo yet,
                    // so closing them does nothing while they upload.
                    if (selectedInfo != null && index >= selectedInfo.symptomPhotos.size()) return;
                    photoUrls.remove(index);
                    deleteSymptomPhoto(index);
                });
                mChipGroup.addView(chipView);
            }

            // The upload tile is hidden once 12 photos are shown, which caps the number that can
            // be added.
            if (photoUrls.size() < 12) uploadPhotoLayout.setVisibility(View.VISIBLE);
            else uploadPhotoLayout.setVisibility(View.GONE);
        } else {
            mChipGroup.setVisibility(View.GONE);
        }
        symptomListener.getConsultProfile();
    }

    /**
     * When PermissionUtils.checkShowRequestPermissionRationale returns true, a toast is shown and
     * the app settings screen opens 200 ms later. Otherwise camera and storage are requested with
     * request code 1.
     */
    private void requestPermission() {
        Activity activity = getActivity();
        boolean granted = PermissionUtils.checkShowRequestPermissionRationale(activity, PermissionConstant.STORAGE, PermissionConstant.CAMERA);
        if (granted) {
            Toast.makeText(activity, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            }, 200);
        } else {
            PermissionUtils.grantPermissions(activity, 1, PermissionConstant.CAMERA, PermissionConstant.STORAGE);
        }
    }

    /**
     * Removes the chip, rebuilds the chip row and deletes the photo from the draft and the server.
     * The index must match both the chip and its entry in symptomPhotos.
     */
    public void deleteSymptomPhoto(int index) {
        mChipGroup.removeViewAt(index);
        // Removing index 0 sets Skip, but getPhotoInfoView sets Next again if the host still
        // reports photos.
        if (index == 0) btnNext.setText(getString(R.string.skip));
        getPhotoInfoView();
        executeDeleteSymptomPhoto(index).subscribe(new SubscriberImpl<Boolean>() {

            @Override
            public void onNext(Boolean success) {
            }
        });
    }

    /**
     * Both storage and camera must be held; the tile and chip handlers request permission
     * otherwise.
     */
    private boolean checkPermission() {
        return PermissionUtils.hasPermissions(getContext(), PermissionConstant.STORAGE, PermissionConstant.CAMERA);
    }

    /**
     * Sets Next's label and enabled state. Both Next and Skip are made visible in every case; only
     * the label and enablement differ.
     */
    private void checkToShowButton(boolean isToggled) {
        // First branch: a toggle was just checked, or nothing is selected. For example, nothing
        // selected gives Skip, enabled; a checked toggle with Others selected and empty text gives
        // Next, disabled, for any service type.
        if (isToggled || !(SymptomModel.checkExistSelected(symptomInfos) || SymptomModel.checkExistSelected(symptomToggleInfos))) {
            btnNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.VISIBLE);
            if (isToggled) btnNext.setText(getString(R.string.next));
            else btnNext.setText(getString(R.string.skip));
            boolean isSelectedOther = getOtherSymptom().isSelected();
            boolean hasTextInput = !edtOther.getText().toString().isEmpty();
            if (isSelectedOther) setBtnNextEnable(hasTextInput);
            else setBtnNextEnable(true);
        } else {
            btnNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.VISIBLE);
            btnNext.setText(getString(R.string.next));
            // This branch is reached only with a selection, so the else below always enables Next.
            boolean isSymptomSelected = SymptomModel.checkExistSelected(symptomInfos) || SymptomModel.checkExistSelected(symptomToggleInfos);
            boolean isSelectedOther = getOtherSymptom().isSelected();
            boolean hasTextInput = !edtOther.getText().toString().isEmpty();
            // With Others selected, services other than type 1 need typed text to enable Next.
            // Example: Others selected, service 5, empty text gives a disabled, grey button.
            if (isSelectedOther){
                if (symptomListener.getServiceType() != 1) {
                    setBtnNextEnable(hasTextInput);
                } else {
                    setBtnNextEnable(true);
                }
            }
            else setBtnNextEnable(isSymptomSelected);
        }
    }

    /**
     * The background follows the state: solid when enabled, grey when disabled.
     */
    private void setBtnNextEnable(boolean enable){
        btnNext.setEnabled(enable);
        if (enable) btnNext.setBackground(getResources().getDrawable(R.drawable.rounded_corner_thin_solid));
        else btnNext.setBackground(getResources().getDrawable(R.drawable.rounded_corner_thin_grey));
    }

    /**
     * The first call opens the Others panel. Later calls close it only if the Others item is no
     * longer selected. The view then scrolls to the bottom.
     */
    @Override
    public void onShowOthersLayout() {
        if (!isOtherExpanded){
            rlOthersLayouts.setVisibility(View.VISIBLE);
            isOtherExpanded = true;
        }else{
            if (isOtherExpanded && !symptomInfos.get(symptomInfos.size() - 1).isSelected()){
                rlOthersLayouts.setVisibility(View.GONE);
                // Clearing the text fires the watcher, which writes the empty text into the last
                // symptom's title and reruns checkToShowButton.
                edtOther.setText("");
                isOtherExpanded = false;
            }
        }

        if (scrollView != null) scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * The last symptom model stands for Others; this throws if symptomInfos is empty.
     */
    private SymptomModel getOtherSymptom(){
        return symptomInfos.get(symptomInfos.size() - 1);
    }

    /**
     * Returns true for every service type except 13; when true, checking toggle 1 or 2 unchecks
     * the other.
     */
    private boolean checkAbleMultiSelection(){
        return symptomListener.getServiceType() != 13;
    }
}
