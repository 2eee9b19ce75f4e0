/*
 * Picks a delivery slot and turns it into a priced booking. onCreate unpacks the arguments, and
 * onCreateView shows the address and calls refreshTimeSlot. refreshTimeSlot copies the settings'
 * slots into timeSlotInfoList and draws one row for each, and tapping a row stores its index and
 * redraws. onNext builds a CalculationCostRequest from the booking, address, slot and card.
 * onCalculateCostSuccess then merges the reply into bookingInfo and pushes ConfirmOrderFragment
 * with it. collectionType 3 takes the same path without a slot: it shows no empty-list notice,
 * skips the slot check and sends no slot fields.
 */
package com.project.WhiteCoat.presentation.fragment.delivery_time_schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Delivery time step, after the delivery address: lists the delivery slots of the settings, the
 * first one chosen. Next recalculates the cost for home delivery to the chosen address in the
 * chosen slot (or express when collectionType is 3, without a slot) and opens the confirm-order
 * screen with that booking.
 */
public class DeliveryTimeScheduleFragment extends BaseFragment {

    private static final String ARG_COLLECT_TYPE = "COLLECT_TYPE";
    private static final String ARG_CARD = "CARD";
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";
    private static final String ARG_ADDRESS = "ADDRESS";
    /**
     * The stored key reads EXTRA_CHANGE_ADDRESS_DURING_CONFIRM. Its value is passed on unchanged
     * to ConfirmOrderFragment under that fragment's own constant.
     */
    private static final String ARG_PROMO_NAME = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";
    private static final String ARG_FROM_MEDICINE = "FROM_MEDICINE";

    /**
     * 3 selects express delivery with no time slot. Any other value is home delivery, which needs
     * a slot.
     */
    private int collectionType;
    private CardInfo cardInfo;
    private BookingInfo bookingInfo;
    private AddressInfo addressInfo;
    private String changeAddressDuringConfirm;
    /**
     * Only switches the toolbar title between lbl_delivery and delivery_address.
     */
    private boolean fromMedsFrag;

