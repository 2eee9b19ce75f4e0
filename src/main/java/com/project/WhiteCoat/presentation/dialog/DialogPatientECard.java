/*
 * Shows a list of e-cards in a fragment dialog. newInstance turns the list into JSON and stores it
 * in the arguments. onViewCreated parses it back and inflates one row per card into a vertical
 * container. onStart then widens the window to full width with a see-through background. Because
 * the cards live in the arguments, the fragment can rebuild them after it is recreated.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.ecard.EcardResponse;
import com.project.WhiteCoat.utils.GsonUtils;

import java.util.List;

/**
 * The member's e-cards, one card after another: company, name, NRIC/FIN, membership id, policy
 * number and registration date (empty lines are left out). An empty list shows a "no e-card"
 * line. The close button closes it.
 */
public class DialogPatientECard extends DialogFragment {

    private static final String ARG_CARDS = "cards";

    public static DialogPatientECard newInstance(List<EcardResponse> cards) {
        DialogPatientECard dialog = new DialogPatientECard();
        Bundle args = new Bundle();
        // Gson writes the list as a JSON string, so the cards need no Parcelable or Serializable
        // support to travel in the Bundle. A null list is written as the JSON literal null.
        args.putString(ARG_CARDS, GsonUtils.getInstance().getParser().toJson(cards));
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_patient_ecard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());

        String json = getArguments() != null ? getArguments().getString(ARG_CARDS) : null;
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds EcardResponse objects rather than maps. Missing arguments or a stored
        // JSON null give null here, and that takes the empty-message branch below.
        List<EcardResponse> cards = json == null ? null : GsonUtils.getInstance().getParser()
                .fromJson(json, new TypeToken<List<EcardResponse>>() {}.getType());

        LinearLayout lnCards = view.findViewById(R.id.ln_cards);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        // The container is cleared first, so only the rows built in this loop appear.
        lnCards.removeAllViews();
        if (cards == null || cards.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (EcardResponse card : cards) {
            // Null entries are skipped. If every entry is null, the container stays empty while
            // the empty message is still hidden.
            if (card == null) continue;
            View item = inflater.inflate(R.layout.item_patient_ecard, lnCards, false);
            setLine(item.findViewById(R.id.tv_company_name), card.geteCardCompanyName());
            setLine(item.findViewById(R.id.tv_full_name), card.getFullName());
            setLine(item.findViewById(R.id.tv_nric), card.getMemNricFin());
            // The membership id wins when it is non-empty; otherwise the member id is shown. For
            // example, membership id "" and member id "M123" show "M123".
            setLine(item.findViewById(R.id.tv_member_id), TextUtils.isEmpty(card.getMemberShipId())
                    ? card.getMemID() : card.getMemberShipId());
            setLine(item.findViewById(R.id.tv_policy_number), card.getPolicyNumber());
            setLine(item.findViewById(R.id.tv_reg_date), card.getMemRegDate());
            lnCards.addView(item);
        }
    }

    /**
     * Hides the line for null or empty text, and otherwise fills it and shows it. Because both
     * visibilities are set explicitly, the result never depends on the view's starting state.
     */
    private static void setLine(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied each time the fragment starts, after the dialog exists. Width fills the screen
        // and height follows the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
