package com.project.WhiteCoat.presentation.activities.booking.get_started.form_component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.Utility;

/**
 * Booking form section for the address the patient consults from (where help is sent in an
 * emergency). A complete address is shown with an edit action; otherwise the address form is
 * open. An address needs its street text, and in Malaysia (country id 136) also its state and
 * city. Continue of the form comes here through clickContinueButton, which hands a complete
 * address to onAddressVerified.
 */
public class SelectEmergencyView extends FrameLayout {

    public static final int COUNTRY_MALAYSIA = 136;

    public interface onSelectEmergencyViewListener {
        /**
         * A complete address is chosen. isInsertNewAddress is true for an address the user entered
         * or that was detected, which is still to be saved; addressInfo is the saved address it
         * replaces, or null.
         */
        void onNext(LocationAddress info, boolean isInsertNewAddress, AddressInfo addressInfo);

        void onAddressVerified(LocationAddress info, boolean isInsertNewAddress, AddressInfo addressInfo);

        /**
         * The address is being edited, so the form can't go on.
         */
        void onDisableContinueButton();
    }

    private onSelectEmergencyViewListener listener;
    private TextView tvAddress;
    private TextView tvEdit;
    private TextView tvSave;
    private TextView tvError;
    private LinearLayout llSummary;
    private LinearLayout llForm;
    private EditText edtAddress;
    private EditText edtFloorNumber;
    private EditText edtPostalCode;
    private EditText edtState;
    private EditText edtCity;

    private LocationAddress locationAddress;
    private AddressInfo addressInfo;
    private boolean isInsertNewAddress = false;
    private boolean isMalaysia = false;

    public SelectEmergencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_emergency_view, this, false);
        addView(view);
        tvAddress = view.findViewById(R.id.tv_address);
        tvEdit = view.findViewById(R.id.tv_address_edit);
        tvSave = view.findViewById(R.id.tv_address_save);
        tvError = view.findViewById(R.id.tv_address_error);
        llSummary = view.findViewById(R.id.ll_address_summary);
        llForm = view.findViewById(R.id.ll_address_form);
        edtAddress = view.findViewById(R.id.edt_address);
        edtFloorNumber = view.findViewById(R.id.edt_floor_number);
        edtPostalCode = view.findViewById(R.id.edt_postal_code);
        edtState = view.findViewById(R.id.edt_state);
        edtCity = view.findViewById(R.id.edt_city);

        tvEdit.setOnClickListener(v -> {
            showForm();
            if (listener != null) listener.onDisableContinueButton();
        });
        tvSave.setOnClickListener(v -> saveForm());
    }

    public void setListener(onSelectEmergencyViewListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a colour resource id.
     */
    public void setPrimaryColor(int color) {
        int primaryColor = ContextCompat.getColor(getContext(), color);
        tvEdit.setTextColor(primaryColor);
        tvSave.setTextColor(primaryColor);
    }

    /**
     * Shows locationAddress, or the profile's consult address when it is null. A complete address
     * is reported to onNext after the current message, so a listener set right after this call
     * gets it; an incomplete one opens the form.
     */
    public void onSetupEmergencyView(Context context, Activity activity, ProfileInfo profileInfo, LocationAddress locationAddress) {
        LocationAddress profileAddress = profileInfo == null ? null : profileInfo.getConsultAddress();
        LocationAddress address = locationAddress != null ? locationAddress : profileAddress;
        isMalaysia = (profileInfo != null && profileInfo.getCountryId() == COUNTRY_MALAYSIA)
                || (address != null && address.getCountryId() == COUNTRY_MALAYSIA);
        edtState.setVisibility(isMalaysia ? VISIBLE : GONE);
        edtCity.setVisibility(isMalaysia ? VISIBLE : GONE);

        this.locationAddress = address;
        this.addressInfo = address == null ? null : address.getAddressInfo();
        // An address other than the one kept on the profile is still to be saved.
        this.isInsertNewAddress = address != null && (profileAddress == null
                || !address.getFullAddress().equals(profileAddress.getFullAddress()));

        fillForm(address);
        if (isComplete(address)) {
            showSummary(address);
            post(() -> {
                if (listener != null) listener.onNext(this.locationAddress, isInsertNewAddress, addressInfo);
            });
        } else {
            showForm();
        }
    }

    /**
     * Continue of the booking form: an open form is saved first; a complete address goes to
     * onAddressVerified, else the form stays open with the error.
     */
    public void clickContinueButton() {
        if (llForm.getVisibility() == VISIBLE && !saveForm()) {
            return;
        }
        if (!isComplete(locationAddress)) {
            showForm();
            tvError.setVisibility(VISIBLE);
            return;
        }
        if (listener != null) listener.onAddressVerified(locationAddress, isInsertNewAddress, addressInfo);
    }

    /**
     * An inactive section is dimmed and takes no input.
     */
    public void onChangeActiveState(boolean isActive) {
        setAlpha(isActive ? 1.0f : 0.2f);
        setEnabled(isActive);
        tvEdit.setEnabled(isActive);
        tvSave.setEnabled(isActive);
        edtAddress.setEnabled(isActive);
        edtFloorNumber.setEnabled(isActive);
        edtPostalCode.setEnabled(isActive);
        edtState.setEnabled(isActive);
        edtCity.setEnabled(isActive);
    }

    /**
     * Takes the form as the address to consult from (to be saved). Returns false, showing the
     * error, when a required field is empty.
     */
    private boolean saveForm() {
        String address = edtAddress.getText().toString().trim();
        String state = edtState.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        if (address.isEmpty() || (isMalaysia && (state.isEmpty() || city.isEmpty()))) {
            tvError.setVisibility(VISIBLE);
            return false;
        }
        tvError.setVisibility(GONE);
        LocationAddress edited = copyOf(locationAddress);
        edited.setLocationAddress(address);
        edited.setLocationFloorNumber(edtFloorNumber.getText().toString().trim());
        edited.setLocationPostalCode(edtPostalCode.getText().toString().trim());
        if (isMalaysia) {
            edited.setState(state);
            edited.setCity(city);
        }
        locationAddress = edited;
        isInsertNewAddress = true;
        showSummary(edited);
        if (listener != null) listener.onNext(edited, true, addressInfo);
        return true;
    }

    private boolean isComplete(LocationAddress address) {
        if (address == null || Utility.isEmpty(address.getLocationAddress())) return false;
        return !isMalaysia || (Utility.isNotEmpty(address.getState()) && Utility.isNotEmpty(address.getCity()));
    }

    private static LocationAddress copyOf(LocationAddress address) {
        if (address == null) return new LocationAddress();
        return GsonUtils.getInstance().getParser().fromJson(GsonUtils.getInstance().getParser().toJson(address), LocationAddress.class);
    }

    private void fillForm(LocationAddress address) {
        edtAddress.setText(address == null ? "" : address.getLocationAddress());
        edtFloorNumber.setText(address == null ? "" : address.getLocationFloorNumber());
        edtPostalCode.setText(address == null ? "" : address.getLocationPostalCode());
        edtState.setText(address == null ? "" : address.getState());
        edtCity.setText(address == null ? "" : address.getCity());
    }

    private void showSummary(LocationAddress address) {
        tvAddress.setText(address.getFullAddress());
        llSummary.setVisibility(VISIBLE);
        llForm.setVisibility(GONE);
        tvError.setVisibility(GONE);
    }

    private void showForm() {
        fillForm(locationAddress);
        llSummary.setVisibility(GONE);
        llForm.setVisibility(VISIBLE);
    }
}
