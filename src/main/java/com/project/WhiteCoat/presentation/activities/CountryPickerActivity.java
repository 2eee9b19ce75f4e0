/*
 * Countries from the master data are copied once into a local list that stays the complete source.
 * Each keystroke filters that full list again and hands the result to the adapter, which keeps its
 * own copy, so the search never narrows step by step. A tapped row serializes its Country into the
 * result and finishes. Every finish, including the toolbar back, ends with the slide-down exit
 * animation.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.utils.SharePreferenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country of a phone number from the master data's countries, each shown with its dial
 * code and filtered by name or code as the user types. Tapping a country finishes with RESULT_OK
 * and the country as Gson JSON under the "country" extra; back finishes with RESULT_CANCELED.
 */
public class CountryPickerActivity extends BaseActivity {

    /**
     * Callers read this extra back as a JSON string and parse it into a Country themselves.
     */
    public static final String EXTRA_COUNTRY = "country";

    /**
     * Always holds the whole unfiltered list, and filter reads from here, never from the adapter's
     * items, so deleting search characters widens the list again.
     */
    private final List<Country> countries = new ArrayList<>();
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_nationality);

        ((TextView) findViewById(R.id.appBar_tvTitle)).setText(getString(R.string.country_code));
        findViewById(R.id.appBar_btnBack).setOnClickListener(v -> finish());
        // The layout carries a save button, but a tap on a row already picks the country, so the
        // button is hidden.
        findViewById(R.id.btn_save).setVisibility(View.GONE);

        SettingInfo masterData = SharePreferenceData.getMasterData(this);
        // With no master data or no countries, the list stays empty, so the screen shows no rows
        // and no search can find any.
        if (masterData != null && masterData.countries != null) {
            countries.addAll(masterData.countries);
        }
        adapter = new CountryAdapter();
        adapter.setData(countries);
        RecyclerView rcList = findViewById(R.id.rcList);
        rcList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcList.setAdapter(adapter);

        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the full list on each change, so typing "sing" and then deleting back to
                // "s" brings the wider match set back.
                adapter.setData(filter(countries, s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Countries whose name contains the key ignoring case, or whose dial code starts with it (a
     * leading "+" is ignored); all of them for an empty key.
     */
    static List<Country> filter(List<Country> countries, String key) {
        // A null key counts as empty. The key is trimmed and lowercased, so " +44 " becomes "44"
        // after the plus is dropped and matches dial codes starting with 44.
        String lowerKey = key == null ? "" : key.trim().toLowerCase();
        if (lowerKey.startsWith("+")) {
            lowerKey = lowerKey.substring(1);
        }
        List<Country> result = new ArrayList<>();
        for (Country country : countries) {
            // With an empty key every country passes, even one whose name and dial are both null.
            // Otherwise a null field just fails its own test.
            if (lowerKey.isEmpty()
                    || (country.name != null && country.name.toLowerCase().contains(lowerKey))
                    || (country.dial != null && country.dial.startsWith(lowerKey))) {
                result.add(country);
            }
        }
        return result;
    }

    private void onCountrySelected(Country country) {
        Intent intent = new Intent();
        // The whole Country object goes back as JSON, so the caller gets its name and dial code
        // together.
        intent.putExtra(EXTRA_COUNTRY, new Gson().toJson(country));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit uses the slide-out-bottom animation with no
        // entry animation on the screen below.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom);
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
        private final List<Country> items = new ArrayList<>();

        void setData(List<Country> data) {
            // Clearing and copying means the caller's list is never shared with the adapter.
            // notifyDataSetChanged then redraws every row.
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.string_list_detail_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Country country = items.get(position);
            // Shows the name with its dial code, for example "Singapore (+65)".
            holder.tvName.setText(country.name + " (+" + country.dial + ")");
            // The row layout has a check mark, but no current choice is marked here.
            holder.ivCheck.setVisibility(View.GONE);
            // The listener is set again on each bind, so a recycled holder always picks the
            // country now at its position.
            holder.itemView.setOnClickListener(v -> onCountrySelected(country));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final ImageView ivCheck;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.lblText);
                ivCheck = itemView.findViewById(R.id.ivCheck);
            }
        }
    }
}
