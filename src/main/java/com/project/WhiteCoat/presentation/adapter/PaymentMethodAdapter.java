/*
 * Renders payment method instructions as selectable, expandable rows and reports the user's
 * choices through OnSelectPaymentMethodListener. setData fills the row list. The holder's onBind
 * builds each row's content from its instruction details, styles the row by instruction type, and
 * restores its highlight and expansion from adapter-level state that all holders share. Tapping a
 * row updates that state and rebinds the new and previous rows, so highlighting and toggling
 * happen in onBind, not in the click handler. A ZALOPAYCC row also hosts a card dropdown whose
 * view the adapter keeps for outside updates.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.custom_view.CardDropdownInputView;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstruction;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstructionDetail;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodDetailVH> {

    /**
     * Backing list for rows; it is final, so setData refills it in place instead of replacing the
     * reference.
     */
    private final List<PaymentMethodInstruction> paymentMethodInstructions = new ArrayList<>();
    /**
     * Position of the most recently tapped row, or -1 before any tap; onBind restores the saved
     * expansion state only on this row.
     */
    int lastSelectedPos = -1;
    /**
     * Expansion state of the row at lastSelectedPos before its last toggle; onBind restores it and
     * then toggles, which lands on the state the user asked for.
     */
    boolean isExpanded = false;
    /**
     * Instruction the user selected; rows are matched against it by id, not by position, to decide
     * which row is highlighted.
     */
    private PaymentMethodInstruction currentPaymentMethodIns;
    private OnSelectPaymentMethodListener listener;
    Context context;
    /**
     * Cards shown in the ZALOPAYCC dropdown; the constructor and setOrUpdateZaloPayCardList keep
     * the given list itself rather than copying it.
     */
    private List<CardInfo> cardInfoList = new ArrayList<>();
    /**
     * Dropdown of the most recently bound ZALOPAYCC row; it stays null until such a row is bound,
     * so setOrUpdateZaloPayCardList and toggleOpenCardList touch no view before then.
     */
    private CardDropdownInputView dropdownZaloCard;
    /**
     * Instruction of the ZALOPAYCC row, reported to the listener when a card is picked even if
     * another row is currently selected.
     */
    private PaymentMethodInstruction cardPaymentMethodIns;
    /**
     * Background of the currently highlighted row, turned gray when a card is picked so that only
     * the dropdown appears selected.
     */
    private ConstraintLayout lastselectedLayout;

    public PaymentMethodAdapter(Context context, List<CardInfo> cardList) {
        this.context = context;
        this.cardInfoList = cardList;
    }

    /**
     * Replaces the rows in place; no change notification is sent here, so the displayed rows
     * change only when the adapter is next notified.
     */
    public void setData(List<PaymentMethodInstruction> arr) {
        this.paymentMethodInstructions.clear();
        this.paymentMethodInstructions.addAll(arr);
    }

    public void setListener(OnSelectPaymentMethodListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PaymentMethodDetailVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method_vn, parent, false);
        return new PaymentMethodDetailVH(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentMethodDetailVH holder, int position) {
        PaymentMethodInstruction instruction = paymentMethodInstructions.get(position);
        holder.onBind(instruction, position);
    }

    @Override
    public int getItemCount() {
        return paymentMethodInstructions.size();
    }

    /**
     * Stores the new card list for later binds and pushes it into the dropdown already on screen,
     * if one has been bound.
     */
    public void setOrUpdateZaloPayCardList(List<CardInfo> cardList) {
        this.cardInfoList = cardList;
        if (dropdownZaloCard != null) {
            dropdownZaloCard.updateData(cardList);
        }
    }

    public void toggleOpenCardList() {
        if (dropdownZaloCard != null)
            dropdownZaloCard.toggleDropDown();
    }

    /**
     * Each holder binds one row and also receives card dropdown events for a ZALOPAYCC row; its
     * click listeners capture the bound instruction and position, so they are replaced on every
     * bind.
     */
    public class PaymentMethodDetailVH extends RecyclerView.ViewHolder implements PopupCallback, CardDropdownInputView.DropdownInputListener {

        @BindView(R.id.btnExpand)
        ImageView btnExpand;
        @BindView(R.id.lblPaymentMethodTitle)
        TextView lblPaymentMethodTitle;
        @BindView(R.id.layoutItemPaymentMethodContent)
        LinearLayout layoutItemPaymentMethodContent;
        @BindView(R.id.itemExpandPaymentMethodDetail)
        ExpandableLayout itemExpandPaymentMethodDetail;
        @BindView(R.id.ivPaymentMethod)
        ImageView ivPaymentMethod;
        @BindView(R.id.paymentMethodInstructionLayout)
        ConstraintLayout paymentMethodInstructionLayout;
        @BindView(R.id.view_zalo_card_list)
        CardDropdownInputView viewZaloCardList;
        private PopupCallback popupCallback = this;
        /**
         * Title style captured from the inflated layout, because a recycled holder may have been
         * switched to italic and 12sp by a ZALOPAYAPP row and must be reset on each bind.
         */
        private final Typeface defaultTitleTypeface;
        private final float defaultTitleTextSize;

        public PaymentMethodDetailVH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultTitleTypeface = lblPaymentMethodTitle.getTypeface();
            defaultTitleTextSize = lblPaymentMethodTitle.getTextSize();
        }

        public void onBind(PaymentMethodInstruction instruction, int position) {
            lblPaymentMethodTitle.setText(instruction.getName());
            // Clears children left by the row this holder showed before recycling; without it,
            // instruction blocks would pile up.
            layoutItemPaymentMethodContent.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            if (instruction.getInstructions() != null) {
                for (PaymentMethodInstructionDetail insDetail : instruction.getInstructions()) {
                    // Each detail type inflates its own block; any other type adds nothing, and a
                    // null instruction list leaves the content empty.
                    switch (insDetail.getType()) {
                        case FREE_TEXT:
                            layoutItemPaymentMethodContent.addView(getFreeTextView(inflater, layoutItemPaymentMethodContent, insDetail.getTitle(), insDetail.getDescription()));
                            break;
                        case BANK_DETAIL:
                            layoutItemPaymentMethodContent.addView(getBankDetailView(inflater, layoutItemPaymentMethodContent, insDetail));
                            break;
                        case IMAGE:
                            layoutItemPaymentMethodContent.addView(getQRCodeView(inflater, layoutItemPaymentMethodContent, insDetail));
                            break;
                        default:
                            break;
                    }
                }
            }

            //Control Expandable Layout
            ivPaymentMethod.setVisibility(View.GONE);
            btnExpand.setVisibility(View.VISIBLE);
            lblPaymentMethodTitle.setTypeface(defaultTitleTypeface);
            // getTextSize returns pixels, so the saved size is restored in pixel units; the plain
            // setTextSize(12) below is in sp.
            lblPaymentMethodTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleTextSize);
            viewZaloCardList.setVisibility(View.GONE);
            paymentMethodInstructionLayout.setVisibility(View.VISIBLE);
            // ZALOPAYAPP rows show a logo instead of the expand arrow and never expand; ZALOPAYCC
            // rows show the card dropdown in place of the instruction header.
            if (instruction.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP) {
                ivPaymentMethod.setVisibility(View.VISIBLE);
                btnExpand.setVisibility(View.GONE);

                lblPaymentMethodTitle.setTypeface(lblPaymentMethodTitle.getTypeface(), Typeface.ITALIC);
                lblPaymentMethodTitle.setTextSize(12);
                Glide.with(context).load("https://content.example/PaymentChannels/zalopay.png").into(ivPaymentMethod);
            } else if (instruction.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYCC) {
                viewZaloCardList.setVisibility(View.VISIBLE);
                viewZaloCardList.setData(cardInfoList, 3);
                viewZaloCardList.setDropdownInputListener(this);

                cardPaymentMethodIns = instruction;
                // Publishing this holder's dropdown lets setOrUpdateZaloPayCardList and
                // toggleOpenCardList reach it; a later bind of another ZALOPAYCC row replaces it.
                dropdownZaloCard = viewZaloCardList;

                paymentMethodInstructionLayout.setVisibility(View.GONE);
            }

            // Restores the pre-tap expansion on the tapped row, since the rebind may reuse a
            // holder whose layout was left in a different state.
            if (position == lastSelectedPos) {
                itemExpandPaymentMethodDetail.setExpanded(isExpanded);
            }

            // Worked case: a collapsed selected row is tapped, so isExpanded is false; the rebind
            // collapses it, the toggle opens it, and isCurrentlyExpanded false picks the up arrow.
            // Tapping again saves true, restores expanded, toggles to collapsed and shows the down
            // arrow.
            if (currentPaymentMethodIns != null && currentPaymentMethodIns.getId().equals(instruction.getId())) {
                paymentMethodInstructionLayout.setBackgroundResource(R.drawable.bg_rounded_rect_primary_color_5);
                lastselectedLayout = paymentMethodInstructionLayout;
                if (position == lastSelectedPos) {
                    boolean isCurrentlyExpanded = itemExpandPaymentMethodDetail.isExpanded();
                    if (instruction.getType() != PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP) {
                        itemExpandPaymentMethodDetail.toggle();
                    }
                    btnExpand.setImageResource(!isCurrentlyExpanded ? R.drawable.ic_arrow_up_primary : R.drawable.ic_arrow_down_black);
                }
            } else {
                // Every unselected row is grayed and collapsed, which is how the previously
                // selected row closes when preId is rebound.
                paymentMethodInstructionLayout.setBackgroundResource(R.drawable.bg_rounded_rect_gray_5);
                itemExpandPaymentMethodDetail.collapse();
                btnExpand.setImageResource(R.drawable.ic_arrow_down_black);
            }

            //Add onclick listener
            paymentMethodInstructionLayout.setOnClickListener(v -> {
                if (dropdownZaloCard != null) {
                    // Picking a row resets the card dropdown's highlight, undoing the primary
                    // color set in onClickDropdown.
                    dropdownZaloCard.setBackgroundColor(context.getResources().getColor(R.color.grey2_color));
                }

                // Finds the old selection's index by id so that row can be rebound and lose its
                // highlight; it stays -1 on the first selection or when the old id is no longer in
                // the list.
                int preId = -1;
                if (currentPaymentMethodIns != null) {
                    for (int i = 0; i < paymentMethodInstructions.size(); i++) {
                        if (paymentMethodInstructions.get(i).getId().equals(currentPaymentMethodIns.getId())) {
                            preId = i;
                            break;
                        }
                    }
                }

                currentPaymentMethodIns = instruction;

                // The state is saved before notifying, because onBind for this position restores
                // it and then toggles.
                isExpanded = itemExpandPaymentMethodDetail.isExpanded();
                lastSelectedPos = position;
                notifyItemChanged(position);
                // When the selected row is tapped again, preId equals position, so the same row is
                // notified twice.
                if (preId != -1) {
                    notifyItemChanged(preId);
                }

                if (listener != null)
                    listener.onSelectPaymentMethod(currentPaymentMethodIns);
            });

            btnExpand.setOnClickListener(v -> {
                viewZaloCardList.setBackgroundColor(context.getResources().getColor(R.color.grey2_color));
                if (instruction.getType() != PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP) {
                    boolean isCurrentlyExpanded = itemExpandPaymentMethodDetail.isExpanded();
                    itemExpandPaymentMethodDetail.toggle();
                    if (position == lastSelectedPos) {
                        // Saves the pre-toggle state only for the tapped row, so a later rebind of
                        // it restores that state and toggles back to what is now shown.
                        isExpanded = isCurrentlyExpanded;
                    }

                    btnExpand.setImageResource(isCurrentlyExpanded ? R.drawable.ic_arrow_down_black : R.drawable.ic_arrow_up_primary);
                }
            });
        }

        private View getFreeTextView(LayoutInflater inflater, ViewGroup parent, String title, String description) {
            View view = inflater.inflate(R.layout.item_payment_method_vn_free_text, parent, false);
            TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            lblTitle.setText(title);
            txtDescription.setText(description);
            return view;
        }

        private View getSubPaymentMethodInstructionView(LayoutInflater inflater, ViewGroup parent, String label, String description, boolean allowCopy) {
            View view = inflater.inflate(R.layout.item_sub_payment_method_vn_bank_detail, parent, false);
            TextView lblSubTitle = (TextView) view.findViewById(R.id.lblSubTitle);
            TextView txtSubtitleDescription = (TextView) view.findViewById(R.id.txtSubtitleDescription);
            TextView btnSubTitleCopy = (TextView) view.findViewById(R.id.btnSubTitleCopy);
            lblSubTitle.setText(label);
            txtSubtitleDescription.setText(description);
            // The copy button hands the row's description, not its label, to the listener.
            btnSubTitleCopy.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCopyText(description);
                }
            });

            //Show or hide Action button
            if (allowCopy) {
                btnSubTitleCopy.setVisibility(View.VISIBLE);
            } else {
                btnSubTitleCopy.setVisibility(View.GONE);
            }

            return view;
        }

        private View getBankDetailView(LayoutInflater inflater, ViewGroup parent, PaymentMethodInstructionDetail insDetail) {
            View view = inflater.inflate(R.layout.item_payment_method_vn_bank_detail, parent, false);
            TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
            LinearLayout layoutSubItems = (LinearLayout) view.findViewById(R.id.layoutSubItem);

            layoutSubItems.removeAllViews();

            lblTitle.setText(insDetail.getTitle());

            for (PaymentMethodInstructionDetail.SubPaymentMethodInstruction item : insDetail.getSubInstructions()) {
                View itemView = getSubPaymentMethodInstructionView(inflater, layoutSubItems, item.getSubtitle(), item.getDescription(), item.isAllowCopyButton());
                layoutSubItems.addView(itemView);
            }

            return view;
        }

        private View getQRCodeView(LayoutInflater inflater, ViewGroup parent, PaymentMethodInstructionDetail instructionDetail) {
            View view = inflater.inflate(R.layout.item_payment_method_qr_detail, parent, false);
            TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
            ImageView qrCodeimage = (ImageView) view.findViewById(R.id.bank_ivQRCode);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            lblTitle.setText(instructionDetail.getTitle());
            Utility.loadImage(parent.getContext(), instructionDetail.getImage(), qrCodeimage);
            // Falls back to the qr_info string when the detail has no description.
            txtDescription.setText(Utility.isNotEmpty(instructionDetail.getDescription()) ? instructionDetail.getDescription() : parent.getContext().getString(R.string.qr_info));
            return view;
        }

        @Override
        public void callBackPopup(Object object, int callerId, int status, Object data) {
            if (callerId == APIConstants.POPUP_SELECTED_CARD) {
                CardInfo cardInfo = (CardInfo) object;

            }
        }

        @Override
        public void onDropdownOpened() {

        }

        @Override
        public void onDropdownItemSelected(CardInfo card, int position) {
            listener.onSelectPaymentMethod(currentPaymentMethodIns);
        }

        @Override
        public void onAddCardSelected() {
            listener.onClickAddZaloCard();
        }

        @Override
        public void onClickDropdown(CardInfo card) {
            // Shows only the card's last four digits in the placeholder text, then moves the
            // highlight from the last selected row to the dropdown.
            viewZaloCardList.setTextOnly(String.format(context.getString(R.string.label_credit_card_placeholder), card.getLast4Digit()));
            if (lastselectedLayout != null) {
                lastselectedLayout.setBackgroundResource(R.drawable.bg_rounded_rect_gray_5);
            }
            viewZaloCardList.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            // The card's payment method is reported before the card itself, so the listener sees
            // the method change first.
            listener.onSelectPaymentMethod(cardPaymentMethodIns);
            listener.onSelectedZaloCard(card);
        }
    }

    /**
     * Callbacks to the host screen, fired from row taps, copy buttons and the card dropdown.
     */
    public interface OnSelectPaymentMethodListener {
        void onSelectPaymentMethod(PaymentMethodInstruction paymentMethodInstruction);

        void onCopyText(String text);

        void onClickAddZaloCard();

        void onSelectedZaloCard(CardInfo card);
    }
}
