/*
 * Runs the identification form, keeping the chosen document type, any new photo Uris and the
 * loaded profile in fields. onSetupIdentification loads a profile. The type radios switch the
 * document and drop new photos. The host answers photo picks through onSetFront and onSetBack, and
 * getFrontIC and getBackIC produce the value to send: a base64 copy of a new photo, or the
 * profile's stored value. checkIsValidNRIC, onCheckGenderValid and onCheckPhoto show their own
 * error lines, while isValid returns a message instead. Photo picking needs the listener, which
 * also hears about number, type and gender changes.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.IdentificationType;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.presentation.dialog.DialogUploadPhoto;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.Utility;

/**
 * Identification form: the document type, the NRIC/FIN or document number, the gender and the
 * photos of the document (front, and back for NRIC/FIN and driving licence). Parents choose among
 * NRIC/FIN, passport and driving licence, children among NRIC/FIN, birth certificate and child
 * photo. Photos already on the profile are kept unless a new one is taken.
 */
public class IdentificationView2 extends FrameLayout {
    /**
     * Request codes for the photo slots; the host hands the picked image back to onSetFront or
     * onSetBack by them.
     */
    public static final int CODE_FRONT = 1000;
    /**
     * The two codes let a single listener tell the front and back slots apart.
     */
    public static final int CODE_BACK = 1001;
    /**
     * Longest side, in pixels, of a new photo before it is sent.
     */
    private static final int PHOTO_MAX_SIZE = 1080;

    /**
     * The child views are looked up once, in init.
     */
    private TextView tvHint;
    private RadioGroup rgType;
    private EditText etNric;
    private TextView tvNricError;
    private RadioGroup rgGender;
    private TextView tvGenderError;
    private ImageView ivFront;
    private TextView tvFrontLabel;
    private LinearLayout layoutBack;
    private ImageView ivBack;
    private TextView tvBackLabel;
    private TextView tvPhotoError;

    /**
     * Used as the context of the photo dialog when set; otherwise the view's own context is used.
     */
    private Activity activity;
    /**
     * Null until onSetupIdentification. While null, no stored photos exist and only new ones
     * count.
     */
    private ProfileInfo profileInfo;
    /**
     * NONE hides the photo slots and fails onCheckPhoto.
     */
    private IdentificationType type = IdentificationType.NONE;
    /**
     * A photo picked in this session; null falls back to the profile's stored photo for the
     * current type.
     */
    private Uri frontUri;
    private Uri backUri;
    private OnIdentificationListener listener;
    /**
     * What the layout shows in an empty photo slot.
     */
    private Drawable frontPlaceholder;
    /**
     * Each is captured in init before anything is loaded into the slot, so it is the layout's own
     * drawable. showPhoto puts it back when a slot has neither a new nor a stored photo.
     */
    private Drawable backPlaceholder;

    public IdentificationView2(Context context) {
        super(context);
        init(context);
    }

