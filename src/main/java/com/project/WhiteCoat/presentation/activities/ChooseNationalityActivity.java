/*
 * Shows a searchable list of countries from the stored master data and returns the one the user
 * picks to the calling screen. onCreate copies countries into countriesTemp for the adapter. Two
 * search paths, typing and the keyboard search action, both refilter the list, clear the selection
 * and disable Save. A nationality id passed in the intent preselects its row. Tapping a row in
 * MyAdapter sets the shared selectedItemIndex and selectedCountry and enables Save, and myClick
 * sends the chosen id and name back as the result.
 */
package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.utils.SharePreferenceData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ChooseNationalityActivity extends BaseActivity {

    @BindView(R.id.appBar_btnBack)
    AppCompatImageView btnBack;
    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.rcList)
    RecyclerView rcList;
    @BindView(R.id.btn_save)
    PrimaryButtonNew btnSave;
    /**
     * Position of the highlighted row in the adapter's current list, or -1 for none. It indexes
     * the displayed list, so it must be reset whenever that list changes.
     */
    private int selectedItemIndex = -1;
    private String nationalityId = "";
    private Country selectedCountry;

    private List<Country> countries = new ArrayList<>();
    /**
     * Starts as the very list object the adapter holds, so clearing and refilling it on an early
     * empty search also edits the adapter's list. After a non-empty search it is replaced by a new
     * list, and setData copies that list in.
     */
    private List<Country> countriesTemp = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_nationality);
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.nationality));
        countries = SharePreferenceData.getMasterData(this).countries;

        // take a copy of countries to use
        countriesTemp.addAll(countries);
        MyAdapter adapter = new MyAdapter(this, countriesTemp);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcList.setLayoutManager(mLayoutManager);
        rcList.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Appending an empty string turns the Editable into a String.
                    String key = etSearch.getText() + "";

                    if (TextUtils.isEmpty(key)) {
                        countriesTemp.clear();
                        countriesTemp.addAll(countries);
                    } else {
                        // Case-insensitive substring match on the name: the key "AN" keeps a name
                        // such as "Japan" and drops "Peru".
                        countriesTemp = countries.stream().filter(country -> country.name.toLowerCase().contains(key.toLowerCase())).collect(Collectors.toList());
                    }

                    // Filtering moves rows, so an old index would point at a different country;
                    // the choice is dropped and Save disabled until a row is tapped again.
                    selectedItemIndex = -1;
                    selectedCountry = null;
                    btnSave.setPositiveTheme(false);
                    btnSave.setEnable(false);
                    adapter.setData(countriesTemp);
                    // Only the keyboard search action hides the keyboard; the per-keystroke path
                    // below leaves it open.
                    hideKeyboard(ChooseNationalityActivity.this);
                    return true;
                }
                return false;
            }
        });

        // Refilters on every keystroke with the same rules as the search action, so the list
        // follows the text as it is typed.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = etSearch.getText() + "";

                if (TextUtils.isEmpty(key)) {
                    countriesTemp.clear();
                    countriesTemp.addAll(countries);
                } else {
                    // loc theo string
                    countriesTemp = countries.stream().filter(country -> country.name.toLowerCase().contains(key.toLowerCase())).collect(Collectors.toList());
                }

                selectedItemIndex = -1;
                selectedCountry = null;
                btnSave.setPositiveTheme(false);
                btnSave.setEnable(false);
                adapter.setData(countriesTemp);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs while the search box is still empty, so the adapter's list is still a full copy of
        // countries in the same order, and index i in countries is also the row's adapter
        // position.
        Intent intent = getIntent();
        nationalityId = intent.getStringExtra("nationalityId");

        if (!TextUtils.isEmpty(nationalityId)) {
            for (int i = 0; i < countries.size(); i++) {
                // Ids are compared as text, ignoring case, so an extra of "12" matches a country
                // whose id prints as 12. Only the first match is used.
                if (nationalityId.equalsIgnoreCase(countries.get(i).id + "")) {
                    nationalityId = countries.get(i).id + "";
                    selectedItemIndex = i;
                    selectedCountry = countries.get(i);
                    break;
                }
            }
            // Rebinds the rows so the preselected one draws its check mark and highlight.
            adapter.notifyDataSetChanged();
        }

        // Save starts enabled only when the intent's id matched a country; a missing, empty or
        // unmatched id leaves it disabled.
        if (-1 != selectedItemIndex) {
            btnSave.setPositiveTheme(true);
            btnSave.setEnable(true);
        } else {
            btnSave.setPositiveTheme(false);
            btnSave.setEnable(false);
        }
    }

    /**
     * Uses the search box's window token; the context argument only serves to reach the input
     * method service.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = etSearch;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @OnClick({R.id.appBar_btnBack, R.id.btn_save})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.appBar_btnBack:
                finish();
                break;

            case R.id.btn_save:
                // Does nothing when no country is chosen, as after a filter has cleared the
                // choice.
                if (null == selectedCountry) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", selectedCountry.id + "");
                bundle.putString("name", selectedCountry.name);
                intent.putExtras(bundle);
                // The country's id goes back as text under "id" and its name under "name", with
                // result code 101.
                ChooseNationalityActivity.this.setResult(101, intent);

                finish();

                break;
        }
    }

    /**
     * Binds the filtered list to rows and reads and writes the activity's selection fields
     * directly, so the highlight state lives in the activity, not here.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Stays the same list object for the adapter's lifetime; setData replaces its contents in
         * place.
         */
        private final List<Country> mData;
        private final Context mContext;
        private final LayoutInflater mInflater;

        public MyAdapter(Context context, List<Country> data) {
            mContext = context;
            mData = data;
            mInflater = LayoutInflater.from(context);
        }

        public void setData(List<Country> items) {
            // copy first, items may be the same list as mData
            List<Country> copy = new ArrayList<>(items);
            mData.clear();
            mData.addAll(copy);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.string_list_detail_filter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTv.setText(mData.get(position).name);

            // The selected row shows the check icon on a blue_50 background. Every other row hides
            // the icon and turns white, which recycled rows need so an old highlight does not
            // linger.
            if (selectedItemIndex == position) {
                holder.mIv.setVisibility(View.VISIBLE);
                holder.mTv.setBackgroundColor(getResources().getColor(R.color.blue_50));
            } else {
                holder.mIv.setVisibility(View.GONE);
                holder.mTv.setBackgroundColor(Color.WHITE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stores the bound position as the selection. notifyDataSetChanged rebinds all
                    // rows so the previous choice loses its highlight.
                    selectedItemIndex = position;
                    selectedCountry = mData.get(position);
                    notifyDataSetChanged();
                    btnSave.setPositiveTheme(true);
                    btnSave.setEnable(true);
                    hideKeyboard(mContext);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTv;
            private ImageView mIv;

            public ViewHolder(View itemView) {
                super(itemView);
                mTv = itemView.findViewById(R.id.lblText);
                mIv = itemView.findViewById(R.id.ivCheck);
            }
        }
    }
}
