/*
 * Collects an emergency contact's name, phone country, phone number and relationship during
 * pre-consult booking. The contact object comes from the host activity through
 * PreConsultNewContact.SymptomListener. onUISetup fills the views from it, and afterwards the text
 * watchers, the dropdown lambda and the country picker result write each change back into that
 * same object. Each edit reruns setBtnNextEnable, which enables Next only when there is a name, a
 * phone number and a relationship selection. Next checks the fields again, logs a Mixpanel event
 * and asks the listener to continue, while Back asks it to return to the previous page.
 */
package com.project.WhiteCoat.presentation.activities.booking.pre_consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.FamilyRelationship;
import com.project.WhiteCoat.remote.request.update_booking.EmergencyContact;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharePreferenceData;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment implements DropdownInputListener, but the shown code registers a lambda, not this
 * fragment, with relationshipView, so relationship changes reach the contact through that lambda.
 */
public class FillEmergencyContactFragment extends BaseFragmentNew implements DropdownInputView.DropdownInputListener {

    @BindView(R.id.phoneELayout)
    protected LinearLayout phoneELayout;
    @BindView(R.id.dependant_relationshipView)
    protected DropdownInputView relationshipView;

    @BindView(R.id.txtEmergencyFirstName)
    protected CustomEditView txtEmergencyFirstName;
    @BindView(R.id.txtEmergencyPhone)
    protected CustomEditView txtEmergencyPhone;
    @BindView(R.id.txtEmergencyEmail)
    protected CustomEditView txtEmergencyEmail;

    @BindView(R.id.imgECountryFlag)
    protected ImageView imgECountryFlag;

    @BindView(R.id.lblECountryCode)
    protected TextView lblECountryCode;

    @BindView(R.id.btn_back)
    protected TextView btnBack;

    @BindView(R.id.btn_next)
    protected TextView btnNext;

    /**
     * Set in onUISetup from the listener and then changed in place by the watchers, the dropdown
     * lambda and updateCountryCode. It is null until onViewCreated has run onUISetup.
     */
    EmergencyContact emergencyContact;

    /**
     * The host activity, cast in onAttach. It supplies the contact draft, the profile, the service
     * type and booking info, and the page navigation.
     */
    PreConsultNewContact.SymptomListener symptomListener;

    private Animation aniShake;
    /**
     * Captured in onCreate and reused by onResume and the validation code to read strings and
     * colours.
     */
    private Context context;

