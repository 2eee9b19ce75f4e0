/*
 * Keeps the sign-up form state in fields (phone country id, nationality id, date of birth, gender,
 * draft mem id, MyInfo) next to the views bound by ButterKnife. The presenter does the network
 * work and answers through the SignupContract.View callbacks implemented here. Choices of phone
 * country and nationality come back through onActivityResult, as does the browser's SingPass
 * answer. onProceed runs validate, checks the terms, waits for a push token, then sends either a
 * SingPass check or a register request built from the fields. SingPass mode is decided only by
 * myInfoResponse being non-null, and resetForm leaves it.
 */
package com.project.WhiteCoat.presentation.fragment.signup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.LanguageType;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.ChooseNationalityActivity;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.otp.OTPFragment2;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.remote.request.RegisterRequest;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;
import com.project.WhiteCoat.utils.SharePreferenceData;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-up, by form or through SingPass (MyInfo). The form asks for full name, email, password
 * (twice), mobile number with its country code, date of birth, gender, country of residence,
 * nationality, language and, optionally, NRIC/FIN; the terms must be accepted. Sending it
 * registers the account (Member/Register); the new account then verifies its phone (OTPFragment2),
 * a Vietnamese phone after the captcha.
 * <p>
 * SingPass: the server gives the authorization request, which AppAuth opens in the browser; its
 * answer (code and state) fetches the member's MyInfo, which fills the form. Proceeding then checks
 * the SingPass sign-up instead of registering. A cancelled or failed authorization only shows an
 * alert. A draft account of an earlier attempt (stored mem id) fills the form on opening.
 */
public class SignUpFragment extends BaseFragmentNew implements SignupContract.View {

    /**
     * Request codes told apart in onActivityResult; REQUEST_SINGPASS is handled before the
     * null-data check so that an answer without data still reaches onSingPassResult.
     */
    static final int REQUEST_PHONE_COUNTRY = 1012;
    static final int REQUEST_NATIONALITY = 1014;
    static final int REQUEST_SINGPASS = 1040;
    /**
     * Values of genderDb, where -1 means none chosen; buildRegisterRequest sends "male" only for
     * GENDER_MALE and anything else as "female".
     */
    static final int GENDER_FEMALE = 0;
    static final int GENDER_MALE = 1;

