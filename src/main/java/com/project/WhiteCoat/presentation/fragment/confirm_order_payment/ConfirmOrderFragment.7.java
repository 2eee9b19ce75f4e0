package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.booking_info.CdmpPackage;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Confirm-order screen for a booking. It shows the consultation, delivery and practice charges and
 * the payment countdown, and it re-requests the cost from the server when a card is chosen.
 */
public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    private BookingInfo bookingInfo;
    private Context context;
    /**
     * Tells which step a pharmacy result belongs to. onGetPharmacyCheckPromote switches it to
     * checkPromote just before calling mPresenter.onGetPharmacy().
     */
    private PharmacyAction pharmacyAction= PharmacyAction.calculateCost;

    private ConsultationCountDownHelper countDownHelper;
    private ConsultationCountDownHelper countDownHelperART;
    private boolean noPrescribedMedsOrPackages;
    private boolean isCdmpReactivateOnly;

    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblPickupAddress)
    protected TextView lblPickupAddress;
    @BindView(R.id.lblDeliveryTime)
    protected TextView lblDeliveryTime;
    @BindView(R.id.lblChangeDeliveryAddress)
    TextView lblChangeDeliveryAddress;
    @BindView(R.id.lblChangeGoods)
    TextView lblChangeGoods;
    @BindView(R.id.txtCancelBookingArt)
    TextView txtCancelBookingArt;
    @BindView(R.id.lblChangeMedication)
    TextView lblChangeMedication;
    @BindView(R.id.deliveryChargeLayout)
    protected RelativeLayout deliveryChargeLayout;
    @BindView(R.id.practiceChargeLayout)
    protected RelativeLayout practiceChargeLayout;
    @BindView(R.id.consultationFeeLayout)
    protected LinearLayout consultationFeeLayout;
    @BindView(R.id.waivedConsultationLayout)
    protected RelativeLayout waivedConsultationLayout;
    @BindView(R.id.lblDeliveryCharge)
    protected TextView lblDeliveryCharge;
    @BindView(R.id.lblPracticeCharge)
    protected TextView lblPracticeCharge;
    @BindView(R.id.lblWaiveConsultationFee)
    protected TextView lblWaiveConsultationFee;
    @BindView(R.id.lblSubTotalConsultation)
    protected TextView lblSubTotalConsultation;
    @BindView(R.id.lblSubTotal)
    protected TextView lblSubTotal;
    @BindView(R.id.layout_payment_method)
    protected LinearLayout paymentMethodLayout;
    @BindView(R.id.lblTextOfficeHrConsultation)
    protected TextView lblTextOfficeHrConsultation;
    @BindView(R.id.lblTextConsultationFee)
    protected TextView lblTextConsultationFee;
    @BindView(R.id.lblTitleConsultationFee)
    protected TextView lblTitleConsultationFee;
    @BindView(R.id.lblConsultationFee)
    protected TextView lblConsultationFee;

    private ConfirmOrderPresenter mPresenter;
    private int collectionType;
    private List<CardInfo> cardInfoList;
    /**
     * Holds the active-booking requests so they share one owner. The cost request in
     * onCardSelected is not added here.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    private String bookingID;
    private AddressInfo whiteCoatAddress;
    private Handler handler;
    private EventProperty hasConsultEventProperty;


    /**
     * Branch order sets priority. A text-based booking outside service type 20 hides the fee block
     * first. Corporate pricing applies only when there is no child profile. Subscription pricing
     * needs no fee due and at least one consult left. Everything else shows the gross fee.
     */
    public void setConsultationFee() {

        if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            consultationFeeLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getPaymentCorporateInfo() != null && bookingInfo.getChildProfileInfo() == null) {
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            lblConsultationFee.setText(Utility.getMoneyFormatted(bookingInfo.getPaymentCorporateInfo().getConsultFee()));
            lblSubTotalConsultation.setText(Utility.getMoneyFormatted(bookingInfo.getTotalConsultationCostAfterDiscount()));
            // A nonzero corporate consult fee means the patient shares the cost, so the co-payment
            // label is used.
            if (bookingInfo.getPaymentCorporateInfo().getConsultFee() != 0) {
                lblTextConsultationFee.setText(getString(R.string.consultation_fees_co_payment));
            } else {
                lblTextConsultationFee.setText(getString(R.string.consultation_fees));
            }
        } else if (bookingInfo.getPaymentSubscription() != null && !bookingInfo.getPaymentSubscription().isNeedToPayForConsultFee1() && bookingInfo.getPaymentSubscription().getConsultLeft1() > 0) {
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            lblSubTotalConsultation.setText(Utility.getMoneyFormatted(bookingInfo.getTotalConsultationCostAfterDiscount()));
            lblConsultationFee.setText(Utility.getMoneyFormatted(bookingInfo.getPaymentSubscription().getConsultFee()));
            consultationFeeLayout.setVisibility(View.VISIBLE);
        } else {
            lblSubTotalConsultation.setText(Utility.getMoneyFormatted(bookingInfo.getTotalConsultationCostAfterDiscount()));
            // Gross fee before waiver, e.g. total 30 + waived 10 + surcharge 5 shows 45. The
            // waived 10 appears separately as "(10)" and the subtotal shows the after-discount
            // figure.
            lblConsultationFee.setText(Utility.getMoneyFormatted(bookingInfo.getTotalCostConsulation() + bookingInfo.getWaiveConsultationFee() + bookingInfo.getSurchargeFee()));
            consultationFeeLayout.setVisibility(View.VISIBLE);
        }

        // Runs after every branch, so the ART labels replace whatever the branch wrote. This also
        // happens when the fee block is hidden.
        if (bookingInfo.isART()) {
            lblTextConsultationFee.setText(getString(R.string.supervised_art_art));
            lblTitleConsultationFee.setText(getString(R.string.booking_fees));
            txtCancelBookingArt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside status value 4, the row appears only for a positive fee. In status 4 a waived fee
     * always hides it, and a zero fee stays visible only under a FREE_DELIVERY promo code.
     */
    public void showDeliveryLayout() {
        double delivery = getDeliveryFee();

        if (bookingInfo.getStatusValue() != 4) {
            if (delivery > 0) {
                lblDeliveryCharge.setText(Utility.getMoneyFormatted(delivery));
                deliveryChargeLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryChargeLayout.setVisibility(View.GONE);
            }
        } else {
            if (bookingInfo.isWaiveDeliveryFee()) {
                deliveryChargeLayout.setVisibility(View.GONE);
            } else if (delivery == 0 && (bookingInfo == null || bookingInfo.getPromoCode() == null || bookingInfo.getPromoCode().type != PromoCode.PromoCodeType.FREE_DELIVERY)) {
                deliveryChargeLayout.setVisibility(View.GONE);
            } else {
                lblDeliveryCharge.setText(Utility.getMoneyFormatted(delivery));
                deliveryChargeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPracticeChargeLayout() {
        // The waive flag wins even when the practice fee is nonzero.
        if (bookingInfo.isWaivePracticeFee()) {
            practiceChargeLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getPracticeFee() != 0) {
            lblPracticeCharge.setText(Utility.getMoneyFormatted(bookingInfo.getPracticeFee()));
            practiceChargeLayout.setVisibility(View.VISIBLE);
        } else {
            practiceChargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Label priority: the ART appointment time, then the server's receipt label, then after-hours
     * surcharge, then the default. The label is always left visible.
     */
    public void setAfterOfficeHrChargeLayout() {
        if (bookingInfo.isART() && !TextUtils.isEmpty(bookingInfo.getAppointmentTime())) {
            lblTextOfficeHrConsultation.setText(Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy, h:mm aa", bookingInfo.getAppointmentTime()));
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        } else if (Utility.isNotEmpty(bookingInfo.getPatientReceiptLabel())) {
            lblTextOfficeHrConsultation.setText(bookingInfo.getPatientReceiptLabel());
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        } else if (bookingInfo.isSurchargeFee()) {
            lblTextOfficeHrConsultation.setText(getString(R.string.after_office_hours));
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        } else {
            lblTextOfficeHrConsultation.setText(getString(R.string.office_hours_consultation));
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        }
    }

    public void setWaivedConsultationLayout() {
        if (bookingInfo.getWaiveConsultationFee() != 0) {
            // Shown in parentheses as a deduction, e.g. a waived fee of 10 reads "(" + formatted
            // 10 + ")".
            lblWaiveConsultationFee.setText("(" + Utility.getMoneyFormatted(bookingInfo.getWaiveConsultationFee()) + ")");
            waivedConsultationLayout.setVisibility(View.VISIBLE);
        } else {
            waivedConsultationLayout.setVisibility(View.GONE);
        }
    }

    private void setupEvent() {
        lblChangeDeliveryAddress.setOnClickListener(view -> onBackPressed());

        lblChangeMedication.setOnClickListener(view -> {
            if (context instanceof MainActivity) {
                ((MainActivity) getActivity()).popupFragmentToDispensedMedicine();
            }
        });

        lblChangeGoods.setOnClickListener(view -> {
            if (context instanceof MainActivity) {
                ((MainActivity) getActivity()).popupFragmentToDispensedMedicine();
            }
        });
    }

    /**
     * Indonesian users get no countdown. Only one helper is started per fragment, and bookings
     * that only reactivate CDMP get none.
     */
    private void onSetupCountDown() {
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
        } else {
            if (countDownHelper != null || isCdmpReactivateOnly) return;
            countDownHelper = new ConsultationCountDownHelper();
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                // Same listener as the other branch, but this call also passes 30.
                countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                    @Override
                    public void onTick(String value) {
                        lblCountDownTime.setText(Html.fromHtml(value));
                        countDownlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCountEnded() {
                        countDownlayout.setVisibility(View.GONE);
                        subscription.add(NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>() {
                            @Override
                            public void onNext(ActiveBookingServer server) {
                                // When time runs out the server is asked again. No active booking,
                                // or a status other than 4, sends the user back to the booking
                                // layer.
                                if (server == null || bookingInfo.getStatusValue() != 4) {
                                    popupAllFragments();
                                    setCurrentLayer("LAYER_BOOKING");
                                    setFragment("LAYER_BOOKING");
                                } else {
                                    // processTimeup runs only when payment cannot go ahead: the
                                    // booking is time up, or there is no payment info or pay URL.
                                    if (bookingInfo.isTimeUp() || bookingInfo == null || Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals("")) {
                                        processTimeup();
                                    }
                                }
                            }
                        }));
                    }
                }, 30);
            } else {
                countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                    @Override
                    public void onTick(String value) {
                        lblCountDownTime.setText(Html.fromHtml(value));
                        countDownlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCountEnded() {
                        countDownlayout.setVisibility(View.GONE);
                        subscription.add(NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>() {
                            @Override
                            public void onNext(ActiveBookingServer server) {
                                if (server == null || bookingInfo.getStatusValue() != 4) {
                                    popupAllFragments();
                                    setCurrentLayer("LAYER_BOOKING");
                                    setFragment("LAYER_BOOKING");
                                } else {
                                    if (bookingInfo.isTimeUp() || bookingInfo == null || Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals("")) {
                                        processTimeup();
                                    }
                                }
                            }
                        }));
                    }
                });
            }
        }
    }

    /**
     * ART countdown, one helper per fragment. Ticks are set as plain text, not HTML. When it ends,
     * the swabber booking is cancelled through the presenter.
     */
    private void onSetupCountDownART() {
        if (countDownHelperART != null) return;
        countDownHelperART = new ConsultationCountDownHelper();
        countDownHelperART.onStartCountDownART(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
            @Override
            public void onTick(String currentCountDownText) {
                lblCountDownTime.setText(currentCountDownText);
                countDownlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCountEndedART() {
                countDownlayout.setVisibility(View.GONE);
                mPresenter.cancelCountDownSwabberBooking(bookingID);
            }
        });
    }

    /**
     * Needs a booking and a consult end date. Service type 4 also needs a creation time and counts
     * down from it; other types count from the consult end date. Status value 5 keeps the
     * countdown even after expiry.
     */
    private void checkAndShowCountDownIfNeeded() {
        if (bookingInfo == null) return;
        if (bookingInfo.getConsultEndDate() == null) return;
        if (bookingInfo.getServiceType() == 4 && bookingInfo.getCreateOn() == null)
            return;

        CdmpPackage cdmpPackage = bookingInfo.getCdmpPackage();
        boolean hasCdmpSelected = cdmpPackage != null && cdmpPackage.isSelected();

        if (bookingInfo.getServiceType() == 4 && !TextUtils.isEmpty(bookingInfo.getCreateOn())) {
            long timeExpired = Utility.getTimeExpired(bookingInfo.getCreateOn());
            if (timeExpired > 0) {
                onSetupCountDownART();
            } else if (bookingInfo.getStatusValue() == 5) {
                onSetupCountDownART();
            } else {
                countDownlayout.setVisibility(View.GONE);
                mPresenter.cancelCountDownSwabberBooking(bookingID);
            }
        } else if ((!noPrescribedMedsOrPackages || bookingInfo.isResetMedication || hasCdmpSelected) && !MasterDataUtils.getInstance().isVietnameseUser()
                || !noPrescribedMedsOrPackages && !bookingInfo.isPatientResetMedication() && MasterDataUtils.getInstance().isVietnameseUser()) {
            long timeExpired = Utility.getTimeExpired(bookingInfo.getConsultEndDate());
            if (timeExpired > 0) {
                onSetupCountDown();
            } else if (bookingInfo.getStatusValue() == 5) {
                onSetupCountDown();
            } else {
                countDownlayout.setVisibility(View.GONE);
                // Expired and not status 5: the screen goes straight to the time-up handling.
                processTimeup();
            }
        }
    }

    private void onGetPharmacyCheckPromote(){
        pharmacyAction = PharmacyAction.checkPromote;
        mPresenter.onGetPharmacy();
    }

    private int onGetRightIcon() {
        // Returns 12 only for a booking without a medication reset for a non-Vietnamese user;
        // otherwise 0.
        return bookingInfo != null && !bookingInfo.isResetMedication && !MasterDataUtils.getInstance().isVietnameseUser() ? 12 : 0;
    }

    private void onCardSelected(CardInfo info, boolean forceReCalculate, boolean showLoading) {
        // With a promo code applied, changing the card triggers no recalculation.
        if (bookingInfo != null && bookingInfo.getPromoCode() != null) {
            return;
        }
        int collection = collectionType;
        // Collection is forced to 0 (self collect) when the booking is time up without a
        // medication reset and has no payment info or pay URL.
        if (bookingInfo != null && (!bookingInfo.isResetMedication && bookingInfo.isTimeUp() && (Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals(""))))
            collection = 0;
        int finalCollection = collection;

        // Collection 0 and 1 need a pharmacy address, so pharmacies are fetched first. The first
        // entry is kept, and an empty list leaves the previous whiteCoatAddress.
        Observable.just(collection == 0 || collection == 1)
                .flatMap(isFetchAddress -> {
                    if (isFetchAddress) {
                        return NetworkService.getPharmacies()
                                .map(addressInfoServers -> {
                                    if (addressInfoServers != null && addressInfoServers.size() > 0) {
                                        whiteCoatAddress = addressInfoServers.get(0);
                                    }
                                    return true;
                                });
                    }

                    return Observable.just(true);
                })
                .flatMap(success -> NetworkService.recalculationCost(getRecalculationCostData(info.getId(), finalCollection)))
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfoTemp) {
                        if (bookingInfoTemp != null) {
                            // With both flags false the result is only parked on the payment
                            // layout's tag, and bookingInfo and the screen stay unchanged.
                            if (!forceReCalculate && !showLoading) {
                                paymentMethodLayout.setTag(bookingInfoTemp);
                            } else {
                                bookingInfo.updateBookingInfo(bookingInfoTemp);
                                fillData();
                            }
                        }
                    }
                });

    }

    /**
     * Collection codes: 2 deliver, 3 express, 1 self collect at the booking's address or the
     * fetched pharmacy, 0 self collect at the fetched pharmacy. Any other value sends no delivery
     * fields.
     */
    private JSONObject getRecalculationCostData(String cardId, int collection) {
        JSONObject data = null;
        try {
            data = new JSONObject();

            data.put("booking_id", bookingInfo.getBookingId());
            data.put("medications", bookingInfo.getSelectedMedsAndPackages());
            if (cardId != null) {
                data.put("card_id", cardId);
            } else {
                // With no card id, the first default card is used. If none is default, card_id is
                // left out.
                if (cardInfoList != null && cardInfoList.size() > 0) {
                    for (CardInfo cardInfo : cardInfoList) {
                        if (cardInfo.isDefault()) {
                            data.put("card_id", cardInfo.getId());
                            break;
                        }
                    }
                }
            }
            data.put("booking_id", bookingInfo.getBookingId());

            if (collection == 2 || collection == 3) {
                data.put("delivery_type", collection == 2 ? "deliver" : "express");
                // Sent as an empty string rather than left out when there is no address.
                data.put("delivery_address_id", bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "");

                String timeslotId = "";
                String deliveryDate = "";
                if (bookingInfo.getTimeSlotInfo() != null) {
                    timeslotId = bookingInfo.getTimeSlotInfo().getId();
                    deliveryDate = bookingInfo.getTimeSlotInfo().getDate();
                }
                data.put("delivery_timeslot_id", timeslotId);
                data.put("delivery_date", deliveryDate);

                data.put("pharmacy_id", "");

            } else if (collection == 1) {//self collect
                data.put("delivery_address_id", "");
                data.put("delivery_timeslot_id", "");

                String pharmacyId = null;
                if (bookingInfo.getAddressInfo() != null) {
                    pharmacyId = bookingInfo.getAddressInfo().getAddressID();
                } else if (whiteCoatAddress != null) {
                    pharmacyId = whiteCoatAddress.getAddressID();
                }
                // org.json removes the key when the value is null, so pharmacy_id is left out when
                // neither address exists.
                data.put("pharmacy_id", pharmacyId);

                data.put("delivery_type", "self_collect");
            } else if (collection == 0) {
                data.put("delivery_address_id", "");
                data.put("delivery_timeslot_id", "");
                data.put("delivery_type", "self_collect");
                if (whiteCoatAddress != null)
                    data.put("pharmacy_id", whiteCoatAddress.getAddressID());

            }

            if (bookingInfo.getPromoCode() != null) {
                data.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                // 0 is sent when no promo code is applied, instead of leaving the key out.
                data.put("promo_code_id", 0);
            }

        } catch (JSONException e) {
            // the data built so far is returned
        }
        return data;
    }

    private void checkBookingValid() {
        subscription.add(NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>() {
            @Override
            public void onNext(ActiveBookingServer server) {
                if (server == null) {
                    // No active booking returns to the booking layer after 500 ms. handler must
                    // already exist.
                    handler.postDelayed(() -> setSelectedLayer("LAYER_BOOKING"), 500);
                }
            }
        }));
    }

    private void setAllowingTogoBack() {
        setTitleBar();
        fillupSelectedCardInfo();
    }

    private void onUpdateTrackingProperty() {
        // Reads the displayed labels, so this must run after they are filled. Express delivery is
        // reported as "Express" instead of the slot text.
        String deliveryTimeslot = bookingInfo.isExpressDelivery() ? "Express" : lblDeliveryTime.getText().toString();

        hasConsultEventProperty = new EventProperty()
                .put("Confirm", true)
                .put("Consultation ID", bookingInfo.getCode())
                .put("Delivery Address", lblPickupAddress.getText().toString())
                .put("Delivery Time Slot", deliveryTimeslot)
                .put("Pay Now", false)
                .put("Consult Profile Type", bookingInfo.getProfileType())
                .put("Total Amount Paid (w/GST)", bookingInfo.getGrandTotalPayment())
                .put("Waived Consultation Fees", bookingInfo.isWaiveConsultationFee())
                .put("Waived Medication Fees", bookingInfo.isWaiveMedicationFee())
                .put("Waived Practice Fees", bookingInfo.isWaivePracticeFee());
    }

    public double getDeliveryFee() {
        double delivery = bookingInfo.getDeliveryFee();
        return delivery;
    }
}
