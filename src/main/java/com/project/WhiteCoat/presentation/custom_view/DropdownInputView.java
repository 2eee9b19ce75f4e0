package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker field with a dropdown list of strings. The chosen entry is reported with its index in the
 * list last given to setData. android:hint in XML becomes the field's hint.
 */
public class DropdownInputView extends FrameLayout {
    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] FIELD_ATTRS = {android.R.attr.hint};

    private AutoCompleteTextView tvValue;
    private ImageView ivIcon;
    private ArrayAdapter<String> adapter;
    private List<String> items = new ArrayList<>();
    private int selectedIndex = -1;
    private int numberOfItemsInDropdown = 5;
    private boolean inputtable;
    private DropdownInputListener listener;

    public DropdownInputView(Context context) {
        super(context);
        init(context, null);
    }

    public DropdownInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DropdownInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_dropdown_input, this);
        tvValue = findViewById(R.id.dropdown_input_tvValue);
        ivIcon = findViewById(R.id.dropdown_input_ivIcon);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, FIELD_ATTRS);
            tvValue.setHint(typedArray.getText(0));
            typedArray.recycle();
        }

        adapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText, new ArrayList<>());
        tvValue.setAdapter(adapter);
        tvValue.setThreshold(1);
        tvValue.setDropDownBackgroundResource(R.color.white);
        setInputtable(false);

        tvValue.setOnClickListener(v -> showDropDown());
        ivIcon.setOnClickListener(v -> showDropDown());
        tvValue.setOnItemClickListener((parent, view, position, id) -> {
            // The position is in the possibly filtered list, so it is mapped back by text.
            String text = (String) parent.getItemAtPosition(position);
            int index = items.indexOf(text);
            if (index != -1) {
                selectedIndex = index;
                hideKeyboard();
                if (listener != null) {
                    listener.onDropdownItemSelected(text, index);
                }
            }
        });
        tvValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard();
                return true;
            }
            return false;
        });
    }

    /**
     * Replaces the entries and clears the selection. numberOfItemsInDropdown caps how many rows
     * the open list shows before it scrolls; inputtable lets the user type to filter the list.
     */
    public void setData(List<String> items, int numberOfItemsInDropdown, boolean inputtable) {
        this.items = items == null ? new ArrayList<>() : items;
        this.numberOfItemsInDropdown = Math.max(numberOfItemsInDropdown, 1);
        selectedIndex = -1;
        adapter.clear();
        adapter.addAll(this.items);
        adapter.notifyDataSetChanged();
        tvValue.setText("", false);
        setInputtable(inputtable);
        updateDropdownHeight();
    }

    /**
     * Shows the entry equal to value as chosen, without telling the listener. A value that is not
     * in the list leaves the selection as it was.
     */
    public void setItemRelationship(String value) {
        int index = items.indexOf(value);
        if (index == -1) {
            return;
        }
        selectedIndex = index;
        tvValue.setText(value, false);
    }

    /**
     * Index in the setData list of the chosen entry, or -1 when none is chosen.
     */
    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    /**
     * true draws the arrow in the primary colour, false in the hint colour.
     */
    public void updateIconColor(boolean isRed) {
        ivIcon.setColorFilter(getResources().getColor(isRed ? R.color.primary_color : R.color.et_text_hint_color));
    }

    public void setDropdownInputListener(DropdownInputListener listener) {
        this.listener = listener;
    }

    private void setInputtable(boolean inputtable) {
        this.inputtable = inputtable;
        tvValue.setFocusable(inputtable);
        tvValue.setFocusableInTouchMode(inputtable);
        tvValue.setCursorVisible(inputtable);
    }

    private void updateDropdownHeight() {
        int rowSize = (int) getResources().getDimension(R.dimen.row_size);
        int rows = Math.min(items.size(), numberOfItemsInDropdown);
        tvValue.setDropDownHeight(Math.max(rows, 1) * rowSize);
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        if (!inputtable) {
            hideKeyboard();
        }
        // Clears any filter left from typing, so every entry is listed. The list is shown after the
        // field's own update for the finished filter, which closes it while the field is empty.
        adapter.getFilter().filter(null, count -> tvValue.post(tvValue::showDropDown));
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public interface DropdownInputListener {
        void onDropdownItemSelected(String text, int position);
    }
}
