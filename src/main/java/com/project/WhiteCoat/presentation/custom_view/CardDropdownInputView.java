/*
 * Lets the user pick a saved card from a list under a header. Tapping the header toggles the list,
 * and each toggle swaps the arrow icon. setData or updateData replaces the cards and rebuilds
 * every row. The chosen card is carried across updates by matching its id, and the scroll area's
 * height is set from the row count up to a cap. A row tap closes the list and reports the card:
 * through onClickDropdown when the pick is new, or through onDropdownItemSelected when it is the
 * same card; the last row reports onAddCardSelected instead.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.adapter.CardAdapter;
import com.project.WhiteCoat.remote.CardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Inline card picker: a header showing the chosen card and, when opened, the saved cards followed
 * by an "add card" row.
 */
public class CardDropdownInputView extends FrameLayout {
    private TextView tvText;
    private ImageView ivIcon;
    private ScrollView scrollList;
    private LinearLayout layoutList;
    /**
     * Holds the list passed to updateData by reference; it is not copied.
     */
    private List<CardInfo> cards = new ArrayList<>();
    /**
     * Used until setData gives a cap.
     */
    private int numberOfItemsInDropdown = 3;
    /**
     * An index into cards, or -1 when no card is chosen.
     */
    private int selectedIndex = -1;
    private boolean isOpened;
    private DropdownInputListener listener;

    public CardDropdownInputView(Context context) {
        super(context);
        init(context);
    }

    public CardDropdownInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardDropdownInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_card_dropdown_input, this);
        tvText = findViewById(R.id.card_dropdown_tvText);
        ivIcon = findViewById(R.id.card_dropdown_ivIcon);
        scrollList = findViewById(R.id.card_dropdown_scrollList);
        layoutList = findViewById(R.id.card_dropdown_layoutList);
        LinearLayout layoutHeader = findViewById(R.id.card_dropdown_layoutHeader);
        layoutHeader.setOnClickListener(v -> toggleDropDown());
        // The view starts closed.
        showList(false);
    }

    /**
     * Replaces the cards; numberOfItemsInDropdown rows show before the open list scrolls.
     */
    public void setData(List<CardInfo> cards, int numberOfItemsInDropdown) {
        // At least one row always shows.
        this.numberOfItemsInDropdown = Math.max(numberOfItemsInDropdown, 1);
        updateData(cards);
    }

    /**
     * Replaces the cards and keeps the chosen one when it is still in the list, matched by id.
     */
    public void updateData(List<CardInfo> cards) {
        // Taken from the old list before it is replaced, with a range check so a stale index
        // yields no card.
        CardInfo selected = selectedIndex >= 0 && selectedIndex < this.cards.size() ? this.cards.get(selectedIndex) : null;
        this.cards = cards == null ? new ArrayList<>() : cards;
        selectedIndex = -1;
        if (selected != null) {
            for (int i = 0; i < this.cards.size(); i++) {
                // A card whose id is null never matches. If the chosen card's id was at index 0
                // and is now at index 2, selectedIndex becomes 2; if the id is gone, the selection
                // stays -1.
                if (this.cards.get(i).getId() != null && this.cards.get(i).getId().equals(selected.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        buildRows();
    }

    public void setDropdownInputListener(DropdownInputListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the header text without changing the chosen card.
     */
    public void setTextOnly(String text) {
        // selectedIndex is left as it was, so the next tap on the same card still counts as the
        // same card.
        tvText.setText(text);
    }

    public void toggleDropDown() {
        showList(!isOpened);
        // Reported only when the list opens, not when it closes.
        if (isOpened && listener != null) {
            listener.onDropdownOpened();
        }
    }

    private void showList(boolean open) {
        isOpened = open;
        scrollList.setVisibility(open ? View.VISIBLE : View.GONE);
        ivIcon.setImageResource(open ? R.drawable.ic_arrow_up_primary : R.drawable.ic_arrow_down_black);
    }

    private void buildRows() {
        // Old rows are removed first, so repeated updates do not stack rows.
        layoutList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < cards.size(); i++) {
            // Copied into a final local so each row's listener keeps its own index.
            final int position = i;
            CardInfo card = cards.get(i);
            TextView row = addRow(inflater, CardAdapter.getCardLabel(getContext(), card), CardAdapter.getCardIcon(card));
            row.setOnClickListener(v -> onCardClicked(card, position));
        }
        // An icon of 0 sets no drawable.
        TextView addRow = addRow(inflater, getContext().getString(R.string.add_new_card), 0);
        addRow.setOnClickListener(v -> {
            showList(false);
            if (listener != null) {
                listener.onAddCardSelected();
            }
        });
        int rowSize = (int) getResources().getDimension(R.dimen.row_size);
        // The +1 counts the add row. With 5 cards and a cap of 3 the area is 3 rows high and
        // scrolls; with 1 card it is 2 rows high.
        int rows = Math.min(cards.size() + 1, numberOfItemsInDropdown);
        ViewGroup.LayoutParams params = scrollList.getLayoutParams();
        params.height = rows * rowSize;
        scrollList.setLayoutParams(params);
    }

    private TextView addRow(LayoutInflater inflater, String text, int icon) {
        // Inflated without attaching, so the parent's layout params apply, then added explicitly.
        View rowView = inflater.inflate(R.layout.string_list_detail, layoutList, false);
        TextView lblText = rowView.findViewById(R.id.lblText);
        lblText.setText(text);
        lblText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        lblText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        layoutList.addView(rowView);
        return lblText;
    }

    /**
     * A new card is reported through onClickDropdown; picking the card that is already chosen only
     * re-confirms it through onDropdownItemSelected.
     */
    private void onCardClicked(CardInfo card, int position) {
        showList(false);
        // Compared before selectedIndex is overwritten.
        boolean isSame = position == selectedIndex;
        // The selection changes even when there is no listener.
        selectedIndex = position;
        if (listener == null) {
            return;
        }
        if (isSame) {
            listener.onDropdownItemSelected(card, position);
        } else {
            listener.onClickDropdown(card);
        }
    }

    public interface DropdownInputListener {
        void onDropdownOpened();

        void onDropdownItemSelected(CardInfo card, int position);

        void onAddCardSelected();

        void onClickDropdown(CardInfo card);
    }
}