    public IdentificationView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdentificationView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_identification_view, this);
        tvHint = findViewById(R.id.identification_tvHint);
        rgType = findViewById(R.id.identification_rgType);
        etNric = findViewById(R.id.identification_etNric);
        tvNricError = findViewById(R.id.identification_tvNricError);
        rgGender = findViewById(R.id.identification_rgGender);
        tvGenderError = findViewById(R.id.identification_tvGenderError);
        ivFront = findViewById(R.id.identification_ivFront);
        tvFrontLabel = findViewById(R.id.identification_tvFrontLabel);
        layoutBack = findViewById(R.id.identification_layoutBack);
        ivBack = findViewById(R.id.identification_ivBack);
        tvBackLabel = findViewById(R.id.identification_tvBackLabel);
        tvPhotoError = findViewById(R.id.identification_tvPhotoError);
        // This must come before updatePhotoViews, which can replace the drawables.
        frontPlaceholder = ivFront.getDrawable();
        backPlaceholder = ivBack.getDrawable();

        tvHint.setVisibility(GONE);
        tvNricError.setVisibility(GONE);
        tvGenderError.setVisibility(GONE);
        tvPhotoError.setVisibility(GONE);

        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            IdentificationType checked = typeOf(checkedId);
            // This check matters for onSetupIdentification, which sets type before calling
            // rgType.check. The listener then sees the same type, returns here, and neither clears
            // the Uris nor calls onIDChange. clearCheck gives NO_ID, which maps to NONE and also
            // returns when type is already NONE.
            if (checked == type) {
                return;
            }
            // Photos belong to one document type, so changing type drops the new ones.
            type = checked;
            frontUri = null;
            backUri = null;
            updatePhotoViews();
            if (listener != null) {
                listener.onIDChange();
            }
        });
        rgGender.setOnCheckedChangeListener((group, checkedId) -> {
            // Clearing the group gives NO_ID and leaves any error line as it was.
            if (checkedId != View.NO_ID) {
                tvGenderError.setVisibility(GONE);
            }
            if (listener != null) {
                listener.onGenderChange();
            }
        });
        etNric.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error until the next checkIsValidNRIC call.
                tvNricError.setVisibility(GONE);
                if (listener != null) {
                    listener.onNRICChange(s.toString());
                }
            }
        });
        ivFront.setOnClickListener(v -> onPickPhoto(CODE_FRONT));
        ivBack.setOnClickListener(v -> onPickPhoto(CODE_BACK));
        // At this point type is NONE, so both photo slots start hidden.
        updatePhotoViews();
    }

    /**
     * Any id not listed, NO_ID included, maps to NONE.
     */
    private IdentificationType typeOf(int radioId) {
        if (radioId == R.id.identification_rbNric) {
            return IdentificationType.NRIC_FIN;
        } else if (radioId == R.id.identification_rbPassport) {
            return IdentificationType.PASSPORT;
        } else if (radioId == R.id.identification_rbDrivingLicence) {
            return IdentificationType.DRIVING_LICENCE;
        } else if (radioId == R.id.identification_rbBirthCertificate) {
            return IdentificationType.BIRTH_CERTIFICATE;
        } else if (radioId == R.id.identification_rbChildPhoto) {
            return IdentificationType.CHILD_PHOTO;
        }
        return IdentificationType.NONE;
    }

    /**
     * The inverse of typeOf; NONE gives NO_ID, which the caller turns into clearCheck.
     */
    private int radioOf(IdentificationType identificationType) {
        switch (identificationType) {
            case NRIC_FIN:
                return R.id.identification_rbNric;
            case PASSPORT:
                return R.id.identification_rbPassport;
            case DRIVING_LICENCE:
                return R.id.identification_rbDrivingLicence;
            case BIRTH_CERTIFICATE:
                return R.id.identification_rbBirthCertificate;
            case CHILD_PHOTO:
                return R.id.identification_rbChildPhoto;
            default:
                return View.NO_ID;
        }
    }

    /**
     * Fills the form from the model's profile: the offered document types, the profile's document
     * type and its photos. An invalid-photo model shows the photo message until a photo is set.
     */
    public void onSetupIdentification(Activity activity, IdentificationModel model) {
        this.activity = activity;
        this.profileInfo = model.getProfileInfo();
        // A missing profile is treated as a parent, so the parent document types are offered.
        boolean isChild = profileInfo != null && profileInfo.isChild();
        findViewById(R.id.identification_rbPassport).setVisibility(isChild ? GONE : VISIBLE);
        findViewById(R.id.identification_rbDrivingLicence).setVisibility(isChild ? GONE : VISIBLE);
        findViewById(R.id.identification_rbBirthCertificate).setVisibility(isChild ? VISIBLE : GONE);
        findViewById(R.id.identification_rbChildPhoto).setVisibility(isChild ? VISIBLE : GONE);
        setEnabledAll(model.isEditable());

        // New photos from an earlier setup are dropped, so the slots show the new profile's stored
        // photos.
        frontUri = null;
        backUri = null;
        // type is set before the radio is checked, so the change listener returns early (see
        // above).
        type = profileInfo == null ? IdentificationType.NONE : IdentificationType.getIdentificationType(profileInfo.getTypeId());
        int radioId = radioOf(type);
        if (radioId == View.NO_ID) {
            rgType.clearCheck();
        } else {
            rgType.check(radioId);
        }
        updatePhotoViews();
        // This runs after updatePhotoViews, so the message stays even when stored photos are
        // complete. It is hidden again only when a later updatePhotoViews finds the photos
        // complete.
        if (model.isInvalidPhoto()) {
            tvPhotoError.setText(R.string.require_identification_photo);
            tvPhotoError.setVisibility(VISIBLE);
        }
    }

    /**
     * Each radio button is disabled on its own, rather than the groups, so that no choice can be
     * changed.
     */
    private void setEnabledAll(boolean enabled) {
        etNric.setEnabled(enabled);
        for (int i = 0; i < rgType.getChildCount(); i++) {
            rgType.getChildAt(i).setEnabled(enabled);
        }
        for (int i = 0; i < rgGender.getChildCount(); i++) {
            rgGender.getChildAt(i).setEnabled(enabled);
        }
        ivFront.setEnabled(enabled);
        ivBack.setEnabled(enabled);
    }

    /**
     * Shows the hint line above the form.
     */
    public void setHintAble(boolean isHintAble) {
        tvHint.setVisibility(isHintAble ? VISIBLE : GONE);
    }

    /**
     * Also hands the listener back through onListener, so the host can start the photo flow
     * itself, e.g. after a permission grant.
     */
    public void setListener(OnIdentificationListener listener) {
        this.listener = listener;
        if (listener != null) {
            // The same listener is passed straight back to itself through onListener.
            listener.onListener(listener);
        }
    }

    public void setNRIC(ProfileInfo profileInfo) {
        // A null profile clears the field.
        etNric.setText(profileInfo == null ? "" : profileInfo.getNricFin());
    }

    public String getNRIC() {
        return etNric.getText().toString();
    }

    /**
     * The number is required. For NRIC/FIN it must also pass the NRIC check; an error line is
     * shown when it fails.
     */
    public boolean checkIsValidNRIC(Context context) {
        // Spaces are trimmed before both checks, and lower-case letters pass the NRIC check
        // because the number is upper-cased for it.
        String nric = getNRIC().trim();
        String error = null;
        if (nric.isEmpty()) {
            error = context.getString(R.string.required);
        } else if (type == IdentificationType.NRIC_FIN && !Utility.IsNricValid(nric.toUpperCase())) {
            error = context.getString(R.string.invalid_nric);
        }
        // When valid, error is null, which empties the text before the line is hidden.
        tvNricError.setText(error);
        tvNricError.setVisibility(error == null ? GONE : VISIBLE);
        return error == null;
    }

    /**
     * 1 is male, 0 female, -1 unknown; other values leave gender unchosen.
     */
    public void onSetupShowGender(ProfileInfo profileInfo, int genderDb) {
        // Example: 1 checks male and 0 checks female; -1, or any other value such as 2, clears the
        // group, so onCheckGenderValid then fails.
        if (genderDb == 1) {
            rgGender.check(R.id.identification_rbMale);
        } else if (genderDb == 0) {
            rgGender.check(R.id.identification_rbFemale);
        } else {
            rgGender.clearCheck();
        }
    }

    /**
     * A gender must be chosen; otherwise the required line is shown.
     */
    public boolean onCheckGenderValid() {
        boolean isValid = getTypeGender() != -1;
        if (!isValid) {
            // The text is set only on failure; on success the line is just hidden.
            tvGenderError.setText(R.string.required);
        }
        tvGenderError.setVisibility(isValid ? GONE : VISIBLE);
        return isValid;
    }

    /**
     * 1 male, 0 female, -1 none chosen.
     */
    public int getTypeGender() {
        int checked = rgGender.getCheckedRadioButtonId();
        if (checked == R.id.identification_rbMale) {
            return 1;
        } else if (checked == R.id.identification_rbFemale) {
            return 0;
        }
        return -1;
    }

    public boolean isSelectedID() {
        return type != IdentificationType.NONE;
    }

    public String getTypeId() {
        return type.getTypeId();
    }

    /**
     * Decides whether the back slot is shown and whether getBackIC returns anything.
     */
    private boolean needsBack() {
        return type == IdentificationType.NRIC_FIN || type == IdentificationType.DRIVING_LICENCE;
    }

    /**
     * NRIC/FIN needs both sides; every other type needs its front only.
     */
    private boolean hasRequiredPhotos() {
        // A slot counts as filled by either a new Uri or a non-empty stored photo. Example: a
        // passport with a stored photo and no new one passes. A driving licence passes on its
        // front alone, even though a back slot is shown.
        boolean hasFront = frontUri != null || !TextUtils.isEmpty(existingFront());
        boolean hasBack = backUri != null || !TextUtils.isEmpty(existingBack());
        return hasFront && (type != IdentificationType.NRIC_FIN || hasBack);
    }

    /**
     * True when the chosen document has the photos it needs; shows the photo line otherwise.
     */
    public boolean onCheckPhoto(Context context) {
        // With no type chosen the check fails, whatever photos exist.
        boolean isValid = isSelectedID() && hasRequiredPhotos();
        if (!isValid) {
            tvPhotoError.setText(context.getString(R.string.require_identification_photo));
        }
        tvPhotoError.setVisibility(isValid ? GONE : VISIBLE);
        return isValid;
    }

    /**
     * null when the photos are complete, otherwise the title and message to show.
     */
    public Pair<String, String> isValid() {
        // Unlike onCheckPhoto, this does not require a chosen type and changes no views.
        if (hasRequiredPhotos()) {
            return null;
        }
        Context context = getContext();
        return new Pair<>(context.getString(R.string.alert),
                context.getString(R.string.require_identification_photo));
    }

    /**
     * Front photo for typeKey: a new photo as base64 JPEG, else the profile's photo. "" for a type
     * other than the chosen one.
     */
    public String getFrontIC(String typeKey) {
        // Compared without regard to case. A host that asks for several type keys gets a value
        // only for the chosen type.
        if (!type.getTypeId().equalsIgnoreCase(typeKey)) {
            return "";
        }
        return photoValue(frontUri, existingFront());
    }

    public String getBackIC(String typeKey) {
        // Types without a back side, such as passport, give "" here.
        if (!type.getTypeId().equalsIgnoreCase(typeKey) || !needsBack()) {
            return "";
        }
        return photoValue(backUri, existingBack());
    }

    private String photoValue(Uri uri, String existing) {
        if (uri != null) {
            String encoded = Utility.getBase64FromBitmapUri(getContext(), uri, PHOTO_MAX_SIZE);
            // If encoding returns null, this gives "" instead of a stored photo.
            return encoded == null ? "" : encoded;
        }
        return existing == null ? "" : existing;
    }

    /**
     * The stored photo for the current type, so the result changes when the type changes.
     */
    private String existingFront() {
        if (profileInfo == null) {
            return "";
        }
        switch (type) {
            case NRIC_FIN:
                return profileInfo.getFrontIdentificationCardPhoto();
            case PASSPORT:
                return profileInfo.getPassportPhoto();
            case DRIVING_LICENCE:
                return profileInfo.getFrontOfDrivingLicensePhoto();
            case BIRTH_CERTIFICATE:
                return profileInfo.getBirthCertificatePhoto();
            case CHILD_PHOTO:
                return profileInfo.getChildPhoto();
            default:
                return "";
        }
    }

    private String existingBack() {
        if (profileInfo == null) {
            return "";
        }
        switch (type) {
            case NRIC_FIN:
                return profileInfo.getBackIdentificationCardPhoto();
            case DRIVING_LICENCE:
                return profileInfo.getBackOfDrivingLicensePhoto();
            default:
                return "";
        }
    }

    public void onSetFront(Uri uri) {
        // A null Uri returns the slot to the stored photo or to the placeholder.
        frontUri = uri;
        updatePhotoViews();
    }

    public void onSetBack(Uri uri) {
        backUri = uri;
        updatePhotoViews();
    }

    /**
     * This can hide the photo error but never shows it; only onCheckPhoto and
     * onSetupIdentification do that.
     */
    private void updatePhotoViews() {
        boolean hasType = isSelectedID();
        ivFront.setVisibility(hasType ? VISIBLE : GONE);
        tvFrontLabel.setVisibility(hasType ? VISIBLE : GONE);
        layoutBack.setVisibility(hasType && needsBack() ? VISIBLE : GONE);
        showPhoto(ivFront, frontUri, existingFront(), frontPlaceholder);
        // Both slots are refreshed, even when the back slot is hidden.
        showPhoto(ivBack, backUri, existingBack(), backPlaceholder);
        if (hasType && hasRequiredPhotos()) {
            tvPhotoError.setVisibility(GONE);
        }
    }

    /**
     * A new Uri wins over a stored photo, and a stored photo wins over the placeholder.
     */
    private void showPhoto(ImageView imageView, Uri uri, String existing, Drawable placeholder) {
        if (uri != null) {
            Utility.loadImage(getContext(), uri, imageView);
        } else if (!TextUtils.isEmpty(existing)) {
            Utility.loadImage(getContext(), existing, imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * Asks the host for camera / storage permission first; with it, offers camera or gallery for
     * the slot's code.
     */
    private void onPickPhoto(int code) {
        // Nothing happens without a listener, or when the listener reports no permission.
        if (listener == null || !listener.onCheckPermission()) {
            return;
        }
        Context context = activity != null ? activity : getContext();
        // The slot's code is passed to the dialog and is also captured for the callback, so the
        // camera or gallery result goes back to the slot that was tapped.
        DialogUploadPhoto dialogUploadPhoto = new DialogUploadPhoto(context, (data, popupType, action, extra) -> {
            // Action 2 is the camera; anything else the gallery.
            if (action == 2) {
                listener.onTakePhoto(code);
            } else {
                listener.onLoadGallery(code);
            }
        }, APIConstants.POPUP_PHOTO, code);
        dialogUploadPhoto.show();
    }

    public interface OnIdentificationListener {
        boolean onCheckPermission();

        void onTakePhoto(int code);

        void onLoadGallery(int code);

        void onNRICChange(String nric);

        void onIDChange();

        void onGenderChange();

        void onListener(OnIdentificationListener listener);
    }
}
