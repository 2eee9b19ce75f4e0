/*
 * Holds a member's profile as parsed from server JSON, with nested child profiles, medical lists
 * and payment details, and getters that turn missing strings into empty strings. First and last
 * name, email, phone, identity number, date of birth and pending identity number go through
 * AesEncrypt.decrypt on each read, while setters and constructors store values untouched, so
 * fields keep whatever form they were given. A null id marks the parent account and a non-null id
 * a child, and that id also keys the per-child photo-check flag in SharedManager. The two photo
 * checks choose identity images by typeId, fetch them through BitmapUtils, test their byte size on
 * the main thread and remember a pass so later calls answer at once. toJson and getInstance
 * convert the whole object to and from JSON.
 */
package com.project.WhiteCoat.remote.response.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.graphics.BitmapCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.constant.IdentificationType;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.utils.AesEncrypt;
import com.project.WhiteCoat.utils.BitmapUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.ParsingUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileInfo implements Serializable {

    /**
     * Read through getMemId, which gives "" when absent; it is a separate key from memberId and id
     * further down.
     */
    @Expose
    @SerializedName("mem_id")
    private String memId;
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Gson fills this from either "code" or "mem_code" in the input and writes it back as "code";
     * getCode and getPatientId both return it.
     */
    @Expose
    @SerializedName(value = "code", alternate = "mem_code")
    private String code;
    /**
     * Stored as received; getFirstName and getFullName run it through AesEncrypt.decrypt on every
     * call, so anything assigned here must already be in the form decrypt expects.
     */
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("nric_fin")
    private String nricFin;

    /**
     * Null marks the parent account (see isParent); a child profile inside childs carries its id
     * here, and the same value suffixes the SharedManager key in checkPhotoHighResolutionChild.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("news_letter")
    private boolean newsLetter;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("Mem_Type_ID")
    private int memTypeID;
    @Expose
    @SerializedName("Mem_update_on")
    private String memUpdateOn;
    @Expose
    @SerializedName("country_of_residence")
    private int countryId;
    @Expose
    @SerializedName("home_address")
    private String homeAddress;
    @Expose
    @SerializedName("office_address")
    private String officeAddress;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * Numeric text read by getGenderDb; null maps to -1, which isGenderInvalid reports as invalid.
     */
    @Expose
    @SerializedName("gender_db")
    private String genderDb;
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @Expose
    @SerializedName("age")
    private String age;
    @Expose
    @SerializedName("reg_date")
    private String regDate;
    @Expose
    @SerializedName("rebuy_count")
    private int rebuyCount;
    @Expose
    @SerializedName("phone_country_id")
    private int phoneCountryId;
    @Expose
    @SerializedName("emergency_phone_country_id")
    private int emergencyPhoneCountryId;
    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;
    @Expose
    @SerializedName("front_identification_card_photo")
    private String frontIdentificationCardPhoto;
    @Expose
    @SerializedName("back_identification_card_photo")
    private String backIdentificationCardPhoto;
    @Expose
    @SerializedName("passport_photo")
    private String passportPhoto;
    @Expose
    @SerializedName("front_of_driving_license_photo")
    private String frontOfDrivingLicensePhoto;
    @Expose
    @SerializedName("back_of_driving_license_photo")
    private String backOfDrivingLicensePhoto;
    /**
     * Passed to IdentificationType.getIdentificationType to decide which photo fields the
     * emptiness and resolution checks look at.
     */
    @Expose
    @SerializedName("type_id")
    private String typeId;
    @Expose
    @SerializedName("emergency_first_name")
    private String emergencyFirstName;
    @Expose
    @SerializedName("emergency_last_name")
    private String emergencyLastName;
    @Expose
    @SerializedName("emergency_phone")
    private String emergencyPhone;
    @Expose
    @SerializedName("emergency_relationship")
    private String emergencyRelationship;
    @Expose
    @SerializedName("emergency_relationship_id")
    private String emergencyRelationshipId;
    @Expose
    @SerializedName("g6pd")
    private boolean g6pd;
    @Expose
    @SerializedName("pregnant")
    private boolean pregnant;
    /**
     * Nested child profiles with this same shape; the field stays null, not empty, when the JSON
     * has no "childs" key, and getChilds returns it as is.
     */
    @Expose
    @SerializedName("childs")
    private List<ProfileInfo> childs = null;
    @Expose
    @SerializedName("allergies")
    private List<MedicineInfo> allergies = null;
    @Expose
    @SerializedName("medication_reactions")
    private List<MedicineInfo> medicationReactions = null;
    @Expose
    @SerializedName("corporate")
    private PaymentCorporateInfo corporate;
    @Expose
    @SerializedName("subscription")
    private PaymentSubscription subscription;
    @Expose
    @SerializedName("reminder")
    private Reminder reminder;

    @Expose
    @SerializedName("relationship")
    private String relationship;

    @Expose
    @SerializedName("birth_certificate_photo")
    private String birthCertificatePhoto;
    @Expose
    @SerializedName("child_photo")
    private String childPhoto;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("shared_child")
    private int sharedChild;

    @Expose
    @SerializedName("for_child_that_turned_21")
    private boolean forChildThatTurned21;

    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("unit_number")
    private String unitNumber;

    @Expose
    @SerializedName("front_of_general_card_photo")
    private String frontOfGeneralCardPhoto;
    @Expose
    @SerializedName("back_of_general_card_photo")
    private String backOfGeneralCardPhoto;
    @Expose
    @SerializedName("request_activate_account")
    private boolean requestActivateAccount;
    @Expose
    @SerializedName("request_update_contact_info")
    private boolean requestUpdateContactInfo;

    @Expose
    @SerializedName("individual_consult_fee")
    private double individualConsultFee;

    @SerializedName("login_session_expired")
    private boolean isLoginSessionExpired;

    public boolean isLoginSessionExpired() {
        return isLoginSessionExpired;
    }

    @SerializedName("is_access_thinkwell")
    private boolean isAccessThinkWell;

    @SerializedName("mem_first_login")
    private boolean memFirstLogin = false;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;


    /**
     * Values are stored as given and later passed through AesEncrypt.decrypt by the getters, so
     * names and the identity number must be supplied in encoded form.
     */
    public ProfileInfo(String firstName, String lastName, String id, String nricFin) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.nricFin = nricFin;
    }


    @SerializedName("attempt")
    public int failAttempts;

    @SerializedName("max_attempt")
    public int maxFailAttempts;

    @SerializedName("is_activated_pincode")
    private boolean isActivatedPinCode;

    @SerializedName("is_vip")
    public String isVip;

    /**
     * Gson uses this no-arg constructor when present, so field initialisers such as the null lists
     * and memFirstLogin = false run before parsing.
     */
    public ProfileInfo() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getFirstName() {
        // Decrypts first, then returns "" only when the raw field is null; otherwise the
        // decryption result is returned as is.
        String decrypted = AesEncrypt.decrypt(firstName);
        return firstName == null ? "" : decrypted;
    }


    public String getLastName() {
        String decrypted = AesEncrypt.decrypt(lastName);
        return lastName == null ? "" : decrypted;
    }


    public String getEmail() {
        String decrypted = AesEncrypt.decrypt(email);
        return email == null ? "" : decrypted;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNricFin() {
        String decrypted = AesEncrypt.decrypt(nricFin);
        return nricFin == null ? "" : decrypted;
    }

    public void setNricFin(String nricFin) {
        this.nricFin = nricFin;
    }

    public String getPhone() {
        String decrypted = AesEncrypt.decrypt(phone);
        return phone == null ? "" : decrypted;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHomeAddress() {
        return homeAddress == null ? "" : homeAddress;
    }

    public String getOfficeAddress() {
        return officeAddress == null ? "" : officeAddress;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getDateOfBirth() {
        // Unlike the other text getters there is no empty-string default; the result is whatever
        // AesEncrypt.decrypt returns for the stored value.
        return AesEncrypt.decrypt(dateOfBirth);
    }

    public int getAge() {
        return ParsingUtils.intFromString(age);
    }

    public String getRegDate() {
        return regDate;
    }

    public int getRebuyCount() {
        return rebuyCount;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public int getEmergencyPhoneCountryId() {
        return emergencyPhoneCountryId;
    }

    public String getProfilePhoto() {
        return profilePhoto == null ? "" : profilePhoto;
    }

    public String getFrontIdentificationCardPhoto() {
        return frontIdentificationCardPhoto == null ? "" : frontIdentificationCardPhoto;
    }

    public String getPassportPhoto() {
        return passportPhoto == null ? "" : passportPhoto;
    }

    public String getFrontOfDrivingLicensePhoto() {
        return frontOfDrivingLicensePhoto == null ? "" : frontOfDrivingLicensePhoto;
    }

    public String getBackOfDrivingLicensePhoto() {
        return backOfDrivingLicensePhoto == null ? "" : backOfDrivingLicensePhoto;
    }

    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public String getEmergencyFirstName() {
        return emergencyFirstName == null ? "" : emergencyFirstName;
    }

    public String getEmergencyLastName() {
        return emergencyLastName == null ? "" : emergencyLastName;
    }

    public String getEmergencyFullNameName() {
        // No trim, so a contact with neither name yields a single space " ".
        return getEmergencyFirstName() + " " + getEmergencyLastName();
    }

    public String getEmergencyPhone() {
        return emergencyPhone == null ? "" : emergencyPhone;
    }

    public String getEmergencyRelationship() {
        return emergencyRelationship == null ? "" : emergencyRelationship;
    }

    public boolean isG6pd() {
        return g6pd;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public List<ProfileInfo> getChilds() {
        return childs;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<MedicineInfo> getMedicationReactions() {
        return medicationReactions;
    }

    public PaymentCorporateInfo getCorporate() {
        return corporate;
    }

    public PaymentSubscription getSubscription() {
        return subscription;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public String getChildId() {
        return id == null ? "" : id;
    }

    public boolean isParent() {
        // Parent versus child is decided only by whether id is null, so a child entry whose JSON
        // lacks "id" is treated as a parent.
        return id == null;
    }

    public boolean isChild() {
        return !isParent();
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getRelationship() {
        return relationship == null ? "" : relationship;
    }

    public String getBirthCertificatePhoto() {
        return birthCertificatePhoto == null ? "" : birthCertificatePhoto;
    }

    public String getChildPhoto() {
        return childPhoto == null ? "" : childPhoto;
    }

    public int getSharedChild() {
        return sharedChild;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String toJson() {
        // A plain Gson instance writes every non-transient field, including those without @Expose,
        // and writes the stored encoded values rather than decrypted getter results; any exception
        // yields "".
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }

    public static ProfileInfo getInstance(String json) {
        try {
            // Uses the shared parser from GsonUtils, whose settings decide whether @Expose is
            // honoured; any parse exception yields null, so callers must handle a null profile.
            return GsonUtils.getInstance().getParser().fromJson(json, ProfileInfo.class);
        } catch (Exception e) {
            return null;
        }
    }


    public List<ProfileInfo> getAllProfile() {
        // Each call builds a fresh single-element list holding only this profile; entries in
        // childs are not added.
        List<ProfileInfo> profileInfoList = new ArrayList<>();
        profileInfoList.add(this);
        return profileInfoList;
    }

    public String getMemId() {
        return memId == null ? "" : memId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public String getFullName() {
        // Trim removes the joining space when either decrypted part is empty, e.g. first name
        // "Ann" with an empty last name gives "Ann" rather than "Ann ".
        return (AesEncrypt.decrypt(firstName) + " " + AesEncrypt.decrypt(lastName)).trim();
    }

    public void setG6pd(boolean g6pd) {
        this.g6pd = g6pd;
    }

    public void setPregnant(boolean pregnant) {
        this.pregnant = pregnant;
    }

    /**
     * Getter country id
     */
    public int getCountryId() {
        return countryId;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Getter general card photos
     */
    public String getFrontOfGeneralCardPhoto() {
        return frontOfGeneralCardPhoto == null ? "" : frontOfGeneralCardPhoto;
    }

    public String getBackOfGeneralCardPhoto() {
        return backOfGeneralCardPhoto == null ? "" : backOfGeneralCardPhoto;
    }

    public boolean isSelectedIdentificationPhotosEmpty() {
        // An unrecognised type falls to the default branch and keeps isEmpty true. NRIC_FIN needs
        // both card sides, while DRIVING_LICENCE checks only the front, so a missing back licence
        // image still counts as present.
        IdentificationType identificationType = IdentificationType.getIdentificationType(typeId);
        boolean isEmpty = true;
        switch (identificationType) {
            case NRIC_FIN:
                isEmpty = TextUtils.isEmpty(frontIdentificationCardPhoto) ||
                        TextUtils.isEmpty(backIdentificationCardPhoto);
                break;
            case PASSPORT:
                isEmpty = TextUtils.isEmpty(passportPhoto);
                break;
            case DRIVING_LICENCE:
                isEmpty = TextUtils.isEmpty(frontOfDrivingLicensePhoto);
                break;
            case BIRTH_CERTIFICATE:
                isEmpty = TextUtils.isEmpty(birthCertificatePhoto);
                break;
            case CHILD_PHOTO:
                isEmpty = TextUtils.isEmpty(childPhoto);
                break;
            default:
                break;
        }
        return isEmpty;
    }

    public boolean isGenderInvalid() {
        return getGenderDb() == -1;
    }

    public boolean isAccessThinkWell() {
        return isAccessThinkWell;
    }

    public void setIsAccessThinkWell(boolean isAccessThinkWell) {
        this.isAccessThinkWell = isAccessThinkWell;
    }

    public interface OnPhotoValidListener {
        void onSuccess(boolean isValid);
    }

    public void checkPhotoHighResolution(Context context, OnPhotoValidListener onPhotoValidListener) {
        // A stored pass skips the download entirely and answers true synchronously on the caller's
        // thread.
        boolean isChecked = SharedManager.getInstance().getBoolean("key_check_invalid_photo", false);
        if (isChecked) {
            onPhotoValidListener.onSuccess(true);
            return;
        }
        BitmapUtils.OnBitmapListener bitmap = arrayBit -> {
            // Posting to the main looper makes onSuccess run on the main thread whatever thread
            // BitmapUtils calls back on.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                boolean isValid = true;
                try {
                    // Null bitmaps are skipped; the first bitmap of 100000 bytes or less makes the
                    // result false and stops the loop. Example: sizes 150000 then 80000 give
                    // false, while a single 150000 entry, or a list of only nulls, leaves true.
                    for (int a = 0; a < arrayBit.size(); a++) {
                        if (arrayBit.get(a) != null) {
                            isValid = BitmapCompat.getAllocationByteCount(arrayBit.get(a)) > 100000;
                            if (!isValid) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while measuring counts as a pass, and that pass is then saved like
                    // any other.
                    isValid = true;
                }
                if (isValid) {
                    // Only a pass is remembered, so a failed check repeats on the next call; this
                    // key has no id suffix, so one pass covers every later call of this method.
                    SharedManager.getInstance().putBoolean("key_check_invalid_photo", true);
                }
                onPhotoValidListener.onSuccess(isValid);
            });
        };
        IdentificationType identificationType = IdentificationType.getIdentificationType(typeId);
        // Two-sided documents hand both URLs to BitmapUtils and single-image documents hand null
        // as the second; each branch finishes through the shared listener above.
        switch (identificationType) {
            case NRIC_FIN: {
                BitmapUtils.getBitmapFromURL(context, frontIdentificationCardPhoto, backIdentificationCardPhoto, bitmap);
            }
            break;
            case PASSPORT: {
                BitmapUtils.getBitmapFromURL(context, passportPhoto, null, bitmap);
            }
            break;
            case DRIVING_LICENCE: {
                BitmapUtils.getBitmapFromURL(context, frontOfDrivingLicensePhoto, backOfDrivingLicensePhoto, bitmap);
            }
            break;
            case BIRTH_CERTIFICATE: {
                BitmapUtils.getBitmapFromURL(context, birthCertificatePhoto, null, bitmap);
            }
            break;
            case CHILD_PHOTO: {
                BitmapUtils.getBitmapFromURL(context, childPhoto, null, bitmap);
            }
            break;
            default: {
                // Types outside the five handled here answer true at once and, unlike a real pass,
                // do not save the flag, so the switch runs again next time.
                onPhotoValidListener.onSuccess(true);
            }
            break;
        }
    }

    public void checkPhotoHighResolutionChild(Context context, OnPhotoValidListener onPhotoValidListener) {
        // Same check as checkPhotoHighResolution but the key ends with this profile's id, so each
        // child is cached separately; with a null id Java string concatenation appends the text
        // "null".
        boolean isChecked = SharedManager.getInstance().getBoolean("key_check_invalid_photo" + id, false);
        if (isChecked) {
            onPhotoValidListener.onSuccess(true);
            return;
        }
        // The loading-on event is posted only after the cache test, and every later path posts a
        // matching loading-off event, either inside the main-thread callback or in the default
        // branch.
        EventBus.getDefault().post(new LoadingEvent(true));
        BitmapUtils.OnBitmapListener bitmap = arrayBit -> {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                EventBus.getDefault().post(new LoadingEvent(false));
                boolean isValid = true;
                try {
                    for (int a = 0; a < arrayBit.size(); a++) {
                        if (arrayBit.get(a) != null) {
                            isValid = BitmapCompat.getAllocationByteCount(arrayBit.get(a)) > 100000;
                            if (!isValid) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    isValid = true;
                }
                if (isValid) {
                    SharedManager.getInstance().putBoolean("key_check_invalid_photo" + id, true);
                }
                onPhotoValidListener.onSuccess(isValid);
            });
        };
        IdentificationType identificationType = IdentificationType.getIdentificationType(typeId);
        switch (identificationType) {
            case NRIC_FIN: {
                BitmapUtils.getBitmapFromURL(context, frontIdentificationCardPhoto, backIdentificationCardPhoto, bitmap);
            }
            break;
            case PASSPORT: {
                BitmapUtils.getBitmapFromURL(context, passportPhoto, null, bitmap);
            }
            break;
            case DRIVING_LICENCE: {
                BitmapUtils.getBitmapFromURL(context, frontOfDrivingLicensePhoto, backOfDrivingLicensePhoto, bitmap);
            }
            break;
            case BIRTH_CERTIFICATE: {
                BitmapUtils.getBitmapFromURL(context, birthCertificatePhoto, null, bitmap);
            }
            break;
            case CHILD_PHOTO: {
                BitmapUtils.getBitmapFromURL(context, childPhoto, null, bitmap);
            }
            break;
            default: {
                EventBus.getDefault().post(new LoadingEvent(false));
                onPhotoValidListener.onSuccess(true);
            }
            break;
        }
    }

    public void setCorporate(PaymentCorporateInfo corporate) {
        this.corporate = corporate;
    }

    public void setSubscription(PaymentSubscription subscription) {
        this.subscription = subscription;
    }

    public String getBackIdentificationCardPhoto() {
        return backIdentificationCardPhoto == null ? "" : backIdentificationCardPhoto;
    }

    public boolean showPrompAIAForChild(int age, int days) {
        boolean showPromp = false;
        // Zero for both limits means always prompt, and this return happens before the date of
        // birth is parsed.
        if (age == 0 && days == 0) {
            return true;
        }
        Calendar calChildDOB = Utility.getDOBDate(dateOfBirth);
        Calendar cal = Calendar.getInstance();
        // Only the calendar years are subtracted, so a child born late last year already gives a =
        // 1.
        int a = cal.get(Calendar.YEAR) - calChildDOB.get(Calendar.YEAR);

        if (a > age) {
            return true;
        } else if (a == age) {
            // currentCal is today moved to the child's birthday within the current year, keeping
            // the current time of day, so the division below counts whole days since this year's
            // birthday, truncated toward zero.
            Calendar currentCal = Calendar.getInstance();
            currentCal.set(Calendar.MONTH, calChildDOB.get(Calendar.MONTH));
            currentCal.set(Calendar.DATE, calChildDOB.get(Calendar.DATE));
            long differentDay = (cal.getTime().getTime() - currentCal.getTime().getTime()) / (1000 * 60 * 60 * 24);
            // Example: age 21 and days 7, with a = 21 and the birthday 10 days ago, gives
            // differentDay 10 and returns true; if the birthday is 10 days ahead the difference is
            // -10 and the result stays false.
            if (differentDay >= days) {
                showPromp = true;
            }
        }


        return showPromp;
    }

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }

    public String getMemberId() {
        return memberId == null ? "" : memberId;
    }

    /**
     * Returns the same code field as getCode.
     */
    public String getPatientId() {
        return code == null ? "" : code;
    }

    public String getSingpassUuid() {
        return singpassUuid == null ? "" : singpassUuid;
    }

    public String getNationality() {
        return nationality == null ? "" : nationality;
    }

    public LocationAddress getConsultAddress() {
        return consultAddress;
    }

    public int getGenderDb() {
        // Null becomes -1, otherwise the stored text is parsed with Integer.parseInt.
        return genderDb == null ? -1 : Integer.parseInt(genderDb);
    }

    public String getPendingNric() {
        // Here the empty-string default tests the decrypted result rather than the raw field.
        String pending = AesEncrypt.decrypt(pendingNric);
        return pending == null ? "" : pending;
    }

    public List<BenefitProfile> getMemberBenefitProfiles() {
        return memberBenefitProfiles;
    }

    public void setMemberBenefitProfiles(List<BenefitProfile> memberBenefitProfiles) {
        this.memberBenefitProfiles = memberBenefitProfiles;
    }

    public String getEmergencyRelationshipId() {
        return emergencyRelationshipId == null ? "" : emergencyRelationshipId;
    }

    public boolean isActivatedPinCode() {
        return isActivatedPinCode;
    }

    public void setActivatedPinCode(boolean activatedPinCode) {
        isActivatedPinCode = activatedPinCode;
    }

    @SerializedName("stay_logged_in")
    private boolean isStay_logged_in;

    public boolean isStay_logged_in() {
        return isStay_logged_in;
    }

    public boolean isMemFirstLogin() {
        return memFirstLogin;
    }

    public void setMemFirstLogin(boolean memFirstLogin) {
        this.memFirstLogin = memFirstLogin;
    }

    @Expose
    @SerializedName("singpass_uuid")
    private String singpassUuid;
    @Expose
    @SerializedName("nationality")
    private String nationality;

    @Expose
    @SerializedName("consult_address")
    private LocationAddress consultAddress;
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("language_code")
    private String languageCode;
    @Expose
    @SerializedName("pending_nric")
    private String pendingNric;
    /**
     * Mapped from "member_consult_profiles"; it is the only list here with a setter, which
     * replaces the reference outright.
     */
    @Expose
    @SerializedName("member_consult_profiles")
    private List<BenefitProfile> memberBenefitProfiles;

    public boolean isFemale() {
        // Upper-cases before testing the first letter, so "female", "Female" and "f" all count as
        // female.
        return gender.toUpperCase().startsWith("F");
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
    
    public boolean nationality_reminder;
    public boolean isNationalityReminder() {
        return nationality_reminder;
    }

    public void setNationalityReminder(boolean nationality_reminder) {
        this.nationality_reminder = nationality_reminder;
    }

}