    public static FillEmergencyContactFragment newInstance() {
        return new FillEmergencyContactFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fill_emergency_contact_frag;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement SymptomListener, otherwise this cast throws ClassCastException
        // when the fragment attaches.
        symptomListener = (PreConsultNewContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: onUISetup loads emergencyContact, which the handlers installed by
        // onEventSetup later read through logMixpanel.
        onUISetup();
        onEventSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the shared toolbar shows this page's title and close icon
        // again when the fragment comes back to the foreground.
        setToolbarTitle(context.getString(R.string.lbl_preConsult));
        setButtonRightDrawable(R.drawable.icon_close_white);
    }

    private void onUISetup() {
        emergencyContact = symptomListener.getEmergencyRequest();
        // Capitalises each word of the name as it is typed.
        txtEmergencyFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        // A blank or whitespace-only saved name leaves the field empty so its hint shows.
        if (!emergencyContact.getFirstName().trim().isEmpty()) {
            txtEmergencyFirstName.setText(emergencyContact.getFirstName());
        }

        // The views are filled before the watchers below are attached, so this first fill neither
        // writes back into the contact nor toggles Next. setBtnNextEnable is called explicitly at
        // the end instead.
        txtEmergencyPhone.setText(emergencyContact.getPhone());
        txtEmergencyEmail.setText("");

        // Each keystroke stores the raw, untrimmed phone text in the contact and re-evaluates
        // Next.
        txtEmergencyPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                emergencyContact.setPhone(s.toString());
                setBtnNextEnable();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        txtEmergencyFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                emergencyContact.setFirstName(s.toString());
                setBtnNextEnable();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Finds the country whose id matches the contact's saved phone country and shows its flag
        // and dial code without rewriting the stored id.
        List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
        boolean bolDefault = false;
        for (int i = 0; i < countries.size(); ++i) {
            Country countryInfo = countries.get(i);
            if (countryInfo.id == emergencyContact.getPhoneCountry()) {
                updatePhoneCountryInfo(countryInfo, imgECountryFlag, lblECountryCode);
                bolDefault = true;
                break;
            }
        }

        // Fall back to the first country when the saved one is not found
        if (!bolDefault) {
            // The flag and dial code are shown and the contact's phone country id is set to match.
            updateCountryCode(countries.get(0));
        }

        // The relationship options are the master data values, kept in their stored order.
        List<String> list = new ArrayList<>();
        for (FamilyRelationship familyRelationship : SharePreferenceData.getMasterData(getContext()).familyRelationships) {
            list.add(familyRelationship.value);
        }
        // A blank relationship defaults to the first option.
        if (Utility.isEmpty(emergencyContact.getRelationship())) {
            emergencyContact.setRelationship(list.get(0));
        }
        relationshipView.setData(list, 5, false);

        // The saved relationship is preselected in the dropdown only when a name was already
        // saved, that is, when the user returns to a form that was filled in.
        if (!emergencyContact.getFirstName().trim().isEmpty()) {
            relationshipView.setItemRelationship(emergencyContact.getRelationship());
        }

        relationshipView.updateIconColor(true);

        relationshipView.setDropdownInputListener((text, position) -> {
            emergencyContact.setRelationship(text);
            setBtnNextEnable();
        });

        // A relationship that is among the options is selected again in the dropdown. One that is
        // not among them is replaced in the contact by the last option, and the dropdown selection
        // is left unchanged in that branch.
        if (!list.isEmpty()) {
            int indexFriend = list.indexOf(emergencyContact.getRelationship());
            if (-1 != indexFriend) {
                relationshipView.setItemRelationship(emergencyContact.getRelationship());
            } else {
                emergencyContact.setRelationship(list.get(list.size() - 1));
            }
        }

        setBtnNextEnable();
    }

    /**
     * Next gets the solid style and is enabled only when both fields have at least one character
     * and the dropdown reports a selection index other than -1. Spaces count as characters in this
     * check.
     */
    private void setBtnNextEnable() {
        if (txtEmergencyFirstName.getText().length() > 0 &&
                txtEmergencyPhone.getText().length() > 0 && relationshipView.getSelectedItemIndex() != -1) {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.rounded_corner_thin_solid));
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.rounded_corner_thin_grey));
        }
    }

    private void onEventSetup() {
        aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
        // Tapping the phone country row opens CountryPickerActivity with request code 1009, which
        // onActivityResult matches.
        phoneELayout.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), CountryPickerActivity.class), 1009));
        btnNext.setOnClickListener(view -> {
            // count only decides whether to proceed, and zero means every check passed. An empty
            // name fails both the trimmed check and checkValidFeild, giving 2. A name made only of
            // spaces fails just the trimmed check, giving 1.
            int count = 0;
            if (txtEmergencyFirstName.getText().toString().trim().equals("")) {
                txtEmergencyFirstName.startAnimation(aniShake);
                txtEmergencyFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmergencyFirstName.setHint(context.getResources().getString(R.string.required));
                txtEmergencyFirstName.requestFocus();
                count++;
            }
            count += checkValidFeild(txtEmergencyFirstName);
            count += checkValidFeild(txtEmergencyPhone);

            // The event is logged and the listener told to move on only when no field failed.
            if (count == 0) {
                logMixpanel();
                symptomListener.onGoConsultOrAppointment();
            }
        });

        btnBack.setOnClickListener(view -> {
            symptomListener.onGoPreviousPage();
        });

    }

    /**
     * When the text is exactly empty, this shakes the field, shows a red Required hint, requests
     * focus and returns 1. Otherwise it returns 0, and the Next handler adds up the results.
     */
    private int checkValidFeild(CustomEditView txt) {
        if (txt.getText().toString().equals("")) {
            txt.startAnimation(aniShake);
            txt.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txt.setHint(context.getResources().getString(R.string.required));
            txt.requestFocus();
            return 1;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns its chosen Country as JSON in the "country" extra. Gson rebuilds it,
        // and updateCountryCode then stores the id and refreshes the flag and dial code. Cancelled
        // results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1009) {
            Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
            updateCountryCode(country);
        }
    }

    private void updatePhoneCountryInfo(Country country, ImageView imgFlag, TextView lblCountryCode) {
        // A flag resource id of 0 clears the image, so no previous flag stays on screen.
        int iresId_flag = Utility.getCountryFlag(getContext(), country.iso);
        final String dialCode = country.dial;
        if (iresId_flag != 0) {
            imgFlag.setImageResource(iresId_flag);
        } else {
            imgFlag.setImageBitmap(null);
        }
        // The dial code is shown with a leading plus, so a dial value of 65 becomes +65.
        lblCountryCode.setText("+" + dialCode);
    }

    /**
     * Unlike updatePhoneCountryInfo alone, this also records the country id in the contact, so it
     * is the method to use whenever the selection itself changes.
     */
    public void updateCountryCode(Country country) {
        emergencyContact.setPhoneCountry(country.id);
        updatePhoneCountryInfo(country, imgECountryFlag, lblECountryCode);
    }

    @Override
    public void onDropdownItemSelected(String text, int position) {
        // Re-evaluates Next when a dropdown item is selected through this callback.
        setBtnNextEnable();
    }

    /**
     * Sends the Add Emergency Contact event. The patient ID is the parent's patient id or the
     * child id, depending on isParent. The name joins first and last names with no separator. The
     * number puts the displayed dial label in front of the phone, so +65 and 91234567 give
     * +6591234567. A missing benefit preference is logged as the text "null".
     */
    private void logMixpanel() {
        TrackingService.logAnalyticsToMixpanel("Add Emergency Contact", new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(symptomListener.getServiceType()))
                .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                .put("Consult Number", symptomListener.getDraftBookingInfo().getBookingCode())
                .put("Consulting Patient ID", symptomListener.getProfile().isParent() ? symptomListener.getProfile().getPatientId() : symptomListener.getProfile().getChildId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Emergency Contact Name", emergencyContact.getFirstName() + emergencyContact.getLastName())
                .put("Emergency Contact Relationship", emergencyContact.getRelationship())
                .put("Emergency Contact Number", lblECountryCode.getText() + emergencyContact.getPhone())
        );
    }
}
