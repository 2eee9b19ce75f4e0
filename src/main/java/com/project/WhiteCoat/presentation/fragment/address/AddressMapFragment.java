/*
 * Abstract map screen for picking and confirming a delivery address; newInstance stores the
 * starting AddressInfo as JSON in the arguments and builds an AddressMapFragmentImpl, and onCreate
 * parses it back into addressInfo. A subclass supplies the map through onMapSetup and
 * updateMarkerPosition, and this class's onMapClick, onMapLongClick and onMapReady are entry
 * points it never calls itself. A long press reverse-geocodes the point into selectedAddressInfo,
 * which from then on outranks addressInfo for the marker position, the shown fields and the
 * confirmed result. Confirming writes the typed detail and postal code into that object, posts it
 * as a sticky SelectAddressEvent and finishes the activity.
 */
package com.project.WhiteCoat.presentation.fragment.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.SelectAddressEvent;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.utils.AnimationUtils;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;

public abstract class AddressMapFragment extends BaseFragmentNew {

    @BindView(R.id.input_detail_address)
    CustomEditView inputDetailAddress;

    @BindView(R.id.input_detail_post_code)
    CustomEditView inputPostalCode;

    @BindView(R.id.lblAddress)
    CustomEditView lblAddress;

    @BindView(R.id.trashLayout)
    RelativeLayout trashLayout;

    @BindView(R.id.btn_confirm)
    PrimaryButtonNew btnConfirm;

    /**
     * Copy parsed from the arguments, not the caller's object, so edits on confirm never touch the
     * instance passed to newInstance; stays null when there are no arguments.
     */
    protected AddressInfo addressInfo;

    /**
     * Created on the first successful geocode of a long press and reused afterwards; once non-null
     * it wins over addressInfo everywhere.
     */
    protected AddressInfo selectedAddressInfo;

    protected static final String ARG_ADDRESS_INFO = "address_info";

