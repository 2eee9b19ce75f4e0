/*
 * The constructor copies the given address into a private AddressInfo, fills the form from that
 * copy, and wires the address field to the search dialog and Save to save(). Search results and
 * setLocationDetailContent write location fields into the copy. save() moves the typed values in,
 * picks one of four requests by isNewApi and isUpdate, and runs it with the loading indicator
 * shown. All requests go into one CompositeSubscription, which onStop clears so that a reply
 * arriving after the dialog stops is dropped. Setters called after construction can still change
 * the title and the default box before the user saves.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.AddressPredictionInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Form to add a delivery address, or to edit addressInfo. The address line is picked with the
 * address search; unit and postal code are typed. Save sends the address and hands the server's
 * answer to the listener: onInsertUpdateNewAPISuccess for the API that returns the saved address
 * (isNewApi), onInsertUpdateSuccess otherwise, with isUpdate telling an edit from an add. An
 * answer with a non-zero error code also shows its message, and the form stays open; closing it
 * is up to the listener.
 */
public class DialogNewAddress extends WCDialog {

    /**
     * Both methods receive the response even when it carries a non-zero error code, so an
     * implementation must check errorCode itself before treating the save as done.
     */
    public interface OnDialogNewAddressListener {
        void onInsertUpdateSuccess(NetworkResponse<Boolean> response, boolean isUpdate);

