/*
 * Composite form widget for choosing a country from a supplied list and entering a postal code,
 * each with its own "required" error label. The country field can't take focus, so a tap opens a
 * full-screen popup list. That popup shares one ArrayAdapter with the field's own autocomplete
 * dropdown. Both selection paths end in handleOnItemClick, which records the chosen index in
 * mSelectedCountryPosition and notifies the SelectCountryListener. setCountries must run before a
 * country can be picked, and setListener before any pick, because selection reads the list and
 * calls the listener directly.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import java.util.List;

public class CountryPostalCode extends FrameLayout implements AdapterView.OnItemClickListener{

    private AutoCompleteTextView tvCountry;
    public CustomInputText edtPostalCode;
    SelectCountryListener mListener;
    private TextView tvCountryError;
    private TextView tvStateError;
    private Animation mAnishake;
    /**
     * Index into countries of the last chosen entry; it stays -1 until a selection is made.
     */
    private int mSelectedCountryPosition = -1;

    private String disabledStateCountry;
    private String statePlaceholder;
    private List<String> countries;
    /**
     * Nothing in this class changes it, so init always installs the editor-action listener and the
     * click handler never takes the hide-keyboard branch.
     */
    private boolean countryFieldInputtable = true;
    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayAdapter<String> countryAdapter;

    public CountryPostalCode(Context context) {
        super(context);
        init(context);
    }

    public CountryPostalCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated with attachToRoot false and added later with addView, after all child lookups
        // and listeners are set up.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_country_state3, this, false);
        tvCountry = mView.findViewById(R.id.country_autoComplete);
        tvCountryError = mView.findViewById(R.id.tv_error_country);
        edtPostalCode = mView.findViewById(R.id.etState);
        inputView = mView.findViewById(R.id.tv_input);
        tvStateError = mView.findViewById(R.id.tv_error_state);

        // One adapter backs both the autocomplete dropdown and the popup ListView, so setCountries
        // updates both lists at once.
        countryAdapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText);
        tvCountry.setAdapter(countryAdapter);
        // Not focusable, so a tap goes to the click listener below, which opens the popup list
        // instead of starting text entry.
        tvCountry.setFocusable(false);
        tvCountry.setFocusableInTouchMode(false);

        // With a threshold of 1 the autocomplete dropdown can filter after a single character.
        tvCountry.setThreshold(1);
        updateDropdownHeight();
        tvCountry.setOnItemClickListener(this);

        if (countryFieldInputtable){
            tvCountry.setOnEditorActionListener((v, actionId, event) -> {
                // Either the Done action or the Enter key closes the keyboard and consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    hideKeyboard(v.getContext());
                    return true;
                }
                return false;
            });
        }

        // Disabled / Enabled color
        final int[][] states = {
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
        };
        // Paired by index with states: black text while enabled, hint color while disabled.
        // sedtPostalCode and setPostalCodeErrorNull replace this list with a single grey color.
        final int[] colors = new int[]{
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.et_text_hint_color),
        };
        final ColorStateList textFieldColorStateList = new ColorStateList(states, colors);
        edtPostalCode.getEditText().setTextColor(textFieldColorStateList);

        addView(mView);

        // Loaded once and reused for every country error.
        mAnishake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);

        // Tapping the error label clears it and brings back the input view that setCountryError
        // hid.
        tvCountryError.setOnClickListener(v -> {
            hideErrorCountry();
            inputView.setVisibility(VISIBLE);
            tvCountry.requestFocus();
        });

        tvCountry.setOnClickListener(v -> {
            tvCountryError.setVisibility(GONE);
            // Nothing opens while the list is null or empty.
            if (countries != null && countries.size() > 0){
                if (!countryFieldInputtable){
                    hideKeyboard(getContext());
                }
                // Clearing the adapter filter restores the full list, so popup positions match
                // indexes in countries again before selectCountryAtIndex uses them.
                if (!tvCountry.getText().toString().trim().equals("")){
                    countryAdapter.getFilter().filter(null);
                }
                // popupWindow is built by initSelectCountryView at the end of init, so it exists
                // before any click can arrive.
                popupWindow.showAsDropDown(tvCountry);
            }
        });

        // Tapping the postal error clears it and shows again the field that setPostalCodeError
        // removed.
        tvStateError.setOnClickListener(v -> {
            hideErrorState();
            edtPostalCode.requestFocus();
            edtPostalCode.setVisibility(VISIBLE);
        });
        initSelectCountryView();
    }

    /**
     * Sets a fixed dropdown height of 400 pixels, a white background, and a vertical offset taken
     * from the dp_15 dimension.
     */
    private void updateDropdownHeight(){
        float rowSize = getResources().getDimension(R.dimen.row_size);
        int h = 400;
        tvCountry.setDropDownHeight(h);
        tvCountry.setDropDownBackgroundResource(R.color.white);
        int verticalOffset = (int) getResources().getDimension(R.dimen.dp_15);
        tvCountry.setDropDownVerticalOffset(verticalOffset);
    }

    /**
     * Replaces the adapter contents with the given list and re-enables both fields. A null list is
     * stored but leaves the adapter and fields untouched. With exactly one country,
     * setSelection(0) only moves the text cursor to the start; it doesn't choose that country or
     * notify the listener.
     */
    public void setCountries(List<String> countries){
        this.countries = countries;
        if (countries != null) {
            numberOfItemsInDropdown = countries.size();
            countryAdapter.clear();
            countryAdapter.addAll(countries);
            countryAdapter.notifyDataSetChanged();

            if (countries.size() == 1){
                tvCountry.setSelection(0);
            }
            tvCountry.setEnabled(true);
            edtPostalCode.setEnabled(true);
            updateDropdownHeight();
        }
    }

    /**
     * Stores both values; the country can be read back through getDisabledStateCountry.
     */
    public void setDisabledStateForCountry(String disabledCountry, String placeholder){
        this.disabledStateCountry = disabledCountry;
        this.statePlaceholder = placeholder;
    }

    public String getDisabledStateCountry() {
        return disabledStateCountry;
    }

    /**
     * Returns an index in countries, not in the possibly filtered adapter, or -1 if nothing was
     * chosen.
     */
    public int getSelectedCountry(){
        return mSelectedCountryPosition;
    }

    /**
     * Returns whatever text the field shows, which need not match an entry in countries.
     */
    public String getCountry(){
        return tvCountry.getText().toString();
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * Precondition: setCountries has been called with a non-null list. An out-of-range index still
     * clears the country error but changes nothing else. A valid one, such as 2 with three
     * countries, shows countries.get(2) in grey, completes the field and reports index 2 through
     * handleOnItemClick.
     */
    public void selectCountryAtIndex(int i){
        hideErrorCountry();
        if (i >= 0 && i < countries.size()){
            String countryName = countries.get(i);
            tvCountry.setTextColor(getResources().getColor(R.color.grey4_color));
            tvCountry.setText(countryName);
            tvCountry.setListSelection(i);
            tvCountry.performCompletion();

            //handle item click
            handleOnItemClick(i);
        }
    }

    public String getPostalCode(){
        return edtPostalCode.getText().toString();
    }

    public String getCountryName(){
        return tvCountry.getText().toString();
    }

    /**
     * Clears the postal error and makes the field visible and enabled. It fixes the text grey,
     * replacing the enabled/disabled color list set in init.
     */
    public void sedtPostalCode(String postcode){
        hideErrorState();
        edtPostalCode.setVisibility(VISIBLE);
        edtPostalCode.setText(postcode);
        edtPostalCode.setEnabled(true);
        edtPostalCode.getEditText().setTextColor(getResources().getColor(R.color.grey4_color));
    }

    /**
     * INVISIBLE rather than GONE, so the hidden input keeps its space in the layout while the
     * error shows.
     */
    public void setCountryError(){
        tvCountryError.setText(getContext().getString(R.string.required));
        tvCountryError.setVisibility(VISIBLE);
        tvCountryError.startAnimation(mAnishake);
        inputView.setVisibility(INVISIBLE);
    }

    /**
     * Here the postal field is GONE, so its space collapses until the error is tapped or
     * sedtPostalCode runs.
     */
    public void setPostalCodeError(){
        tvStateError.setText(getContext().getString(R.string.required));
        tvStateError.setVisibility(VISIBLE);
        edtPostalCode.setVisibility(GONE);
    }

    public void setPostalCodeErrorNull(){
        edtPostalCode.setError(null);
        edtPostalCode.getEditText().setTextColor(getResources().getColor(R.color.grey4_color));
    }

    /**
     * Unlike hideErrorCountry, this leaves the label INVISIBLE so it keeps its space, and it shows
     * the input view again.
     */
    public void setCountryErrorNull(){
        tvCountryError.setText(null);
        tvCountryError.setVisibility(INVISIBLE);
        inputView.setVisibility(VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter may be filtered by typed text, so position i is mapped back to countries by
        // a case-insensitive name match. The first match wins on duplicates, and no match means no
        // selection. For example, typing may leave an entry at position 0 that sits at index 80 in
        // countries; 80 is the index recorded.
        String country = (String) adapterView.getItemAtPosition(i);
        int index = -1;
        for (int ix = 0; ix < countries.size(); ix++){
            if (countries.get(ix).equalsIgnoreCase(country)){
                index = ix;
                break;
            }
        }
        if (index != -1) {
            handleOnItemClick(index);
        }
    }

    /**
     * Shared by both selection paths. setSelection(0) places the text cursor at the start;
     * mListener must already be set.
     */
    private void handleOnItemClick(int index){
        mSelectedCountryPosition = index;
        tvCountry.setSelection(0);
        mListener.onSelectCountry();
    }

    private void hideKeyboard(Context context){
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from this view's window, so the keyboard is hidden whichever child held
        // focus.
        inputManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    /**
     * Set true here and not changed in this class, so the override below always rewrites the
     * frame.
     */
    private boolean mShowDropDownAlwaysAbove = true;
    private int numberOfItemsInDropdown = 5;

    @Override
    public void getWindowVisibleDisplayFrame(Rect r) {
        super.getWindowVisibleDisplayFrame(r);
        // Callers asking this view for its visible frame get a bottom edge of -3000, far above any
        // screen, whatever the real frame is.
        if (mShowDropDownAlwaysAbove) r.bottom = -3000;
    }

    public void setListener(SelectCountryListener listener) {
        mListener = listener;
    }

    /**
     * Called with no arguments after each selection; read getSelectedCountry or getCountry for the
     * value.
     */
    public interface SelectCountryListener{
        void onSelectCountry();
    }

    /**
     * GONE, so the label also frees its space.
     */
    private void hideErrorCountry(){
        tvCountryError.setText("");
        tvCountryError.setVisibility(GONE);
    }

    private void hideErrorState(){
        tvStateError.setText("");
        tvStateError.setVisibility(GONE);
    }

    /**
     * The input container found in init; setCountryError hides it, and clearing the error restores
     * it.
     */
    private View inputView;
    private void initSelectCountryView(){
        // Inflated with a null parent because it becomes the popup content rather than part of
        // this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.country_dropdown_layout, null);
        ImageView btnRemove = view.findViewById(R.id.btnClose);
        listView = view.findViewById(R.id.listView);

        // The popup fills the window and is focusable, so it takes key and back events. A
        // transparent background plus outside touch lets touches outside its content dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        listView.setAdapter(countryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is an adapter position; it equals the index in countries only while
                // the adapter is unfiltered.
                selectCountryAtIndex(i);
                popupWindow.dismiss();
            }
        });

        btnRemove.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
    }
}
