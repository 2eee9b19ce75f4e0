/*
 * The country list is built synchronously from the master data into a single-choice list whose row
 * positions index countries. Location detection then runs asynchronously and may preselect a row.
 * Confirm stays disabled until a row is checked, whether by the user or by detection. Confirming
 * writes both preferences before the main screen opens.
 */
package com.project.WhiteCoat.presentation.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks where the user is while no country has been settled ("detect_country" is 0 or -1). The
 * countries come from the master data (the suggested ones when it marks any); the device location,
 * when it can be had, preselects the country it lies in. Confirming stores the country under
 * "detect_country", marks the location as confirmed and reopens the main screen for that country.
 */
public class GeoLocationActivity extends BaseActivity {

    /**
     * Same order as the list rows, so a checked position indexes it directly.
     */
    private final List<Country> countries = new ArrayList<>();
    private ListView lvCountries;
    private TextView tvDetected;
    private TextView btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_location);

        TextView tvTitle = findViewById(R.id.geo_tvTitle);
        tvDetected = findViewById(R.id.geo_tvDetected);
        lvCountries = findViewById(R.id.geo_lvCountries);
        btnConfirm = findViewById(R.id.geo_btnConfirm);

        tvTitle.setText(R.string.where_are_you_located);
        btnConfirm.setText(R.string.label_confirm);
        // Stays disabled until a row is checked, so onConfirm normally has a position to read.
        btnConfirm.setEnabled(false);

        loadCountries();
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.name);
        }
        lvCountries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // A click only enables the button; the chosen country is read back from the checked
        // position when confirming.
        lvCountries.setOnItemClickListener((parent, view, position, id) -> btnConfirm.setEnabled(true));
        btnConfirm.setOnClickListener(v -> onConfirm());

        detectCountry();
    }

    private void loadCountries() {
        SettingInfo settingInfo = MasterDataUtils.getInstance().getSettingInfo();
        if (settingInfo == null || settingInfo.countries == null) {
            return;
        }
        for (Country country : settingInfo.countries) {
            // Null entries are skipped. With ten countries and three marked as suggested, only
            // those three are listed.
            if (country != null && country.isSuggested) {
                countries.add(country);
            }
        }
        // When none is suggested, every non-null country is listed instead, so the list is empty
        // only when the master data has no countries.
        if (countries.isEmpty()) {
            for (Country country : settingInfo.countries) {
                if (country != null) {
                    countries.add(country);
                }
            }
        }
    }

    private void detectCountry() {
        LocationManager.getInstance(this).getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel placeModel) {
                // The location can arrive after the screen is closing; returning early keeps the
                // views from being touched.
                if (isFinishing() || placeModel == null || placeModel.getCountryCode() == null) {
                    return;
                }
                // The detected code is mapped to a Country and matched by id. A country outside
                // the listed ones, such as one not suggested, preselects nothing.
                Country detected = Utility.getCountryByCode(GeoLocationActivity.this, placeModel.getCountryCode());
                if (detected == null) {
                    return;
                }
                for (int i = 0; i < countries.size(); i++) {
                    // Only preselects while the user hasn't picked one.
                    if (countries.get(i).id == detected.id && lvCountries.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                        lvCountries.setItemChecked(i, true);
                        lvCountries.setSelection(i);
                        btnConfirm.setEnabled(true);
                        // Shows which country the location pointed to, next to the preselected
                        // row.
                        tvDetected.setText(getString(R.string.we_noticed_that_you_are_currently_, detected.name));
                        tvDetected.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }

    private void onConfirm() {
        int position = lvCountries.getCheckedItemPosition();
        // Guards against no checked row and against a position outside the countries list.
        if (position == ListView.INVALID_POSITION || position >= countries.size()) {
            return;
        }
        Country country = countries.get(position);
        // Both values are written before navigating, so the main screen that opens next can read
        // them.
        SharedManager.getInstance().putInt("detect_country", country.id);
        SharedManager.getInstance().putBoolean("loaded_confirm_location", true);
        // The home screen loads its services for the stored country, so it starts again.
        Navigator.showMainScreen(this, false, false);
    }
}
