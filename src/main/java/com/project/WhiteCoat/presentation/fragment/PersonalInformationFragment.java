/*
 * Edits the member's personal profile on a data-bound form and saves it through
 * NetworkService.updateProfile2. onCreate takes the profile from the arguments or falls back to
 * the cached one in MasterDataUtils, and onCreateView fills the form with showProfile and wires
 * the pickers. Country ids, nationality, birth date and gender are kept in fields rather than
 * views. They are set from the profile and later from picker results, and onUpdate combines them
 * with the trimmed text fields into the JSON it sends. The request is held in a
 * CompositeSubscription that is cleared with the view, and loading state is posted on the
 * EventBus.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.PersonalInfoNewLayoutBinding;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.ChooseNationalityActivity;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's personal information (argument "PROFILE", "LAYER_NAME" the layer): name, email,
 * mobile number with its country code, date of birth, gender, NRIC/FIN, nationality and the
 * emergency contact. Name, email and mobile number are required. "Update" sends the fields through
 * updateProfile2; the profile the server answers with is stored and a confirmation is shown.
 */
public class PersonalInformationFragment extends BaseFragment {

    /**
     * Both phone rows open the same country picker, so the request code alone tells
     * onActivityResult which row to update.
     */
    static final int REQUEST_PHONE_COUNTRY = 1013;
    static final int REQUEST_EMERGENCY_PHONE_COUNTRY = 1023;
    static final int REQUEST_NATIONALITY = 1014;
    /**
     * Gender codes of gender_db; -1 means none chosen.
     */
    static final int GENDER_FEMALE = 0;
    static final int GENDER_MALE = 1;