        void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> response, boolean isUpdate);
    }

    /**
     * Holds the save requests that are still running; cleared in onStop.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private final Activity activity;
    private final OnDialogNewAddressListener listener;
    /**
     * Also true when no address is given, so a null addressInfo always means add mode.
     */
    private final boolean isAddNew;
    private final boolean isNewApi;
    /**
     * The copy that is shown, edited and sent. Changes to it never touch the caller's AddressInfo.
     */
    private final AddressInfo address;

    private final TextView tvTitle;
    private final TextView txtAddress;
    private final EditText txtFloorNumber;
    private final EditText txtPostalCode;
    private final CheckBox cbDefault;

    /**
     * Set only through setAddressFromDeliverySchedule and read again in save().
     */
    private boolean isAddressFromDeliverySchedule = false;

    public DialogNewAddress(Activity activity, OnDialogNewAddressListener listener, boolean isAddNew,
                            AddressInfo addressInfo, BookingInfo bookingInfo, boolean isNewApi, boolean isDefault) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Example: isAddNew false with addressInfo null still gives add mode, because there is
        // nothing to edit.
        this.isAddNew = isAddNew || addressInfo == null;
        this.isNewApi = isNewApi;
        // copyOf never returns null, so later code sets fields on address without null checks.
        this.address = copyOf(addressInfo);
        // A new address takes the booking address's country first; a search pick or a location fix
        // can replace it later through setCountry.
        if (this.isAddNew && bookingInfo != null && bookingInfo.getAddressInfo() != null) {
            this.address.setCountryId(bookingInfo.getAddressInfo().getCountryId());
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_address);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width lets the fields span the screen, and ADJUST_RESIZE shrinks the window
            // when the keyboard opens so the form stays reachable.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        tvTitle = findViewById(R.id.title);
        txtAddress = findViewById(R.id.txtAddress);
        txtFloorNumber = findViewById(R.id.txtFloorNumber);
        txtPostalCode = findViewById(R.id.txtPostalCode);
        cbDefault = findViewById(R.id.cbDefault);

        tvTitle.setText(this.isAddNew ? R.string.add_new_address : R.string.edit_address);
        // The fields are filled from the copy. In add mode it holds nothing from the caller except
        // possibly the booking's country.
        txtAddress.setText(address.getAddress());
        txtFloorNumber.setText(address.getFloorNumber());
        txtPostalCode.setText(address.getPostalCode());
        // Either flag checks the box, so a false isDefault never unchecks an address that is
        // already default.
        cbDefault.setChecked(isDefault || address.isDefault());

        ImageView btnClose = findViewById(R.id.btnClose);
        TextView lblSave = findViewById(R.id.lblSave);
        txtAddress.setHint(R.string.search_address);
        txtFloorNumber.setHint(R.string.unit_number);
        txtPostalCode.setHint(R.string.postal_code);
        cbDefault.setText(R.string.set_as_default_address);
        lblSave.setText(R.string.save);

        // The address line is not typed; tapping it opens the address search.
        txtAddress.setOnClickListener(v -> openAddressSearch());
        btnClose.setOnClickListener(v -> dismiss());
        lblSave.setOnClickListener(v -> save());
    }

    /**
     * Copies field by field into a fresh AddressInfo, and a null input gives an empty one. Any
     * field not set here is not carried into the copy or the request.
     */
    private static AddressInfo copyOf(AddressInfo addressInfo) {
        AddressInfo copy = new AddressInfo();
        if (addressInfo != null) {
            copy.setAddressID(addressInfo.getAddressID());
            copy.setMemberDeliveryAddressId(addressInfo.getMemberDeliveryAddressId());
            copy.setAddress(addressInfo.getAddress());
            copy.setDetailAddress(addressInfo.getDetailAddress());
            copy.setFloorNumber(addressInfo.getFloorNumber());
            copy.setPostalCode(addressInfo.getPostalCode());
            copy.setCountryId(addressInfo.getCountryId());
            copy.setState(addressInfo.getState());
            copy.setLatitude(addressInfo.getLatitude());
            copy.setLongitude(addressInfo.getLongitude());
            copy.setDefault(addressInfo.isDefault());
        }
        return copy;
    }

    /**
     * A new address made from the delivery schedule becomes the default, so the schedule shows it
     * selected.
     */
    public void setAddressFromDeliverySchedule(boolean isAddressFromDeliverySchedule) {
        this.isAddressFromDeliverySchedule = isAddressFromDeliverySchedule;
        // Only add mode is forced to default. When editing, the box keeps its current state.
        if (isAddressFromDeliverySchedule && isAddNew) {
            cbDefault.setChecked(true);
        }
    }

    /**
     * Only changes the title; false leaves it as it was.
     */
    public void setChangeAddressOnly(boolean isChangeAddressOnly) {
        if (isChangeAddressOnly) {
            tvTitle.setText(R.string.change_delivery_address);
        }
    }

    /**
     * Fills a new, still empty form with the current location. An edited or already filled
     * address is kept.
     */
    public void setLocationDetailContent(PlaceModel place) {
        // Example: once the user has picked a search result, txtAddress is not empty, so a later
        // location fix is ignored.
        if (place == null || !isAddNew || !TextUtils.isEmpty(txtAddress.getText())) return;
        address.setAddress(place.getAddress());
        address.setDetailAddress(place.getAddress());
        address.setState(place.getState());
        // The place gives coordinates as strings; missing or unreadable ones become 0.
        address.setLatitude(parseDouble(place.getLatitude()));
        address.setLongitude(parseDouble(place.getLongitude()));
        setCountry(place.getCountryCode());
        txtAddress.setText(place.getAddress());
        // A postal code the user has already typed is kept.
        if (TextUtils.isEmpty(txtPostalCode.getText())) {
            txtPostalCode.setText(place.getPostalCode());
        }
    }

    private void openAddressSearch() {
        new DialogAddressSearchSing2(activity, new DialogAddressSearchSing2.OnSearchAddressListener() {
            @Override
            public void onSelect(AddressPredictionInfo info) {
                address.setAddress(info.getDetailAddress());
                address.setDetailAddress(info.getDetailAddress());
                address.setState(info.state);
                address.setLatitude(info.getLatitude());
                address.setLongitude(info.getLongtitude());
                setCountry(info.countryCode);
                txtAddress.setText(info.getDetailAddress());
                if (!TextUtils.isEmpty(info.postalCode)) {
                    txtPostalCode.setText(info.postalCode);
                }
            }

            @Override
            public void onSelect(String text) {
                address.setAddress(text);
                address.setDetailAddress(text);
                txtAddress.setText(text);
            }
        }, false).show();
    }

    /**
     * An empty or unknown code leaves the current country id in place.
     */
    private void setCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) return;
        Country country = Utility.getCountryByCode(activity, countryCode);
        if (country != null) {
            address.setCountryId(country.id);
        }
    }

    /**
     * Example: "1.35" gives 1.35, while null or "abc" gives 0.
     */
    private static double parseDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The address line and the postal code are required; a missing one is reported and nothing is
     * sent.
     */
    private void save() {
        String addressLine = txtAddress.getText().toString().trim();
        String postalCode = txtPostalCode.getText().toString().trim();
        // The address line is checked first, so when both are empty only the address alert
        // appears.
        if (addressLine.isEmpty()) {
            DialogOK2.showDialog(activity, activity.getString(R.string.alert), activity.getString(R.string.address_required));
            return;
        }
        if (postalCode.isEmpty()) {
            DialogOK2.showDialog(activity, activity.getString(R.string.alert), activity.getString(R.string.postal_code_required));
            return;
        }
        address.setAddress(addressLine);
        // A detail line set by search or location is kept; the typed line fills it only when none
        // was set.
        if (TextUtils.isEmpty(address.getDetailAddress())) {
            address.setDetailAddress(addressLine);
        }
        address.setPostalCode(postalCode);
        address.setFloorNumber(txtFloorNumber.getText().toString().trim());
        // Repeats the rule of setAddressFromDeliverySchedule, so a schedule-made new address is
        // still sent as default even if the box was unchecked afterwards.
        address.setDefault(cbDefault.isChecked() || (isAddressFromDeliverySchedule && isAddNew));

        final boolean isUpdate = !isAddNew;
        // The new API calls return the saved AddressInfo; the older calls return only a Boolean.
        if (isNewApi) {
            Observable<NetworkResponse<AddressInfo>> request = isUpdate
                    ? NetworkService.updateDeliveryAddressNewAPI(new UpdateAddressRequest(address))
                    : NetworkService.addDeliveryAddressNewAPI(new AddAddressRequest(address));
            // Only onNext is overridden here, so failures go to SubscriberImpl's own handling. The
            // error alert is shown before the listener is told, and the listener is told either
            // way.
            subscription.add(withLoading(request).subscribe(new SubscriberImpl<NetworkResponse<AddressInfo>>() {
                @Override
                public void onNext(NetworkResponse<AddressInfo> response) {
                    showErrorIfAny(response);
                    if (listener != null) listener.onInsertUpdateNewAPISuccess(response, isUpdate);
                }
            }));
        } else {
            Observable<NetworkResponse<Boolean>> request = isUpdate
                    ? NetworkService.updateDeliveryAddress(new UpdateAddressRequest(address))
                    : NetworkService.addDeliveryAddressWithoutError(new AddAddressRequest(address));
            subscription.add(withLoading(request).subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                @Override
                public void onNext(NetworkResponse<Boolean> response) {
                    showErrorIfAny(response);
                    if (listener != null) listener.onInsertUpdateSuccess(response, isUpdate);
                }
            }));
        }
    }

    /**
     * Posts LoadingEvent(true) on subscribe, and LoadingEvent(false) both on termination and on
     * unsubscribe. The indicator therefore also turns off when onStop cuts a request short, and
     * after a normal end the false event may be posted twice.
     */
    private <T> Observable<T> withLoading(Observable<T> request) {
        return request
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)));
    }

    private void showErrorIfAny(NetworkResponse<?> response) {
        // Example: errorCode 0 shows nothing, and a non-zero code with an empty message also shows
        // nothing. Only a non-zero code with text opens an alert.
        if (response != null && response.errorCode != 0 && !TextUtils.isEmpty(response.message)) {
            DialogOK2.showDialog(activity, activity.getString(R.string.alert), response.message, response.errorCode);
        }
    }

    @Override
    protected void onStop() {
        // clear() unsubscribes the pending requests but leaves the CompositeSubscription usable,
        // so a dialog shown again can still save.
        if (!subscription.isUnsubscribed()) {
            subscription.clear();
        }
        super.onStop();
    }
}
