/*
 * Lets the user enter an identity number, choose a gender and attach identity document photos,
 * then sends them with the host activity's profile data as one profile update. IdentificationView2
 * holds the inputs. Its change callbacks go through setUIOption's listener into a delayed re-check
 * that enables or disables the continue button. Photo capture runs through the host activity's
 * camera and gallery helpers, whose results come back through callbackPopup and are written into
 * the view. The continue click validates again, builds the JSON from
 * getIdentificationPhotoInputData plus profile fields, and passes the server's profile to
 * VerifyIdentificationActivity.onComplete. The network subscription and pending delayed tasks are
 * cancelled in onDestroyView.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.VerifyIdentificationActivity;
import com.project.WhiteCoat.presentation.custom_view.IdentificationView2;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogUploadPhoto;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class VerifyIdentificationPhotoFragment extends BaseFragmentNew {

    @BindView(R.id.text_hint)
    TextView textHint;
    @BindView(R.id.identificationView)
    IdentificationView2 identificationView;
    @BindView(R.id.btn_continue)
    PrimaryButtonNew btnContinue;

    /**
     * Created in onViewCreated, so it is null before the view exists; onDestroyView checks for
     * that before unsubscribing.
     */
    private CompositeSubscription subscription;
    /**
     * Filled by setUIOption from the host activity; onValidateDataInput reads its first name and
     * callbackPopup forwards it for dialog type 1111.
     */
    private ProfileInfo profileInfo;
    /**
     * The view hands this to onListener; onRequestPermissionsResult then uses it to start the
     * camera or gallery.
     */
    IdentificationView2.OnIdentificationListener listener;
    DialogUploadPhoto dialogUploadPhoto;
    /**
     * Bound to the main looper so delayed validation and the settings redirect run on the UI
     * thread; onDestroyView clears all of its pending tasks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VerifyIdentificationPhotoFragment newInstance() {
        return new VerifyIdentificationPhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.verify_identity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to exist before the continue button can be clicked, because the click handler adds
        // its request to it.
        subscription = new CompositeSubscription();

        // Runs before the hint and NRIC setup below because it builds the identification view and
        // installs the listener they rely on.
        setUIOption();
        textHint.setText(((VerifyIdentificationActivity) getActivity()).isParent() ? R.string.require_identification_photo_parent : R.string.require_identification_photo);

        ProfileInfo profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();

        identificationView.setNRIC(profileInfo);
        identificationView.onSetupShowGender(profileInfo, profileInfo.getGenderDb());

        btnContinue.setOnClickListener(v -> {
            boolean allowContinue;

            allowContinue = identificationView.checkIsValidNRIC(requireContext());
            // The gender check is the first operand, so it still runs when the NRIC check has
            // already failed; both fields report their errors in one click.
            allowContinue = identificationView.onCheckGenderValid() && allowContinue;

            // validatePhoto runs only when NRIC and gender pass, so a photo error message is never
            // shown on top of field errors.
            if (!allowContinue || !validatePhoto()) {
                return;
            }

            JSONObject jsonObject = getIdentificationPhotoInputData();
            // If any field fails to be added here, the request is not sent.
            try {
                String gender;
                // Type 0 is sent as "female", 1 as "male" and any other value as "unknown"; the
                // raw number also goes out as gender_db.
                switch (identificationView.getTypeGender()) {
                    case 0:
                        gender = "female";
                        break;
                    case 1:
                        gender = "male";
                        break;
                    default:
                        gender = "unknown";
                        break;
                }
                jsonObject.put("nric_fin", identificationView.getNRIC().trim());
                jsonObject.put("gender", gender);
                jsonObject.put("gender_db", identificationView.getTypeGender());
                jsonObject.put("phone", profileInfo.getPhone());
                jsonObject.put("phone_country_id", profileInfo.getPhoneCountryId());
                jsonObject.put("email", profileInfo.getEmail());
                // The date of birth is sent only when present, converted from the profile's stored
                // form to yyyy/MM/dd.
                if (!TextUtils.isEmpty(profileInfo.getDateOfBirth())) {
                    jsonObject.put("date_of_birth", Utility.getDateFormat(
                            "yyyy/MM/dd",
                            Utility.getDOBDate(profileInfo.getDateOfBirth())));
                }
                // Address and emergency contact fields are always sent as empty strings in this
                // request.
                jsonObject.put("home_address", "");
                jsonObject.put("office_address", "");
                jsonObject.put("emergency_first_name", "");
                jsonObject.put("emergency_last_name", "");
                jsonObject.put("emergency_relationship", "");
                jsonObject.put("emergency_phone", "");
                jsonObject.put("emergency_phone_country_id", "");
            } catch (Exception e) {
                return;
            }

            // Loading is shown on subscribe and hidden on termination or unsubscribe, so the
            // spinner also clears when onDestroyView cancels a request still in flight.
            subscription.add(NetworkService.updateProfile2(jsonObject)
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .doOnUnsubscribe(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<ProfileInfo>() {
                        @Override
                        public void onNext(ProfileInfo _profileInfo) {
                            // A null profile from the server does nothing: no tracking and no call
                            // to the activity.
                            if (_profileInfo != null) {
                                EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(_profileInfo), new String[]{"Patient ID", "Date of Birth", "Age", "Gender",
                                        "Registration Source", "Registration Date", "Identification Document Type", "Consult Profile Type",
                                        "Uploaded Front of NRIC", "Uploaded Back of NRIC", "Uploaded Passport",
                                        "Uploaded Front of Driving License", "Uploaded Back of Driving License", "Account Type",
                                        "Entered Date of Birth", "Entered Gender"});

                                // The type check guards the cast, so a different host activity
                                // gets no completion callback.
                                if (getActivity() instanceof VerifyIdentificationActivity) {
                                    ((VerifyIdentificationActivity)getActivity()).onComplete(_profileInfo);
                                }
                            }
                        }
                    }));
        });
    }

    /**
     * Runs only when a bearer token is stored. It shows the PayPal prompt dialog only when the
     * server answers true; false or null shows nothing. This request is not added to the
     * fragment's subscription.
     */
    public void checkCanShowPaypal() {
        if (!TextUtils.isEmpty(SharedManager.getInstance().getBearerToken())) {
            NetworkService.getCanShowPaypalPrompt()
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean canShow) {
                            if(canShow!=null)
                            if (canShow) {
                                DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(requireContext());
                                dialogBuilder.setTitle(getString(R.string.paypal_prompt_title));
                                dialogBuilder.setContentHtml(getString(R.string.paypal_prompt_body));
                                dialogBuilder.setShowIcon(false);
                                dialogBuilder.setLeftContent(true);
                                dialogBuilder.show();
                            }
                        }
                    });
        }
    }

    /**
     * Defers validation by 100 ms so the view can apply the change that fired the callback first.
     * Each change posts its own task.
     */
    private void validationHandler() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onValidateDataInput();
            }
        }, 100);
    }

    /**
     * The button becomes active only when all of these hold: a non-empty first name, a valid NRIC,
     * a selected ID type, a valid gender and a photo check that passes. The photo check runs only
     * when the other checks pass. Any failure disables the button, greys it out and makes it
     * unclickable.
     */
    private void onValidateDataInput() {
        boolean allowContinue;
        allowContinue = !Utility.isEmpty(profileInfo.getFirstName());
        // An invalid NRIC or no selected ID forces false; otherwise the earlier first-name result
        // is kept.
        allowContinue = !identificationView.checkIsValidNRIC(requireContext()) ||
                !identificationView.isSelectedID() ? false : allowContinue;
        allowContinue = identificationView.onCheckGenderValid() && allowContinue;
        if (allowContinue) {
            if (identificationView.onCheckPhoto(requireContext())) {
                btnContinue.setEnable(true);
                btnContinue.setPositiveTheme(true);
                btnContinue.setClickable(true);
            } else {
                btnContinue.setEnable(false);
                btnContinue.setPositiveTheme(false);
                btnContinue.setClickable(false);
            }
        } else {
            btnContinue.setEnable(false);
            btnContinue.setPositiveTheme(false);
            btnContinue.setClickable(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops any pending validation or settings redirect so they cannot touch views or the
        // context after destruction.
        handler.removeCallbacksAndMessages(null);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Returns false without a message when no ID type is selected. A non-null pair from the view
     * means a problem, and its two strings go to showMessage. A null pair means the photos are
     * acceptable.
     */
    private boolean validatePhoto() {
        if (!identificationView.isSelectedID()) {
            return false;
        }
        Pair<String, String> isValid = identificationView.isValid();
        if (isValid != null) {
            showMessage(isValid.first, isValid.second);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each document slot is filled from the view's front or back image for its type key. For
     * example, the passport uses only the front image of "passport", while a driving licence uses
     * both sides of "driving_licence". A JSONException is swallowed, so the caller gets whatever
     * keys were added before it.
     */
    private JSONObject getIdentificationPhotoInputData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type_id", identificationView.getTypeId());
            jsonObject.put("front_identification_card_photo",
                    identificationView.getFrontIC("nric_fin"));
            jsonObject.put("back_identification_card_photo",
                    identificationView.getBackIC("nric_fin"));
            jsonObject.put("birth_certificate_photo",
                    identificationView.getFrontIC("birth_certificate"));
            jsonObject.put("child_photo",
                    identificationView.getFrontIC("child_photo"));
            jsonObject.put("passport_photo",
                    identificationView.getFrontIC("passport"));
            jsonObject.put("front_of_driving_license_photo",
                    identificationView.getFrontIC("driving_licence"));
            jsonObject.put("back_of_driving_license_photo",
                    identificationView.getBackIC("driving_licence"));
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    private boolean checkPermission() {
        // True only when both storage and camera permissions are granted.
        return PermissionUtils.hasPermissions(getContext(), PermissionConstant.STORAGE, PermissionConstant.CAMERA);
    }

    private void requestPermission() {
        // A stored CAMERA_PER of 0 marks an earlier denial. In that case a toast explains the need
        // and, after 200 ms, the app's system settings page opens so the user can grant access by
        // hand. Otherwise the normal runtime permission request is made.
        if (SharedManager.getInstance().getInt("CAMERA_PER") == 0 && !checkPermission() ) {
            Toast.makeText(requireContext(),  getString(R.string.please_allow_camera_and_), Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, 200);
        } else {
            PermissionUtils.grantPermissions(getActivity(), 1,
                    PermissionConstant.CAMERA,
                    PermissionConstant.STORAGE);
        }
    }

    /**
     * Builds the identification view with the profile and the host's invalid-photo flag. A host
     * that is not VerifyIdentificationActivity gets the flag as false.
     */
    private void setUIOption() {
        profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
        identificationView.setHintAble(true);
        boolean isInvalidPhoto = getActivity() instanceof VerifyIdentificationActivity ?
                ((VerifyIdentificationActivity) getActivity()).getInvalidPhoto() :
                false;
        identificationView.onSetupIdentification(
                getActivity(),
                new IdentificationModel(
                        profileInfo,
                        true,
                        isInvalidPhoto
                )
        );
        identificationView.setListener(new IdentificationView2.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                // Reports true only when both permissions are already held; otherwise it starts
                // the permission flow and tells the view not to go on.
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            @Override
            public void onTakePhoto(int code) {
                ((BaseActivityNew) getActivity()).takePicture(callbackPopup, code, CameraFacing.BACK);
            }

            @Override
            public void onLoadGallery(int code) {
                ((BaseActivityNew) getActivity()).openGallery(callbackPopup, code);
            }

            @Override
            public void onNRICChange(String nric) {
                validationHandler();
            }

            @Override
            public void onIDChange() {
                validationHandler();
            }

            @Override
            public void onGenderChange() {
                validationHandler();
            }

            @Override
            public void onListener(IdentificationView2.OnIdentificationListener _listener) {
                listener = _listener;
            }
        });
    }

    /**
     * Receives both the photo source choice and the picked image. For the source dialog, type 2
     * opens the rear camera, type 7 the front camera and any other value the gallery. dataExtra
     * carries the slot code through to the result. For picked images, codes 1000 and 2000 fill the
     * front slot and 1001 and 2001 the back slot.
     */
    PopupCallback callbackPopup = (data, typeDialog, type, dataExtra) -> {
        if (typeDialog == APIConstants.POPUP_PHOTO) {
            // 2: rear camera, 7: front camera, anything else: gallery
            if (type == 2) {
                // The host is checked as MainActivity first and then as BaseActivityNew; a host
                // that is neither gets no camera or gallery call.
                if (requireContext() instanceof MainActivity) {
                    ((MainActivity) requireContext()).takePicture(this.callbackPopup, ((int) dataExtra), CameraFacing.BACK);
                } else if (requireContext() instanceof BaseActivityNew) {
                    ((BaseActivityNew) requireContext()).takePicture(this.callbackPopup, ((int) dataExtra), CameraFacing.BACK);
                }
            } else if (type == 7) {
                if (requireContext() instanceof MainActivity) {
                    ((MainActivity) requireContext()).takePicture(this.callbackPopup, ((int) dataExtra), CameraFacing.FRONT);
                } else if (requireContext() instanceof BaseActivityNew) {
                    ((BaseActivityNew) requireContext()).takePicture(this.callbackPopup, ((int) dataExtra), CameraFacing.FRONT);
                }
            } else {
                if (requireContext() instanceof MainActivity) {
                    ((MainActivity) requireContext()).openGallery(this.callbackPopup, ((int) dataExtra));
                } else if (requireContext() instanceof BaseActivityNew) {
                    ((BaseActivityNew) requireContext()).openGallery(this.callbackPopup, ((int) dataExtra));
                }
            }
        } else if (typeDialog == APIConstants.POPUP_SET_PHOTO1) {
            // A null result, such as a cancelled pick, changes nothing. A non-null URI with a code
            // outside the four known ones still triggers validation but sets no photo.
            if (data != null) {
                Uri uriImg = (Uri) data;
                switch (type) {
                    case 2000:
                    case 1000:
                        identificationView.onSetFront(uriImg);
                        break;
                    case 2001:
                    case 1001:
                        identificationView.onSetBack(uriImg);
                        break;
                }
                // Runs right away instead of through the delayed handler, because the photo is
                // already set in the view.
                onValidateDataInput();
            }
        } else if (typeDialog == 2000 || typeDialog == 1000) {
            if (data != null) {
                identificationView.onSetFront((Uri) data);
                onValidateDataInput();
            }
        } else if (typeDialog == 2001 || typeDialog == 1001) {
            if (data != null) {
                identificationView.onSetBack((Uri) data);
                onValidateDataInput();
            }
        }else if(typeDialog == 1111){
            // Passes the stored profile on with action 0 and no extra data.
            callBackPopup(profileInfo, typeDialog, 0, null);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 3000 is handled here; results for other codes are ignored.
        if (requestCode == 3000) {
            // Only the first result is checked, so the decision rests on whichever permission was
            // listed first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission granted, let the user pick camera or gallery
                SharedManager.getInstance().putInt("CAMERA_PER", 1);
                // The dialog targets slot 1000 (front). Action 2 opens the camera; any other
                // action opens the gallery.
                dialogUploadPhoto = new DialogUploadPhoto(
                        getContext(), (data, popupType, action, extra) -> {
                    if (action == 2) {
                        listener.onTakePhoto(1000);
                    } else {
                        listener.onLoadGallery(1000);
                    }
                }, APIConstants.POPUP_PHOTO, 1000
                );
                dialogUploadPhoto.show();

            } else {
                // CAMERA_PER is reset to 0 only on an explicit denial, so the next request sends
                // the user to app settings. An empty result array leaves the stored value as it
                // was.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    SharedManager.getInstance().putInt("CAMERA_PER", 0);
                }

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            }
        }
    }

}