    private PersonalInfoNewLayoutBinding binding;
    private ProfileInfo profileInfo;
    /**
     * Country ids sent as phone_country_id and emergency_phone_country_id; set from the profile
     * and replaced by picker results.
     */
    private int phoneCountryId;
    private int emergencyPhoneCountryId;
    /**
     * "" when none is chosen; passed to the nationality picker as the current choice.
     */
    private String nationalityId = "";
    /**
     * Null until the profile has a date or the user picks one; while null, date_of_birth is left
     * out of the request.
     */
    private Calendar dateOfBirth;
    /**
     * -1 leaves both gender labels unselected and keeps the gender keys out of the request.
     */
    private int genderDb = -1;
    /**
     * Final and owned by the fragment, so it is cleared per view rather than replaced.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            profileInfo = (ProfileInfo) getArguments().getSerializable("PROFILE");
        }
        // Falls back to the profile cached in MasterDataUtils, which onNext also refreshes after a
        // save.
        if (profileInfo == null) {
            profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        binding = PersonalInfoNewLayoutBinding.inflate(inflater, container, false);
        binding.txtFirstName.setHint(R.string.full_name);
        binding.txtPatientEmail.setHint(R.string.email_address);
        binding.txtPhone.setHint(R.string.mobile_number);
        binding.txtNRIC.setHint(R.string.nric_fin);
        binding.txtEmergencyFirstName.setHint(R.string.emergency_contact_name);
        binding.txtEmergencyPhone.setHint(R.string.emergency_contact_phone);
        binding.lblChooseMale.setText(R.string.male);
        binding.lblChooseFemale.setText(R.string.female);
        binding.btnUpdate.setText(getString(R.string.update));
        // Filled before the listeners are attached, so loading the profile triggers no picker.
        showProfile();

        binding.lblChooseMale.setOnClickListener(v -> setGender(GENDER_MALE));
        binding.lblChooseFemale.setOnClickListener(v -> setGender(GENDER_FEMALE));
        binding.phoneLayout.setOnClickListener(v -> pickCountry(REQUEST_PHONE_COUNTRY));
        binding.phoneELayout.setOnClickListener(v -> pickCountry(REQUEST_EMERGENCY_PHONE_COUNTRY));
        binding.nationalityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ChooseNationalityActivity.class);
            // The current choice goes to the picker so it can show it as selected.
            intent.putExtra("nationalityId", nationalityId);
            startActivityForResult(intent, REQUEST_NATIONALITY);
        });
        binding.dobLayout.setOnClickListener(v -> pickDateOfBirth());
        binding.btnUpdate.setOnClickListener(v -> onUpdate());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.personal_info), -1);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes an unfinished save, which also fires doOnUnsubscribe and posts the
        // loading-off event.
        subscription.clear();
        hideKeyboard(binding.txtFirstName);
        super.onDestroyView();
    }

    private void showProfile() {
        if (profileInfo == null) {
            return;
        }
        binding.txtFirstName.setText(profileInfo.getFullName());
        binding.txtPatientEmail.setText(profileInfo.getEmail());
        binding.txtPhone.setText(profileInfo.getPhone());
        binding.txtNRIC.setText(profileInfo.getNricFin());
        binding.txtEmergencyFirstName.setText(profileInfo.getEmergencyFirstName());
        binding.txtEmergencyPhone.setText(profileInfo.getEmergencyPhone());
        binding.lblHomeAddress.setText(profileInfo.getHomeAddress());
        binding.lblOfficeAddress.setText(profileInfo.getOfficeAddress());
        // getCountry resolves each id to a Country; setPhoneCountry returns early on null, which
        // is why the ids are copied from the profile right after.
        setPhoneCountry(SharedManager.getInstance().getCountry(profileInfo.getPhoneCountryId()), false);
        setPhoneCountry(SharedManager.getInstance().getCountry(profileInfo.getEmergencyPhoneCountryId()), true);
        phoneCountryId = profileInfo.getPhoneCountryId();
        emergencyPhoneCountryId = profileInfo.getEmergencyPhoneCountryId();
        // The nationality is stored as a country id, and its name is looked up in the settings'
        // country list.
        setNationality(profileInfo.getNationality(), findCountryName(profileInfo.getNationality()));
        if (!TextUtils.isEmpty(profileInfo.getDateOfBirth())) {
            // An empty date leaves dateOfBirth null and the label as it was.
            setDateOfBirth(Utility.getDOBDate(profileInfo.getDateOfBirth()));
        }
        // A value other than 0 or 1, such as -1, is stored but highlights neither label.
        setGender(profileInfo.getGenderDb());
    }

    private String findCountryName(String countryId) {
        SettingInfo settingInfo = getSettingInfo();
        // Returns "" when settings, the country list or the id is missing, which shows an empty
        // nationality name.
        if (settingInfo == null || settingInfo.countries == null || TextUtils.isEmpty(countryId)) {
            return "";
        }
        for (Country country : settingInfo.countries) {
            // Ids are compared as strings: "65" matches a country whose id is 65.
            if (countryId.equals(String.valueOf(country.id))) {
                return country.name;
            }
        }
        return "";
    }

    private void setGender(int gender) {
        genderDb = gender;
        int selectedColor = getResources().getColor(R.color.primary_color);
        int normalColor = getResources().getColor(R.color.grey4_color);
        // Colour and selected state both follow the code, so exactly one label is highlighted for
        // 0 or 1.
        binding.lblChooseMale.setTextColor(gender == GENDER_MALE ? selectedColor : normalColor);
        binding.lblChooseFemale.setTextColor(gender == GENDER_FEMALE ? selectedColor : normalColor);
        binding.lblChooseMale.setSelected(gender == GENDER_MALE);
        binding.lblChooseFemale.setSelected(gender == GENDER_FEMALE);
    }

    private void setPhoneCountry(Country country, boolean isEmergency) {
        if (country == null) {
            return;
        }
        TextView lblCode = isEmergency ? binding.lblECountryCode : binding.lblCountryCode;
        // The dial code is shown with a plus, so dial 65 becomes "+65".
        lblCode.setText("+" + country.dial);
        // When the ISO code is null or no flag resource is found, the flag is 0 and the image
        // shown before stays.
        int flag = country.iso == null ? 0 : Utility.getCountryFlag(requireContext(), country.iso);
        if (flag != 0) {
            (isEmergency ? binding.imgECountryFlag : binding.imgCountryFlag).setImageResource(flag);
        }
        // The chosen country's id replaces the one that will be sent for that row.
        if (isEmergency) {
            emergencyPhoneCountryId = country.id;
        } else {
            phoneCountryId = country.id;
        }
    }

    private void setNationality(String id, String name) {
        // A null id is stored as "" so the request always has a nationality string.
        nationalityId = id == null ? "" : id;
        binding.tvNationalityName.setText(name);
        // Choosing a nationality hides its error label.
        binding.tvNationalityNameError.setVisibility(View.GONE);
    }

    private void setDateOfBirth(Calendar calendar) {
        dateOfBirth = calendar;
        // Shown as "dd MMM yyyy" in the default locale, so 5 March 1990 reads as "05 Mar 1990";
        // the request uses yyyy/MM/dd, giving "1990/03/05".
        binding.lblDOB.setText(calendar == null ? "" : Utility.getDateFormat("dd MMM yyyy", calendar));
    }

    private void pickCountry(int requestCode) {
        startActivityForResult(new Intent(getActivity(), CountryPickerActivity.class), requestCode);
    }

    private void pickDateOfBirth() {
        // The picker opens at the chosen date, or at today when none is set.
        Calendar calendar = dateOfBirth != null ? dateOfBirth : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear() resets every field, so the picked date carries no time of day; the picker's
            // month is zero-based, as Calendar expects.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            setDateOfBirth(picked);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker that returns no data changes nothing.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_PHONE_COUNTRY || requestCode == REQUEST_EMERGENCY_PHONE_COUNTRY)) {
            // The country picker returns the Country as a Gson JSON string in the "country" extra.
            Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
            setPhoneCountry(country, requestCode == REQUEST_EMERGENCY_PHONE_COUNTRY);
        } else if (requestCode == REQUEST_NATIONALITY && resultCode == 101) {
            setNationality(data.getStringExtra("id"), data.getStringExtra("name"));
        }
    }

    private static String textOf(CustomEditView editView) {
        // Trimmed, so a field holding only spaces counts as empty and is sent as "".
        return editView.getText() == null ? "" : editView.getText().toString().trim();
    }

    /**
     * Marks each empty required field and says whether all are filled.
     */
    private boolean validate() {
        // Uses &= rather than &&, so all three fields are checked and marked even after the first
        // one fails.
        boolean isValid = true;
        isValid &= checkRequired(binding.txtFirstName, binding.tvNameRequired);
        isValid &= checkRequired(binding.txtPatientEmail, binding.tvPatientEmailRequired);
        isValid &= checkRequired(binding.txtPhone, binding.tvPhoneRequired);
        return isValid;
    }

