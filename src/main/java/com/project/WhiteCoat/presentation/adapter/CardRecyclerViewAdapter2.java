/*
 * Binds saved payment cards into RecyclerView rows. It reuses CardAdapter's static label and icon
 * lookups, so the dropdown and this list show a card the same way. Rows read straight from the
 * list object the adapter was given, so the row count and order are whatever that list holds at
 * each bind. Taps go out through OnCardListener: the default marker asks to make the card the
 * default, and the row opens the card. A null listener makes both taps do nothing.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.CardInfo;

import java.util.List;

/**
 * Saved payment methods. Each row shows the card and a default marker; tapping the marker of a
 * non-default card asks to make it the default, tapping the row opens the card.
 */
public class CardRecyclerViewAdapter2 extends RecyclerView.Adapter<CardRecyclerViewAdapter2.ViewHolder> {
    private final Context context;
    /**
     * Held by reference: the screen refills this list and then calls notifyDataSetChanged.
     */
    private final List<CardInfo> cardInfoList;
    private final OnCardListener listener;

    public CardRecyclerViewAdapter2(Context context, List<CardInfo> cardInfoList, OnCardListener listener) {
        this.context = context;
        this.cardInfoList = cardInfoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_payment_method, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(cardInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows and onBindViewHolder is never
        // called.
        return cardInfoList == null ? 0 : cardInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        RadioButton rbDefault;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.item_card_ivIcon);
            tvName = itemView.findViewById(R.id.item_card_tvName);
            rbDefault = itemView.findViewById(R.id.item_card_rbDefault);
        }

        /**
         * Runs on every bind, including when a recycled holder is reused, so every view state and
         * both click listeners are set again here. The lambdas capture this row's cardInfo, not
         * its position.
         */
        void onBind(CardInfo cardInfo) {
            tvName.setText(CardAdapter.getCardLabel(context, cardInfo));
            int icon = CardAdapter.getCardIcon(cardInfo);
            // getCardIcon returns 0 for a type it does not know, including a null type. The
            // VISIBLE in the other branch is needed because a recycled holder may still have the
            // icon hidden from an earlier row.
            if (icon != 0) {
                ivIcon.setImageResource(icon);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                ivIcon.setVisibility(View.INVISIBLE);
            }
            rbDefault.setChecked(cardInfo.isDefault());
            rbDefault.setOnClickListener(v -> {
                // The marker only shows the server's state; it changes when the refreshed list
                // comes back.
                rbDefault.setChecked(cardInfo.isDefault());
                // Tapping the marker of the card that is already the default does nothing beyond
                // the reset above.
                if (!cardInfo.isDefault() && listener != null) {
                    listener.onSetDefault(cardInfo);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelectCard(cardInfo);
                }
            });
        }
    }

    /**
     * Implemented by the screen. Both calls receive the CardInfo bound to the row that was tapped.
     */
    public interface OnCardListener {
        void onSetDefault(CardInfo cardInfo);

        void onSelectCard(CardInfo cardInfo);
    }
}
