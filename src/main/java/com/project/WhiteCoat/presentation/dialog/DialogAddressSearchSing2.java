/*
 * Full-screen address search dialog that returns its result through OnSearchAddressListener. The
 * constructor builds the window and views right away. Typing runs searchAddress, which stores
 * predictions and shows them through AddressGoogleSearchAdapter2 in a ListView via fillData.
 * Tapping a prediction fetches the place in getPlaceID, copies postal code, country, city and
 * state from its address components, passes the object to onSelect and dismisses the dialog. The
 * adapter's own listener can instead return a free-text address with place ID "-1" and zero
 * coordinates.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.presentation.adapter.AddressGoogleSearchAdapter2;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.remote.AddressPredictionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialogAddressSearchSing2 extends WCDialog {

    /**
     * Created lazily by the first fillData call and reused afterwards, with only its data swapped
     * in.
     */
    private AddressGoogleSearchAdapter2 addressGoogleSearchAdapter;


    private RelativeLayout backLayout;
    private RelativeLayout cancelLayout;
    private ListView listView;
    private RelativeLayout noSearchResultLayout;

    private CustomEditView txtSearchAddress;
    private AddressPredictionInfo selectedAddress;
    private List<AddressPredictionInfo> autocompletePredictionList;

    private final Context context;
    private ImageView imvIconSearch;

    /**
     * Switches the cancel text color and search icon to the blue variants, and is also passed to
     * the adapter.
     */
    private boolean isBlueUI;
    private ImageView imvBack;
    private TextView lblTitleFreeText;
    private OnSearchAddressListener listener;

    PlacesClient placesClient;

    /**
     * All setup runs in the constructor, not in onCreate, so the views exist as soon as the dialog
     * is constructed; the title feature is requested before setContentView, as Android requires.
     */
    public DialogAddressSearchSing2(Context context, OnSearchAddressListener listener, boolean isBlueUI) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.isBlueUI = isBlueUI;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_address);
        setCancelable(true);

        txtSearchAddress = findViewById(R.id.txtSearchAddress);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;

        placesClient = WCApp.getPlacesClient();


        initUI();

        showKeyboard();
    }


    /**
     * Does nothing without a selection; requests the same five place fields as a detail lookup
     * keyed by the selected place ID.
     */
    public void getPlaceID() {
        if (selectedAddress != null) {
            // Specify the fields to return.
            final List<Place.Field> placeFields = Arrays.asList(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.ADDRESS_COMPONENTS,
                    Place.Field.LAT_LNG);

            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest request = FetchPlaceRequest.builder(selectedAddress.getPlaceID(), placeFields).build();
            // Captures the selection so a response for an earlier tap is discarded once the user
            // has tapped another row.
            final AddressPredictionInfo requestedAddress = selectedAddress;
            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                if (requestedAddress != selectedAddress) {
                    return;
                }

                Place place = response.getPlace();

                // Each component is tested for postal_code, then country, then locality, then
                // administrative_area_level_1, and only the first matching type is used. Fields
                // with no matching component keep whatever value the object already had.
                for (AddressComponent item : place.getAddressComponents().asList()) {

                    if (item.getTypes().contains("postal_code")) {
                        // postal_code
                        selectedAddress.postalCode = item.getShortName();

                    } else if (item.getTypes().contains("country")) {
                        // country code
                        selectedAddress.countryCode = item.getShortName();
                        // The short name becomes the country code and the long name the country
                        // name.
                        selectedAddress.countryName = item.getName();

                    } else if (item.getTypes().contains("locality")) {
                        // city
                        selectedAddress.city = item.getShortName();

                    } else if (item.getTypes().contains("administrative_area_level_1")) {
                        // state
                        selectedAddress.state = item.getShortName();
                    }

                }

                // Address and coordinates are taken straight from the fetched place, after the
                // component fields.
                selectedAddress.setDetailAddress(place.getAddress().toString());
                selectedAddress.setLatitude(place.getLatLng().latitude);
                selectedAddress.setLongtitude(place.getLatLng().longitude);

                // Calls the AddressPredictionInfo overload of onSelect, then closes the dialog.
                listener.onSelect(selectedAddress);
                hideKeyboard();
                dismiss();


            }).addOnFailureListener((exception) -> {
                // On failure the error is only logged; the listener is not called and the dialog
                // stays open.
                if (exception instanceof ApiException) {
                    InstrumentInjector.log_e("TAG", "Place not found: " + exception.getMessage() + "");
                }
            });

        }
    }

    public void initUI() {
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        imvBack = (ImageView) findViewById(R.id.imv_back);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);
        noSearchResultLayout = (RelativeLayout) findViewById(R.id.noSearchResultLayout);
        listView = (ListView) findViewById(R.id.listView);
        imvIconSearch = (ImageView) findViewById(R.id.imv_icon_search);
        tvCancelText = (TextView) findViewById(R.id.tv_cancel_text);

        // Back only dismisses; cancel below also hides the keyboard. Neither one notifies the
        // listener.
        backLayout.setOnClickListener(v -> {
            dismiss();
        });


        showKeyboard();

        listView.setOnItemClickListener((parent, view, position, id) -> {

            // Taps on the powered-by row are ignored.
            if (view.getId() == R.id.powerByGoogleRootView) {
                return;
            }

            // Taps on the adapter's last position are ignored; any earlier position is used
            // directly as an index into autocompletePredictionList.
            if (position == addressGoogleSearchAdapter.getCount() - 1) {
                return;
            }

            selectedAddress = autocompletePredictionList.get(position);
            if (selectedAddress != null) {
                getPlaceID();
            }
        });

        cancelLayout.setOnClickListener(v -> {
            hideKeyboard();
            dismiss();
        });

        // Only afterTextChanged is overridden; the super call keeps the base watcher's behavior.
        txtSearchAddress.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable.toString().length() > 0) {

                    searchAddress(txtSearchAddress.getText().toString());

                } else {
                    // Empty text clears the predictions, and fillData then hands a null list to
                    // the adapter.
                    autocompletePredictionList = null;
                    fillData();
                }
            }
        });

        // Colors and icons change only in blue mode; otherwise the layout defaults stay.
        if (isBlueUI) {
            tvCancelText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.blue, null));
            imvIconSearch.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_search_blue, null));
        }
    }

    /**
     * Reverse-geocodes to at most one Address and returns five strings: country code, country
     * name, admin area, locality and postal code. Returns null when nothing is found or when the
     * geocoder throws IOException.
     */
    private String[] getAddressInfoFromLocation(double latitude, double longitude, Locale locale) {
        String[] addressInfo = null;
        Geocoder geocoder = new Geocoder(getContext(), locale);

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                String countryName = address.getCountryName();
                String state = address.getAdminArea();
                String city = address.getLocality();
                String postalCode = address.getPostalCode();

                addressInfo = new String[5];
                addressInfo[0] = countryCode;
                addressInfo[1] = countryName;
                addressInfo[2] = state;
                addressInfo[3] = city;
                addressInfo[4] = postalCode;
            }
        } catch (IOException ignored) {
        }

        return addressInfo;
    }


    /**
     * Does nothing while the search field is unset.
     */
    public void hideKeyboard() {
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    /**
     * Public, unlike the other helper; it requests an always-visible keyboard and focuses the
     * search field.
     */
    public void showKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);
        txtSearchAddress.requestFocus();
    }

    /**
     * Each call uses a new session token and applies no location bias or country filter.
     */
    public void searchAddress(String newText) {
        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(null)
                .setSessionToken(token)
                .setQuery(newText)
                .build();



        // Success and failure are handled asynchronously; failures are logged only.
        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // Ignore responses for text that is no longer in the search field.
            if (!newText.equals(txtSearchAddress.getText().toString())) {
                return;
            }
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                InstrumentInjector.log_i("TAG", prediction.getPlaceId());
                InstrumentInjector.log_i("TAG", prediction.getPrimaryText(null).toString());
            }

            // Replaces the whole list with one entry per prediction, place ID plus full text, then
            // redraws.
            autocompletePredictionList = new ArrayList<>();
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                autocompletePredictionList.add(new AddressPredictionInfo(prediction.getPlaceId(), prediction.getFullText(null).toString()));
            }

            fillData();
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                final ApiException apiException = (ApiException) exception;
                InstrumentInjector.log_e("TAG", "Place not found: " + apiException.getStatusCode());
            }
        });
    }

    /**
     * The first call builds the adapter from the current list and query text and installs the
     * free-text handler; later calls only pass the new list and text and refresh.
     */
    public void fillData() {
        String address = txtSearchAddress.getText().toString();
        if (addressGoogleSearchAdapter == null) {
            addressGoogleSearchAdapter = new AddressGoogleSearchAdapter2(context, autocompletePredictionList, address);

            addressGoogleSearchAdapter.setBlueUI(isBlueUI);
            // Free-text path: the typed string becomes both the prediction text and the detail
            // address, the place ID is "-1", and both coordinates are 0.
            addressGoogleSearchAdapter.setSearchAddressListener(selectedAddress -> {
                this.selectedAddress = new AddressPredictionInfo("-1", selectedAddress);
                this.selectedAddress.setDetailAddress(selectedAddress);
                this.selectedAddress.setLatitude(0);
                this.selectedAddress.setLongtitude(0);

                listener.onSelect(this.selectedAddress);
                hideKeyboard();
                dismiss();
            });
            listView.setAdapter(addressGoogleSearchAdapter);

        } else {
            addressGoogleSearchAdapter.setAddressInfos(autocompletePredictionList, address);
            addressGoogleSearchAdapter.notifyDataSetChanged();
        }


        // Only the list is made visible here; noSearchResultLayout is not changed.
        listView.setVisibility(View.VISIBLE);
    }

    public void goPlaceDetailAddressSearch() {
    }

    /**
     * Assigned in initUI and recolored there when isBlueUI is set.
     */
    private TextView tvCancelText;

    /**
     * The dialog itself calls only the AddressPredictionInfo overload, both for resolved places
     * and for free text.
     */
    public interface OnSearchAddressListener {
        void onSelect(AddressPredictionInfo addressInfos);

        void onSelect(String address);
    }

}