    private boolean checkRequired(CustomEditView editView, TextView requiredText) {
        boolean isFilled = !textOf(editView).isEmpty();
        requiredText.setText(isFilled ? "" : getString(R.string.required));
        requiredText.setVisibility(isFilled ? View.GONE : View.VISIBLE);
        // Passes true to setIconLeft when the field is empty and false once it is filled.
        editView.setIconLeft(!isFilled);
        return isFilled;
    }

    private void onUpdate() {
        if (!validate()) {
            return;
        }
        hideKeyboard(binding.txtFirstName);
        JSONObject json = new JSONObject();
        try {
            // the field holds the full name, as sign-up sends it
            json.put("first_name", textOf(binding.txtFirstName));
            json.put("last_name", "");
            json.put("email", textOf(binding.txtPatientEmail));
            json.put("phone", textOf(binding.txtPhone));
            // Ids are sent as numbers; nationality goes as its string id.
            json.put("phone_country_id", phoneCountryId);
            json.put("nric_fin", textOf(binding.txtNRIC));
            json.put("nationality", nationalityId);
            if (dateOfBirth != null) {
                json.put("date_of_birth", Utility.getDateFormat("yyyy/MM/dd", dateOfBirth));
            }
            if (genderDb != -1) {
                // The gender is sent both as a word and as its code: 1 gives "male" and 1, 0 gives
                // "female" and 0.
                json.put("gender", genderDb == GENDER_MALE ? "male" : "female");
                json.put("gender_db", genderDb);
            }
            // Addresses cannot be edited on this screen, so the profile's current values are sent
            // back unchanged.
            json.put("home_address", profileInfo != null ? profileInfo.getHomeAddress() : "");
            json.put("office_address", profileInfo != null ? profileInfo.getOfficeAddress() : "");
            json.put("emergency_first_name", textOf(binding.txtEmergencyFirstName));
            json.put("emergency_phone", textOf(binding.txtEmergencyPhone));
            json.put("emergency_phone_country_id", emergencyPhoneCountryId);
        } catch (JSONException ignored) {
        }
        // Subscribing posts loading on; ending or unsubscribing posts loading off.
        subscription.add(NetworkService.updateProfile2(json)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<ProfileInfo>() {
                    @Override
                    public void onNext(ProfileInfo updated) {
                        // A null response keeps the old profile, but the confirmation is still
                        // shown.
                        if (updated != null) {
                            profileInfo = updated;
                            MasterDataUtils.getInstance().setProfileInfo(updated);
                        }
                        DialogOK2.showDialog(getContext(), getString(R.string.personal_info),
                                getString(R.string.profile_updated));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A NetworkException's own message is shown; any other error gets the
                        // generic text.
                        showMessage(getString(R.string.alert), e instanceof NetworkException
                                ? e.getMessage() : getString(R.string.something_went_wrong2));
                    }
                }));
    }
}