    public static AddressMapFragment newInstance(AddressInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ADDRESS_INFO, WCApp.GSON.toJson(info));
        AddressMapFragment fragment = new AddressMapFragmentImpl();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressInfo = WCApp.GSON.fromJson(getArguments().getString(ARG_ADDRESS_INFO), AddressInfo.class);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.map_title));
        onUISetup();
        onEventSetup();
        // onViewCreated runs before onActivityCreated, so this reaches updateMarkerPosition before
        // onMapSetup; onMapReady repeats the same move, again with the marker hidden.
        moveMarkerToCurrentPosition(false);
    }

    private void onEventSetup() {
        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label is cleared; selectedAddressInfo and addressInfo keep their
                // address text.
                lblAddress.setText("");
            }
        });
        btnConfirm.setOnClickListener(view -> {
            // Checks the untrimmed text, so a value of only spaces passes here and is then saved
            // as an empty string after trim.
            if (inputPostalCode.getText().toString().isEmpty()) {
                inputPostalCode.startAnimation(AnimationUtils.getInstance(requireContext()).getAniShake());
                inputPostalCode.setHintTextColor(getResources().getColor(R.color.red_color));
                inputPostalCode.setHint(getResources().getString(R.string.required));
                inputPostalCode.requestFocus();
                inputPostalCode.setError(getString(R.string.please_fill_in_your_postal_code));
            } else {
                try {
                    // If both objects are null nothing is posted and the activity stays open.
                    AddressInfo changedAddressInfo = selectedAddressInfo != null ? selectedAddressInfo : addressInfo;
                    if (changedAddressInfo != null) {
                        changedAddressInfo.setDetailAddress(inputDetailAddress.getText().toString().trim());
                        changedAddressInfo.setPostalCode(inputPostalCode.getText().toString().trim());
                        // Sticky, so a subscriber that registers after this activity has finished
                        // still receives the chosen address.
                        EventBus.getDefault().postSticky(new SelectAddressEvent(changedAddressInfo));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the bound input view still exists when the keyboard is hidden.
        Utility.hideKeyboard(requireContext(), inputDetailAddress);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onMapSetup(R.id.map);
    }

    /**
     * Receives the id of the layout container the subclass must place its map into.
     */
    protected abstract void onMapSetup(@IdRes int idRes);

    protected abstract void updateMarkerPosition(double lat, double lng, boolean isShowMarker);

    protected void onMapClick(double lat, double lng) {
        Utility.hideKeyboard(requireContext(), inputDetailAddress);
    }

    protected void onMapLongClick(double lat, double lng) {
        // Geocode first so selectedAddressInfo holds the new point; onUISetup then rewrites all
        // three fields from it, replacing any detail and postal code the user had typed.
        updateSelectedAddressInfo(lat, lng);
        updateMarkerPosition(lat, lng, true);
        onUISetup();
    }

    protected void onMapReady() {
        moveMarkerToCurrentPosition(false);
    }

    protected void moveMarkerToCurrentPosition(boolean isShowMarker) {
        // Falls back to (0, 0) when neither address object exists.
        Pair<Double, Double> location = getLocationFromAddressInfo();
        updateMarkerPosition(location.first, location.second, isShowMarker);
    }

    protected void updateSelectedAddressInfo(double lat, double lng) {
        // Indices 0 to 2 are read, so a non-null result must hold at least three entries; on null
        // nothing changes, yet onMapLongClick still moves the marker to the tapped point.
        String[] addressInfo = Utility.getAddressDetails(getContext(), lat, lng);
        if (addressInfo != null) {
            String featureAddress = addressInfo[0];
            String subAddress = addressInfo[1];
            // A feature part "A" and sub part "B" give the two-line address "A\nB".
            String address = String.format("%s\n%s", featureAddress, subAddress);
            if (selectedAddressInfo == null) {
                selectedAddressInfo = new AddressInfo();
            }
            selectedAddressInfo.setLatitude(lat);
            selectedAddressInfo.setLongitude(lng);
            selectedAddressInfo.setAddress(address);
            selectedAddressInfo.featureAddress = featureAddress;
            selectedAddressInfo.subAddress = subAddress;
            // With an empty code the previous country id is kept, which for a fresh AddressInfo is
            // whatever its default is.
            if (!TextUtils.isEmpty(addressInfo[2])) {
                selectedAddressInfo.setCountryId(Utility.getCountryIdFromCode(getContext(), addressInfo[2]));
            }
        }
    }

    protected Pair<Double, Double> getLocationFromAddressInfo() {
        // Stays (0, 0) when neither object is set.
        double lat = 0, lng = 0;
        if (selectedAddressInfo != null) {
            lat = selectedAddressInfo.getLatitude();
            lng = selectedAddressInfo.getLongitude();
        } else if (addressInfo != null) {
            lat = addressInfo.getLatitude();
            lng = addressInfo.getLongitude();
        }
        return new Pair<>(lat, lng);
    }

    /**
     * Same precedence as the location lookup; the label shows featureAddress for a selection but
     * the full getAddress() text for the original address, and the postal input gets "" when
     * neither exists.
     */
    protected void onUISetup() {
        String featureAddress = null;
        String subAddress = null;
        String detailAddress = null;
        String postalCode = "";
        if (selectedAddressInfo != null) {
            featureAddress = selectedAddressInfo.featureAddress;
            subAddress = selectedAddressInfo.subAddress;
            detailAddress = selectedAddressInfo.getDetailAddress();
            postalCode = selectedAddressInfo.getPostalCode();
        } else if (addressInfo != null) {
            featureAddress = addressInfo.getAddress();
            subAddress = addressInfo.subAddress;
            detailAddress = addressInfo.getDetailAddress();
            postalCode = addressInfo.getPostalCode();
        }
        lblAddress.setText(featureAddress);
        inputDetailAddress.setText(detailAddress);
        inputPostalCode.setText(postalCode);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_address_map_layout;
    }

}