    /**
     * Rebuilt from the settings by refreshTimeSlot. The rows and selectedIndexTimeSlot are
     * positions in this list.
     */
    private final List<TimeSlotInfo> timeSlotInfoList = new ArrayList<>();
    /**
     * Index into timeSlotInfoList, 0 (the first slot) by default. It survives a refresh only while
     * it is still in range.
     */
    private int selectedIndexTimeSlot = 0;
    private LinearLayout layoutTimeSlots;
    private TextView tvNoSlot;
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static DeliveryTimeScheduleFragment newInstance(int collectionType, CardInfo cardInfo, BookingInfo bookingInfo,
                                                           AddressInfo addressInfo, String changeAddressDuringConfirm,
                                                           boolean fromMeds) {
        DeliveryTimeScheduleFragment fragment = new DeliveryTimeScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COLLECT_TYPE, collectionType);
        bundle.putSerializable(ARG_CARD, cardInfo);
        bundle.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        bundle.putSerializable(ARG_ADDRESS, addressInfo);
        bundle.putString(ARG_PROMO_NAME, changeAddressDuringConfirm);
        bundle.putBoolean(ARG_FROM_MEDICINE, fromMeds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collectionType = getArguments().getInt(ARG_COLLECT_TYPE);
            cardInfo = (CardInfo) getArguments().getSerializable(ARG_CARD);
            bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
            addressInfo = (AddressInfo) getArguments().getSerializable(ARG_ADDRESS);
            changeAddressDuringConfirm = getArguments().getString(ARG_PROMO_NAME);
            fromMedsFrag = getArguments().getBoolean(ARG_FROM_MEDICINE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_delivery_time_schedule, container, false);
        layoutTimeSlots = view.findViewById(R.id.layoutDeliveryTimeSlots);
        tvNoSlot = view.findViewById(R.id.tvDeliveryTimeNoSlot);
        TextView tvAddress = view.findViewById(R.id.tvDeliveryTimeAddress);
        if (addressInfo != null) {
            tvAddress.setText(addressInfo.getAddress());
        }
        view.findViewById(R.id.btnDeliveryTimeNext).setOnClickListener(v -> onNext());
        // Called after the views are found, because showTimeSlots does nothing while
        // layoutTimeSlots is null.
        refreshTimeSlot();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(fromMedsFrag ? R.string.lbl_delivery : R.string.delivery_address), 0);
        setMenuBarBackground(true);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        super.onDestroy();
    }

    /**
     * Reads the slots from the settings again, e.g. after the settings were refreshed. The chosen
     * index is kept while it still exists, else the first slot is chosen.
     */
    public void refreshTimeSlot() {
        timeSlotInfoList.clear();
        SettingInfo settingInfo = getSettingInfo();
        // A missing setting or an empty slot list leaves the list empty, which shows the no-slot
        // notice for home delivery.
        if (settingInfo != null && Utility.isNotEmpty(settingInfo.getTimeslotInfoList())) {
            timeSlotInfoList.addAll(settingInfo.getTimeslotInfoList());
        }
        // Example: slot 3 is chosen, then the settings shrink to 2 slots; 3 >= 2, so the choice
        // falls back to 0. With no slots the index becomes 0 and getSelectedTimeSlot returns null.
        if (selectedIndexTimeSlot >= timeSlotInfoList.size()) {
            selectedIndexTimeSlot = 0;
        }
        showTimeSlots();
    }

    private void showTimeSlots() {
        // refreshTimeSlot may be called before onCreateView has found the views. The list is still
        // updated here and is drawn once the view exists.
        if (layoutTimeSlots == null) {
            return;
        }
        // All rows are rebuilt on each call, which is how a new selection moves the red tick and
        // border.
        layoutTimeSlots.removeAllViews();
        // The notice is for home delivery only. Express needs no slot, so an empty list is not
        // shown as a problem there.
        tvNoSlot.setVisibility(timeSlotInfoList.isEmpty() && collectionType != 3 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < timeSlotInfoList.size(); i++) {
            layoutTimeSlots.addView(getTimeSlotView(i, timeSlotInfoList.get(i)));
        }
    }

    private View getTimeSlotView(int index, TimeSlotInfo timeSlotInfo) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.delivery_time_info, layoutTimeSlots, false);
        TextView lblTimeSlot = view.findViewById(R.id.lblTimeSlot);
        RelativeLayout borderLayout = view.findViewById(R.id.borderLayout);
        ImageView imgTick = view.findViewById(R.id.imgTick);

        // Slots without a date show only the time range. Dated slots put the date and a space in
        // front of it.
        lblTimeSlot.setText(timeSlotInfo.getDate() == null ? Utility.getTimeSlotTimeRange(timeSlotInfo)
                : timeSlotInfo.getDate() + " " + Utility.getTimeSlotTimeRange(timeSlotInfo));
        if (selectedIndexTimeSlot == index) {
            imgTick.setBackgroundResource(R.drawable.icon_tick_red);
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
        } else {
            imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
        }
        // The row and its border share this listener, so a tap on either selects the slot whose
        // position was captured as index.
        View.OnClickListener onSelect = v -> {
            selectedIndexTimeSlot = index;
            showTimeSlots();
        };
        view.setOnClickListener(onSelect);
        borderLayout.setOnClickListener(onSelect);
        return view;
    }

    private TimeSlotInfo getSelectedTimeSlot() {
        // Express always yields null, as does an index outside the list, such as 0 on an empty
        // list.
        if (collectionType == 3 || selectedIndexTimeSlot < 0 || selectedIndexTimeSlot >= timeSlotInfoList.size()) {
            return null;
        }
        return timeSlotInfoList.get(selectedIndexTimeSlot);
    }

    private void onNext() {
        // Without a booking or an address there is nothing to price, and the tap is ignored
        // silently.
        if (bookingInfo == null || addressInfo == null) {
            return;
        }
        TimeSlotInfo timeSlot = getSelectedTimeSlot();
        // Home delivery with no slot stops here with an alert. Express continues with a null slot.
        if (collectionType != 3 && timeSlot == null) {
            showMessage(getString(R.string.alert), getString(R.string.select_time_slot));
            return;
        }
        CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(), null);
        request.setDeliveryType(collectionType == 3 ? "express" : "deliver");
        // The address's own id is preferred. When it is empty, the member delivery address id is
        // sent instead.
        request.setDeliveryAddressId(Utility.isNotEmpty(addressInfo.getAddressID())
                ? addressInfo.getAddressID() : addressInfo.getMemberDeliveryAddressId());
        if (timeSlot != null) {
            request.setDeliveryTimeslotId(timeSlot.getId());
            request.setDeliveryDate(timeSlot.getDate());
        }
        // With no card, the id is sent as an empty string and the payment method as null.
        request.setCardId(cardInfo != null && cardInfo.getId() != null ? cardInfo.getId() : "");
        request.setPaymentMethod(cardInfo != null ? cardInfo.getPaymentMethodType() : null);
        // The fee is passed on only when the booking carries one. Otherwise the request keeps
        // whatever it was built with.
        if (bookingInfo.getMarketplaceFee() != null) {
            request.setMarketplaceFee(bookingInfo.getMarketplaceFee());
        }

        // The lambda captures the local timeSlot, so the reply is paired with the slot that was
        // priced even if another row is tapped meanwhile. doOnUnsubscribe hides the loading state
        // when onDestroy cancels the request.
        subscription.add(NetworkService.calculationCost(request)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object result) {
                        onCalculateCostSuccess(result, timeSlot);
                    }
                }));
    }

    /**
     * A StatusInfo is the server's refusal; a BookingInfo is the recalculated booking.
     */
    private void onCalculateCostSuccess(Object result, TimeSlotInfo timeSlot) {
        // A refusal leaves bookingInfo untouched and keeps this screen. A reply of any other type
        // is dropped.
        if (result instanceof StatusInfo) {
            showMessage(getString(R.string.alert), ((StatusInfo) result).getMessage());
            return;
        }
        if (!(result instanceof BookingInfo)) {
            return;
        }
        // The server's figures are merged into the existing booking. The chosen address and slot
        // (null for express) are then attached before the booking is handed on.
        bookingInfo.updateBookingInfo((BookingInfo) result);
        bookingInfo.setAddressInfo(addressInfo);
        bookingInfo.setTimeSlotInfo(timeSlot);

        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        // These keys are literal strings, not constants of this class. DELIVERY_DATE carries the
        // whole slot object, which is null for express.
        bundle.putInt("COLLECT_TYPE", collectionType);
        bundle.putSerializable("DELIVERY_DATE", timeSlot);
        bundle.putSerializable("ALLOW_GO_BACK", true);
        // Without a card from the earlier step, the card is derived from the booking.
        bundle.putSerializable("CARD", cardInfo != null ? cardInfo : Utility.getCardInfo(bookingInfo));
        // Only a type exactly equal to Myself maps to my_self. Any other value, null included,
        // maps to a_child.
        bundle.putString("TYPE_BOOKING", "Myself".equals(bookingInfo.getType()) ? "my_self" : "a_child");
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("ADDRESS", addressInfo);
        bundle.putString(ConfirmOrderFragment.EXTRA_CHANGE_ADDRESS_DURING_CONFIRM, changeAddressDuringConfirm);
        fragment.setArguments(bundle);
        pushFragment(fragment, "Payment Details", 0, true, false);
    }
}