    /**
     * Argument key for where sign-up was opened from; it feeds only the tracking event.
     */
    private static final String ARG_COME_FROM = "COME_FROM";

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.edtEmail)
    CustomEditView edtEmail;
    @BindView(R.id.edt_password)
    CustomEditView edtPassword;
    @BindView(R.id.edt_comfirmed_password)
    CustomEditView edtConfirmedPassword;
    @BindView(R.id.edt_full_name)
    CustomEditView edtFullName;
    @BindView(R.id.edt_phone)
    CustomEditView edtPhone;
    @BindView(R.id.tv_dob)
    TextView tvDOB;
    @BindView(R.id.btn_proceed)
    PrimaryButtonNew btnProceed;
    /**
     * Tapping this icon starts SingPass through the presenter.
     */
    @BindView(R.id.imv_get_myinfo)
    ImageView imvRetriveMyInfo;
    @BindView(R.id.imv_eye_pass)
    AppCompatImageView imvEyePass;
    @BindView(R.id.imv_eye_confirm_pass)
    AppCompatImageView imvEyeConfirmPass;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_gender_male)
    TextView tvGenderMale;
    @BindView(R.id.tv_gender_female)
    TextView tvGenderFemale;
    @BindView(R.id.lb_gender_required)
    TextView tvGenderRequired;
    /**
     * Country of residence; its item index maps straight into countries.
     */
    @BindView(R.id.country_picker)
    DropdownInputView countryPicker;
    /**
     * Hidden in initUI; nationality is chosen on a separate screen through tvNationalityName and
     * its arrow instead.
     */
    @BindView(R.id.national_picker)
    DropdownInputView nationalPicker;
    @BindView(R.id.language_picker)
    DropdownInputView languagePicker;
    @BindView(R.id.ckbNewsLetter)
    CheckBox ckbNewsLetter;
    @BindView(R.id.ckbTermsAndConditions)
    CheckBox ckbTermsAndConditions;
    @BindView(R.id.edt_nric)
    CustomEditView edtNric;
    /**
     * Holds both password fields; hidden while the form is in SingPass mode.
     */
    @BindView(R.id.ln_group_password)
    LinearLayout lnGroupPassword;
    @BindView(R.id.ln_bottom_signup)
    LinearLayout lnBottomSignup;
    @BindView(R.id.tv_password_required)
    TextView mTextNewPWRequired;
    @BindView(R.id.view_Password)
    View mViewPasswordLine;
    @BindView(R.id.view_ConfirmedPassword)
    View mViewConfrimedPasswordLine;
    @BindView(R.id.dobLayout)
    RelativeLayout dobLayout;
    @BindView(R.id.tv_nric_required)
    TextView mNricRequiredText;
    @BindView(R.id.view_nric)
    View mViewNric;
    @BindView(R.id.tv_email_required)
    TextView mEmailRequiredText;
    @BindView(R.id.view_email)
    View mViewEmail;
    @BindView(R.id.tv_name_required)
    TextView mNameRequiredText;
    @BindView(R.id.view_name)
    View mViewName;
    @BindView(R.id.tv_phone_required)
    TextView mPhoneRequiredText;
    @BindView(R.id.view_mobile)
    View mViewMobile;
    @BindView(R.id.tv_dob_required)
    TextView mDobRequiredText;
    @BindView(R.id.view_dob)
    View mViewDob;
    @BindView(R.id.tvNationalityName)
    TextView tvNationalityName;
    @BindView(R.id.tvNationalityNameError)
    TextView tvNationalityNameError;
    @BindView(R.id.ivNationalityArrow)
    ImageView ivNationalityArrow;

    private SignupContract.Presenter mPresenter;
    /**
     * Countries from the stored master data, in the same order as countryPicker's items, so a
     * picker index maps straight to a Country; empty when no master data is stored.
     */
    private final List<Country> countries = new ArrayList<>();
    /**
     * Id of the phone's country; 0 until one is set, which validate treats as missing.
     */
    private int phoneCountryId;
    /**
     * Empty until a nationality is picked or matched from MyInfo; validate requires it to be
     * non-empty.
     */
    private String nationalityId = "";
    /**
     * Null until a date is picked or filled; a picked value has only year, month and day set.
     */
    private Calendar dateOfBirth;
    /**
     * -1 means no gender chosen yet.
     */
    private int genderDb = -1;
    /**
     * Mem id of a draft account from an earlier attempt; when present it fills the form on opening
     * and is sent as memId in the register request.
     */
    private String draftMemId;
    /**
     * MyInfo of the SingPass user; non-null while the form is in SingPass mode.
     */
    private MyInfoResponse myInfoResponse;
    /**
     * States of the two eye icons; each flips on its tap.
     */
    private boolean isPasswordShown;
    private boolean isConfirmPasswordShown;
    /**
     * Made anew for each SingPass attempt, the previous one disposed first, and disposed in
     * onDestroy.
     */
    private AuthorizationService authorizationService;

    public static SignUpFragment newInstance(String comeFrom) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COME_FROM, comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_sign_up_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before onViewCreated, which may ask it for the draft at once.
        mPresenter = new SignupPresenter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument logs an empty "Come From".
        String comeFrom = getArguments() != null ? getArguments().getString(ARG_COME_FROM, "") : "";
        TrackingServiceKoin.INSTANCE.directEventLog("Viewed Sign Up Page",
                new EventProperty().put("Come From", comeFrom));
        initUI();
        // initUI runs first so countries is filled before the draft's phone country is looked up.
        draftMemId = SharePreferenceData.getString(SharePreferenceData.KEY_DRAFT_ACCOUNT_MEM_ID);
        if (!TextUtils.isEmpty(draftMemId)) {
            mPresenter.onGetDraftInfo(draftMemId);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while edtEmail still exists, since the bound views go with the
        // view.
        hideKeyboard(edtEmail);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (authorizationService != null) {
            // dispose releases the browser connection the service holds; setting null lets a later
            // attempt start clean.
            authorizationService.dispose();
            authorizationService = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        edtFullName.setHint(R.string.full_name);
        edtEmail.setHint(R.string.email_address);
        edtPassword.setHint(R.string.password);
        edtConfirmedPassword.setHint(R.string.confirm_password);
        edtPhone.setHint(R.string.mobile_number);
        edtNric.setHint(R.string.nric_fin);
        tvGenderMale.setText(R.string.male);
        tvGenderFemale.setText(R.string.female);
        btnProceed.setText(getString(R.string.sign_up));
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Both password fields start masked; each eye icon later switches only its own field.
        edtConfirmedPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The dropdown nationality picker stays hidden; tvNationalityName opens the nationality
        // screen instead.
        nationalPicker.setVisibility(View.GONE);

        SettingInfo masterData = SharePreferenceData.getMasterData(getContext());
        if (masterData != null && masterData.countries != null) {
            // Without master data both lists stay empty, no current country is found and the phone
            // code stays as laid out.
            countries.addAll(masterData.countries);
        }
        List<String> countryNames = new ArrayList<>();
        for (Country country : countries) {
            countryNames.add(country.name);
        }
        countryPicker.setData(countryNames, 5, true);
        // The phone's country and the country of residence start as the app's current country.
        Country currentCountry = findCountry(Utility.getCurrentCountryId());
        if (currentCountry != null) {
            setPhoneCountry(currentCountry);
            countryPicker.setItemRelationship(currentCountry.name);
        }
        List<String> languages = new ArrayList<>();
        for (LanguageType languageType : LanguageType.values()) {
            // Names in LanguageType.values() order, so buildRegisterRequest maps a selected index
            // back with values()[index].
            languages.add(languageType.getLanguageName());
        }
        languagePicker.setData(languages, 4, false);
        // Preselects the app's current language by its name.
        languagePicker.setItemRelationship(Utility.getLanguageNameByCode(
                SharedManager.getInstance().getString(SharedManager.KEY_SHARED_CURRENT_LANGUAGE)));

        tvGenderMale.setOnClickListener(v -> setGender(GENDER_MALE));
        tvGenderFemale.setOnClickListener(v -> setGender(GENDER_FEMALE));
        tvCountryCode.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), CountryPickerActivity.class), REQUEST_PHONE_COUNTRY));
        // One listener serves the name and the arrow, and passes the current nationalityId so the
        // picker can show it.
        View.OnClickListener nationalityClick = v -> {
            Intent intent = new Intent(getActivity(), ChooseNationalityActivity.class);
            intent.putExtra("nationalityId", nationalityId);
            startActivityForResult(intent, REQUEST_NATIONALITY);
        };
        tvNationalityName.setOnClickListener(nationalityClick);
        ivNationalityArrow.setOnClickListener(nationalityClick);
        dobLayout.setOnClickListener(v -> pickDateOfBirth());
        tvDOB.setOnClickListener(v -> pickDateOfBirth());
        imvEyePass.setOnClickListener(v -> {
            isPasswordShown = !isPasswordShown;
            showPassword(edtPassword, isPasswordShown);
        });
        imvEyeConfirmPass.setOnClickListener(v -> {
            isConfirmPasswordShown = !isConfirmPasswordShown;
            showPassword(edtConfirmedPassword, isConfirmPasswordShown);
        });
        imvRetriveMyInfo.setOnClickListener(v -> mPresenter.onSignupWithSingPass());
        btnProceed.setOnClickListener(v -> onProceed());
    }

    private static void showPassword(CustomEditView editView, boolean isShown) {
        editView.setTransformationMethod(isShown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor at the end of the text after the switch; null text counts as length 0.
        editView.setSelection(editView.getText() == null ? 0 : editView.getText().length());
    }

    //region Form
    private void setGender(int gender) {
        genderDb = gender;
        int selectedColor = getResources().getColor(R.color.primary_color);
        int normalColor = getResources().getColor(R.color.grey4_color);
        // Only the chosen label is coloured; -1 greys both.
        tvGenderMale.setTextColor(gender == GENDER_MALE ? selectedColor : normalColor);
        tvGenderFemale.setTextColor(gender == GENDER_FEMALE ? selectedColor : normalColor);
        // Passing -1, as resetForm does, greys both labels but leaves the required text as it was.
        if (gender != -1) {
            tvGenderRequired.setVisibility(View.GONE);
        }
    }

    private void setPhoneCountry(Country country) {
        if (country == null) {
            return;
        }
        // A null country, as findCountry gives for an unknown id, leaves the previous one
        // untouched.
        phoneCountryId = country.id;
        // Shows the dial code with a plus; a dial of 84 shows "+84".
        tvCountryCode.setText("+" + country.dial);
    }

    private void setNationality(String id, String name) {
        // A null id is stored as "", so validate's isEmpty check needs no null test.
        nationalityId = id == null ? "" : id;
        tvNationalityName.setText(name);
        tvNationalityNameError.setVisibility(View.GONE);
    }

    private void setDateOfBirth(Calendar calendar) {
        dateOfBirth = calendar;
        // Shown as day, short month and year; null clears the text.
        tvDOB.setText(calendar == null ? "" : Utility.getDateFormat("dd MMM yyyy", calendar));
    }

    /**
     * Linear search by id; null when the id is not among the loaded countries.
     */
    private Country findCountry(int id) {
        for (Country country : countries) {
            if (country.id == id) {
                return country;
            }
        }
        return null;
    }

    private void pickDateOfBirth() {
        // The picker opens on the current choice, or on today when there is none.
        Calendar calendar = dateOfBirth != null ? dateOfBirth : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time of day, so the stored birth date is midnight with
            // only year, month and day set.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            setDateOfBirth(picked);
            mDobRequiredText.setVisibility(View.GONE);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private static String textOf(TextView view) {
        // Trimmed text; null text counts as "".
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    /**
     * Shows or hides the message and returns isValid unchanged, so validate can combine the
     * results.
     */
    private boolean markRequired(boolean isValid, TextView requiredText, int messageRes) {
        requiredText.setText(isValid ? "" : getString(messageRes));
        requiredText.setVisibility(isValid ? View.GONE : View.VISIBLE);
        return isValid;
    }

    /**
     * Marks every field that breaks a rule and says whether the form can be sent. In SingPass mode
     * there is no password.
     */
    private boolean validate() {
        boolean isValid = true;
        // &= on booleans does not short-circuit, so every rule runs and all bad fields are marked
        // at once, not only the first.
        isValid &= markRequired(!textOf(edtFullName).isEmpty(), mNameRequiredText, R.string.required);
        String email = textOf(edtEmail);
        // An empty email shows "required", a non-empty invalid one "invalid email".
        isValid &= markRequired(Utility.isValidEmail(email), mEmailRequiredText,
                email.isEmpty() ? R.string.required : R.string.invalid_email);
        if (myInfoResponse == null) {
            // Passwords are not trimmed, so spaces count; both must be non-empty and equal.
            String password = edtPassword.getText() == null ? "" : edtPassword.getText().toString();
            String confirmPassword = edtConfirmedPassword.getText() == null ? "" : edtConfirmedPassword.getText().toString();
            isValid &= markRequired(!password.isEmpty() && password.equals(confirmPassword), mTextNewPWRequired,
                    password.isEmpty() ? R.string.required : R.string.password_not_match);
        }
        // The phone needs both a number and a chosen country code.
        isValid &= markRequired(!textOf(edtPhone).isEmpty() && phoneCountryId != 0, mPhoneRequiredText, R.string.required);
        isValid &= markRequired(dateOfBirth != null, mDobRequiredText, R.string.required);
        isValid &= markRequired(genderDb != -1, tvGenderRequired, R.string.required);
        isValid &= markRequired(!nationalityId.isEmpty(), tvNationalityNameError, R.string.required);
        // Country of residence has no message text; only the picker's icon colour flags it.
        isValid &= countryPicker.getSelectedItemIndex() != -1;
        countryPicker.updateIconColor(countryPicker.getSelectedItemIndex() == -1);
        return isValid;
    }

    private void onProceed() {
        if (!validate()) {
            // Scrolls back to the top so the marked fields can be found.
            scrollView.smoothScrollTo(0, 0);
            return;
        }
        // Terms are checked only after the fields pass, so this alert appears only for an
        // otherwise complete form.
        if (!ckbTermsAndConditions.isChecked()) {
            DialogOK2.showDialog(getContext(), getString(R.string.alert), getString(R.string.accept_terms_conditions));
            return;
        }
        hideKeyboard(edtEmail);
        // Sending waits for the push token, and the fields are read when the token arrives, not at
        // the tap.
        PushUtils.getPushToken(token -> {
            if (myInfoResponse != null) {
                // In SingPass mode only the MyInfo, phone, phone country, email, token and
                // newsletter choice are sent; edits to the name, birth date, gender, nationality
                // and NRIC fields are not.
                mPresenter.onCheckSignupWithSingPass(new CheckSignupSingPassRequest(myInfoResponse, textOf(edtPhone),
                        phoneCountryId, textOf(edtEmail), token), ckbNewsLetter.isChecked());
            } else {
                mPresenter.onRegister(buildRegisterRequest(token));
            }
        });
    }

    private RegisterRequest buildRegisterRequest(String pushToken) {
        RegisterRequest request = new RegisterRequest();
        request.setFirstName(textOf(edtFullName));
        // The full name goes in first name and last name is left empty.
        request.setLastName("");
        request.setEmail(textOf(edtEmail));
        // The password is sent untrimmed, matching what validate compared.
        request.setPassword(edtPassword.getText() == null ? "" : edtPassword.getText().toString());
        request.setPhone(textOf(edtPhone));
        request.setPhoneCountryId(phoneCountryId);
        // validate has ensured dateOfBirth is non-null here; it is sent as yyyy/MM/dd.
        request.setDateOfBirth(Utility.getDateFormat("yyyy/MM/dd", dateOfBirth));
        request.setGender(genderDb == GENDER_MALE ? "male" : "female");
        request.setNationality(nationalityId);
        int countryIndex = countryPicker.getSelectedItemIndex();
        // validate ensures an index other than -1; the size check also skips an index beyond the
        // loaded countries, and then no country is set.
        if (countryIndex != -1 && countryIndex < countries.size()) {
            request.setCountryOfResidence(countries.get(countryIndex).id);
        }
        int languageIndex = languagePicker.getSelectedItemIndex();
        // With no language chosen, English's code is sent.
        request.setLanguageCode(languageIndex != -1 ? LanguageType.values()[languageIndex].getLanguageCode()
                : LanguageType.ENGLISH.getLanguageCode());
        request.setNewsLetter(ckbNewsLetter.isChecked());
        request.setNric(textOf(edtNric));
        request.setPushToken(pushToken);
        // Without a draft, memId is left unset.
        if (!TextUtils.isEmpty(draftMemId)) {
            request.setMemId(draftMemId);
        }
        return request;
    }

    /**
     * Leaves SingPass mode: clears the MyInfo, shows the passwords again and empties the text
     * fields, birth date, gender and nationality; phone country, country of residence, language
     * and the checkboxes keep their values.
     */
    private void resetForm() {
        myInfoResponse = null;
        lnGroupPassword.setVisibility(View.VISIBLE);
        edtFullName.setText("");
        edtEmail.setText("");
        edtPassword.setText("");
        edtConfirmedPassword.setText("");
        edtPhone.setText("");
        edtNric.setText("");
        setDateOfBirth(null);
        setGender(-1);
        setNationality("", "");
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SingPass answer is handled whatever the result code and even without data, so a
        // cancel still shows the alert.
        if (requestCode == REQUEST_SINGPASS) {
            onSingPassResult(data);
        } else if (data == null) {
            // Other screens that return no data, such as a cancelled pick, change nothing.
            return;
        } else if (requestCode == REQUEST_PHONE_COUNTRY && resultCode == android.app.Activity.RESULT_OK) {
            // The country comes back as JSON in the "country" extra.
            setPhoneCountry(new Gson().fromJson(data.getStringExtra("country"), Country.class));
            mPhoneRequiredText.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_NATIONALITY && resultCode == 101) {
            setNationality(data.getStringExtra("id"), data.getStringExtra("name"));
        }
    }

    //region SingPass
    /**
     * Opens the SingPass authorization the server described, with AppAuth; the browser answers in
     * onActivityResult.
     */
    private void startSingPassAuthorization(SignUpWithSingPassResponse response) {
        // The server's state is stored under "stateSingpass" before the browser opens.
        SharedManager.getInstance().putString("stateSingpass", response.getState());
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(response.getAuthorizationEndpoint()),
                Uri.parse(response.getTokenEndpoint()));
        Map<String, String> additionalParameters = new HashMap<>();
        // purpose_id is sent as an extra query parameter of the authorization request.
        additionalParameters.put("purpose_id", response.getPurposeId());
        AuthorizationRequest request = new AuthorizationRequest.Builder(serviceConfiguration, response.getClientID(),
                "code", Uri.parse(response.getCallbackUrl()))
                .setScope(response.getScope())
                .setNonce(response.getNonce())
                .setState(response.getState())
                .setCodeVerifier(response.getCodeChallenge(), response.getCodeChallenge(), response.getCodeChallengeMethod())
                .setAdditionalParameters(additionalParameters)
                .build();
        // The previous service is disposed before a new one is made, so only one is held at a
        // time.
        if (authorizationService != null) {
            authorizationService.dispose();
        }
        authorizationService = new AuthorizationService(requireContext());
        startActivityForResult(authorizationService.getAuthorizationRequestIntent(request), REQUEST_SINGPASS);
    }

    /**
     * A cancelled or refused authorization (no code in the answer) only shows an alert.
     */
    private void onSingPassResult(Intent data) {
        // A code in the answer sends the code and state to the presenter to fetch MyInfo.
        AuthorizationResponse response = data != null ? AuthorizationResponse.fromIntent(data) : null;
        if (response != null && !TextUtils.isEmpty(response.authorizationCode)) {
            mPresenter.onGetSingpassInfo(response.authorizationCode, response.state);
            return;
        }
        AuthorizationException exception = data != null ? AuthorizationException.fromIntent(data) : null;
        // Prefers the exception's own description, else a generic failure text.
        String message = exception != null && !TextUtils.isEmpty(exception.errorDescription)
                ? exception.errorDescription : getString(R.string.lbl_singpass_auth_fail);
        DialogOK2.showDialog(getContext(), getString(R.string.alert), message);
    }

    @Override
    public void onSignupSingPass(SignUpWithSingPassResponse response) {
        // A null response starts nothing.
        if (response != null) {
            startSingPassAuthorization(response);
        }
    }

    @Override
    public void onUpdateInfo(MyInfoResponse info) {
        if (info == null) {
            return;
        }
        myInfoResponse = info;
        // Passwords are hidden because validate skips them once myInfoResponse is set.
        lnGroupPassword.setVisibility(View.GONE);
        edtFullName.setText(info.getName());
        // Email is overwritten only when MyInfo has one, so a typed email is kept otherwise.
        if (!TextUtils.isEmpty(info.getEmail())) {
            edtEmail.setText(info.getEmail());
        }
        // Phone and NRIC are overwritten even when MyInfo has them empty.
        edtPhone.setText(info.getPhone());
        edtNric.setText(info.getNric());
        if (!TextUtils.isEmpty(info.getPhoneCountryId())) {
            try {
                // The id comes as text; non-numeric text is ignored and an unknown id leaves the
                // current country.
                setPhoneCountry(findCountry(Integer.parseInt(info.getPhoneCountryId())));
            } catch (NumberFormatException ignored) {
            }
        }
        if (!TextUtils.isEmpty(info.getDob())) {
            // MyInfo gives yyyy-MM-dd; a date that does not parse leaves the previous one.
            Calendar dob = Utility.getDateString("yyyy-MM-dd", info.getDob());
            if (dob != null) {
                setDateOfBirth(dob);
            }
        }
        if (!TextUtils.isEmpty(info.getSex())) {
            // Any value starting with M, in either case, is male; every other non-empty value is
            // female.
            setGender(info.getSex().toUpperCase().startsWith("M") ? GENDER_MALE : GENDER_FEMALE);
        }
        if (!TextUtils.isEmpty(info.getNationality())) {
            for (Country country : countries) {
                // Matched against each country's ISO code or name, ignoring case; the first match
                // wins and no match leaves nationality unset.
                if (info.getNationality().equalsIgnoreCase(country.iso) || info.getNationality().equalsIgnoreCase(country.name)) {
                    setNationality(String.valueOf(country.id), country.name);
                    break;
                }
            }
        }
    }

    @Override
    public void onGetSingpassInfoSuccess() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onShowMainScreenAfterSignInWithSingPass() {
        if (getActivity() != null) {
            Navigator.showMainScreenAfterSignInWithSingPass(getActivity(), getActivity());
        }
    }

    @Override
    public void onVerifyOTPSingPass(String accessToken, boolean isSignUp) {
        // Uses the phone as it is now in the field and the chosen country.
        showOTP(textOf(edtPhone), isSignUp, accessToken, phoneCountryId);
    }

    @Override
    public void onResetFromSignup() {
        // The form is cleared first, then the user is told why.
        resetForm();
        DialogOK2.showDialog(getContext(), getString(R.string.alert), getString(R.string.singpass_signup_reset));
    }

    @Override
    public void onRequireActiveAccount(String message, String accessToken) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(message);
        // The OTP screen opens only when the dialog is confirmed, as a sign-in (isSignUp false).
        builder.setDialogListener(() -> showOTP(textOf(edtPhone), false, accessToken, phoneCountryId));
        builder.show();
    }
    //endregion

    @Override
    public void onGetDraftIndoSuccess(ProfileInfo profileInfo) {
        // A draft fills name, email, phone, phone country, birth date and gender; nationality and
        // country of residence stay as they are.
        edtFullName.setText(profileInfo.getFullName());
        edtEmail.setText(profileInfo.getEmail());
        edtPhone.setText(profileInfo.getPhone());
        // A phone country id not among the loaded countries leaves the current code.
        setPhoneCountry(findCountry(profileInfo.getPhoneCountryId()));
        if (!TextUtils.isEmpty(profileInfo.getDateOfBirth())) {
            setDateOfBirth(Utility.getDOBDate(profileInfo.getDateOfBirth()));
        }
        // Gender is applied only when the draft's gender is valid.
        if (!profileInfo.isGenderInvalid()) {
            setGender(profileInfo.getGenderDb());
        }
    }

    @Override
    public void onRegisterShowOtp(ProfileInfo profileInfo) {
        // Uses the phone and country of the server's profile, not the form's.
        showOTP(profileInfo.getPhone(), true, profileInfo.getAccessToken(), profileInfo.getPhoneCountryId());
    }

    /**
     * A Vietnamese account verifies its phone as others do; the OTP screen asks the captcha first.
     */
    @Override
    public void onRegisterShowOtpVn(ProfileInfo profileInfo) {
        onRegisterShowOtp(profileInfo);
    }

    @Override
    public void onShowAlert(String title, String message, int errorCode) {
        DialogOK2.showDialog(getContext(), title, message, errorCode);
    }

    private void showOTP(String phone, boolean isSignUp, String accessToken, int countryId) {
        // The OTP screen is pushed only when the host is a BaseActivityNew; otherwise nothing
        // happens.
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).pushFragment(OTPFragment2.getInstance(phone, isSignUp, accessToken, countryId, null));
        }
    }
}
