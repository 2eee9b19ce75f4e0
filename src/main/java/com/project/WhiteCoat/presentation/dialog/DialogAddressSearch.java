/*
 * Full-screen dialog where the user types an address, sees Places autocomplete predictions in a
 * list, and gets the chosen place back through a PopupCallback. Each text change runs
 * searchAddress, which stores the predictions in autocompletePredictionList and draws them with
 * fillData. A tapped result row calls onSearchAddressResultSelected, which stores selectedAddress
 * and requests place details in getPlaceID. On success those details are written into that same
 * AddressPredictionInfo and sent with result code 1, and the dialog closes; "proceed anyway" sends
 * null with code -1. Both asynchronous handlers discard responses that no longer match the current
 * text or selection.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.adapter.item.SearchAddressResultItem;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.remote.AddressPredictionInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements the result-item listener so every row built in fillData can report a tap or a
 * "proceed without result" back to this dialog.
 */
@Deprecated
public class DialogAddressSearch extends WCDialog implements SearchAddressResultItem.SearchAddressResultListener {

    @BindView(R.id.appBar_divider)
    View appBarDivider;
    @BindView(R.id.appBar_btnBack)
    ImageView btnBack;
    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.noSearchResultLayout)
    View emptyPlaceholderView;

    @BindView(R.id.tv_note_area)
    PrimaryText tvNoteArea;
    /**
     * Passed as the second argument of each callBackPopup call, so the receiver can tell which
     * popup produced the result.
     */
    private int processID = APIConstants.POPUP_GET_ADDRESS;
    /**
     * Read only in searchAddress: when true and the prediction list is null or empty, showEmpty
     * replaces the list; when false, fillData shows an empty list instead.
     */
    private boolean showEmptyResultPlaceholder;

    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    private PopupCallback popupCallback;

    /**
     * Latest predictions for the current text; null stands for cleared text, and fillData then
     * shows no rows.
     */
    private List<AddressPredictionInfo> autocompletePredictionList;
    private boolean isAllowedFreeText;
    private boolean restrictedToSingaporeOnly;
    private CustomEditView txtSearchAddress;
    private RecyclerView listView;
    private RelativeLayout clearSearchLayout;
    private RelativeLayout noSearchResultLayout;
    /**
     * The most recently tapped row; getPlaceID compares its response against this reference and
     * then fills this object in place.
     */
    private AddressPredictionInfo selectedAddress;
    private final Context context;

    /**
     * One client serves both the autocomplete queries and the place-detail fetches.
     */
    PlacesClient placesClient;

    /**
     * Only stores arguments and the client; views are built in onCreate. restrictedToSingaporeOnly
     * is read by searchAddress to add a country filter.
     */
    public DialogAddressSearch(Context context
            , PopupCallback callback
            , boolean isAllowedFreeText
            , boolean restrictedToSingaporeOnly
    ) {
        super(context, R.style.Dialog_BottomSheet);
        this.context = context;
        this.isAllowedFreeText = isAllowedFreeText;
        this.popupCallback = callback;
        this.restrictedToSingaporeOnly = restrictedToSingaporeOnly;
        placesClient = WCApp.getPlacesClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_address_search, null, false));
        // Fills the @BindView fields and wires the @OnClick methods; initUI uses those fields, so
        // binding must happen first.
        ButterKnife.bind(this);

        // A transparent background, a match_parent size and top gravity together make the dialog
        // cover the whole screen from the top edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;
        initUI();
        // initUI has already assigned txtSearchAddress, which showKeyboard focuses; called any
        // earlier, it would get a null view.
        showKeyboard();
        setCancelable(true);
    }


    /**
     * Does nothing while no row is selected; otherwise asks Places for the ID, name, address,
     * components and coordinates of the selected place ID.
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
            // Snapshot of the selection at request time. If the user taps a second row before the
            // first fetch returns, the first response sees a different selectedAddress and is
            // dropped, so only the latest tap reaches the callback.
            final AddressPredictionInfo requestedAddress = selectedAddress;
            placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
                if (requestedAddress != selectedAddress) {
                    return;
                }

                Place place = response.getPlace();

                InstrumentInjector.log_i("TAG", "Place found: " + place.getName());


                // Coordinates stay at 0,0 when the place has no LatLng, and the reverse lookup
                // below then runs with those zeros.
                double longitude = 0;
                double latitude = 0;
                if (place.getLatLng() != null) {
                    longitude = place.getLatLng().longitude;
                    latitude = place.getLatLng().latitude;
                }

                // Takes the first locale of the system configuration, not of the app's own
                // resources.
                Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
                if (locale != null) {
                    // The returned array is read by position, 0 to 6: country code, country name,
                    // state, city, postal code, feature address, sub-address.
                    String[] infos = Utility.getAddressInfoFromLocation(getContext(), latitude, longitude, locale);

                    if (infos != null && infos.length > 0) {
                        selectedAddress.countryCode = infos[0];
                        selectedAddress.countryName = infos[1];
                        selectedAddress.state = infos[2];
                        selectedAddress.city = infos[3];
                        selectedAddress.postalCode = infos[4];
                        selectedAddress.featureAddress = infos[5];
                        selectedAddress.subAddress = infos[6];
                    }
                }

                // Set after the geocoder fields, so the Places address and coordinates are what
                // the callback receives.
                selectedAddress.setDetailAddress(place.getAddress());
                selectedAddress.setLatitude(latitude);
                selectedAddress.setLongtitude(longitude);

                // Result code 1 marks a resolved place, in contrast to the -1 sent by
                // onProceedWithoutAddressResultSelected.
                popupCallback.callBackPopup(selectedAddress, processID, 1, null);
                hideKeyboard();
                dismiss();


            }).addOnFailureListener((exception) -> {
                // Failures are only logged; no callback fires and the dialog stays open.
                if (exception instanceof ApiException) {
                    InstrumentInjector.log_e("TAG", "Place not found: " + exception.getMessage() + "");
                }
            });
        }
    }

    /**
     * Runs from onCreate after ButterKnife binding; the views below are looked up directly.
     */
    public void initUI() {
        appBarDivider.setVisibility(View.GONE);
        InstrumentInjector.Resources_setImageResource(btnBack, R.drawable.icon_close_red);
        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.map_title);

        // Show message for note area by user's country
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_jabodetabek));
        } else {
            // Indonesian users see the first note, non-Indonesian Singapore users see this one,
            // and for anyone else the whole note row is hidden.
            if (MasterDataUtils.getInstance().isSingaporean()) {
                tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_singapore));
            } else {
                findViewById(R.id.ln_note_area).setVisibility(View.GONE);
            }
        }


        // noSearchResultLayout uses the same view ID as the bound emptyPlaceholderView.
        this.txtSearchAddress = findViewById(R.id.txtSearchAddress);
        this.clearSearchLayout = findViewById(R.id.clearSearchLayout);
        this.txtSearchAddress = findViewById(R.id.txtSearchAddress);
        this.noSearchResultLayout = findViewById(R.id.noSearchResultLayout);
        this.listView = findViewById(R.id.listView);

        showKeyboard();

        clearSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires afterTextChanged with empty text, which already hides the
                // clear button and empties the list; the lines after it repeat that reset and also
                // hide the no-result layout.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        txtSearchAddress.setText("");
                        noSearchResultLayout.setVisibility(View.GONE);
                        autocompletePredictionList = null;
                        fillData();
                    }
                });
            }
        });

        listView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Starts with no items; fillData replaces its contents on each refresh.
        adapter = new FlexibleAdapter<>(new ArrayList<AbstractFlexibleItem>());
        listView.setAdapter(adapter);

        txtSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text shows the clear button and sends one request per edit, with
                // no delay. Typing "a", "ab", "abc" sends three queries, and searchAddress keeps
                // only the one whose text still matches the field.
                if (editable.toString().length() > 0) {
                    clearSearchLayout.setVisibility(View.VISIBLE);

                    searchAddress(txtSearchAddress.getText().toString());

                } else {
                    clearSearchLayout.setVisibility(View.GONE);
                    autocompletePredictionList = null;
                    fillData();
                }
            }
        });
    }

    /**
     * Closes without calling popupCallback, so the caller receives no result.
     */
    @OnClick(R.id.appBar_btnBack)
    public void onCloseClick() {
        hideKeyboard();
        dismiss();
    }

    /**
     * Takes the same path as a result item's "proceed without" action: null address, code -1.
     */
    @OnClick(R.id.btn_proceed_anyway)
    public void onProceedAnywayClick() {
        onProceedWithoutAddressResultSelected();
    }

    /**
     * Does nothing until initUI has assigned the field.
     */
    public void hideKeyboard() {
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    /**
     * ALWAYS_VISIBLE asks the window to show the keyboard when it gains focus, and the explicit
     * showSoftInput plus requestFocus put the caret in the search field.
     */
    private void showKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);
        txtSearchAddress.requestFocus();
    }

    /**
     * Each call uses a fresh session token, so every keystroke is its own autocomplete session. No
     * location bias is set; predictions are limited to Singapore only when the restriction flag is set.
     */
    public void searchAddress(String newText) {
        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest.Builder requestBuilder = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(null)
                .setSessionToken(token)
                .setQuery(newText);
        if (restrictedToSingaporeOnly) {
            requestBuilder.setCountry("SG");
        }
        FindAutocompletePredictionsRequest request = requestBuilder.build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
            // Drops stale replies. If "ab" was sent and the field now holds "abc", the "ab" result
            // is ignored, so an older reply can't overwrite newer rows.
            if (!newText.equals(txtSearchAddress.getText().toString())) {
                return;
            }
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                InstrumentInjector.log_i("TAG", prediction.getPlaceId());
                InstrumentInjector.log_i("TAG", prediction.getPrimaryText(null).toString());
            }

            if (response != null) {
                // Replaces the previous list instead of appending to it; each prediction is kept
                // as its place ID plus its full text.
                autocompletePredictionList = new ArrayList<>();
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    autocompletePredictionList.add(new AddressPredictionInfo(prediction.getPlaceId(), prediction.getFullText(null).toString()));
                }
            }

            // With the flag on, zero predictions show the placeholder. With it off, fillData runs
            // and shows an empty list.
            if (showEmptyResultPlaceholder && (autocompletePredictionList == null || autocompletePredictionList.size() == 0)) {
                showEmpty();
            } else {
                fillData();
            }
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                final ApiException apiException = (ApiException) exception;
                InstrumentInjector.log_e("TAG", "Place not found: " + apiException.getStatusCode());
            }
        });
    }

    /**
     * Rebuilds every row from autocompletePredictionList, creating new items that each report back
     * to this dialog; a null list leaves the adapter empty.
     */
    public void fillData() {

        adapter.clear();
        if (autocompletePredictionList != null) {
            List<AbstractFlexibleItem> resultSearchAddress = new ArrayList<>();
            for (AddressPredictionInfo addressPredictionInfo : autocompletePredictionList) {
                SearchAddressResultItem resultItem = new SearchAddressResultItem(addressPredictionInfo);
                resultItem.setSearchAddressResultListener(this);
                resultSearchAddress.add(resultItem);
            }

            // Inserted at index 0 right after clear(), so the rows keep the prediction order.
            adapter.addItems(0, resultSearchAddress);
        }

        adapter.notifyDataSetChanged();

        listView.setVisibility(View.VISIBLE);
        // Undoes showEmpty, so results and placeholder are never both visible.
        emptyPlaceholderView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyPlaceholderView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * A null selection is ignored; otherwise the place-detail fetch starts, and the dialog closes
     * only when it succeeds.
     */
    @Override
    public void onSearchAddressResultSelected(AddressPredictionInfo selectedAddress, int placeHolder) {
        this.selectedAddress = selectedAddress;

        if (selectedAddress != null) {
            getPlaceID();
        }

    }

    /**
     * Also reached from the proceed-anyway button; returns no address and closes the dialog.
     */
    @Override
    public void onProceedWithoutAddressResultSelected() {
        popupCallback.callBackPopup(null, processID, -1, null);
        hideKeyboard();
        dismiss();
    }
}
