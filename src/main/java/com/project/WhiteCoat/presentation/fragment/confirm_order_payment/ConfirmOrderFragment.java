/*
 * Runs a booking's confirm-order step. It loads the booking from its arguments or by id, has the
 * presenter fetch cards, the pharmacy and costs, and redraws every price row through fillData()
 * each time a server booking is merged into bookingInfo. The user picks or adds a payment method,
 * applies or removes a promo code, and taps Pay Now or Complete. processCompleteBooking() builds
 * the JSON body, and conCompleteBooking() routes the reply to a web payment, 3DS, a
 * country-specific screen or completion. A SharedManager timestamp, polled each second by
 * lockdownRunnable, keeps payment controls locked for countDownTimer seconds, and pharmacyAction
 * tells which step a pharmacy lookup resumes.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureListener;
import com.braintreepayments.api.ThreeDSecurePostalAddress;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.UserCanceledException;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.BookingPaidErrorEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.OnRefreshConfirmPageEvent;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.market.MarketPresenter;
import com.project.WhiteCoat.presentation.activities.supervised_art.PreARTActivity;
import com.project.WhiteCoat.presentation.adapter.CardAdapter;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogSelectPaymentMethod;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.dialog.DialogVerticalButton;
import com.project.WhiteCoat.presentation.fragment.AddCardWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.PaymentWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.acme_web_view.AcmeWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.ConfirmPaymentMethod;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.PaymentDetailsVN;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BinDiscount;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.InsurancePaymentInfo;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.PackagePrescription;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.booking_info.CdmpPackage;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.AnimationUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen for confirming an order: shows the booking charges, delivery or pickup
 * details and the payment selection.
 * <p>
 * Confirm-order screen that shows the booking's costs, lets the user choose a card or payment
 * method, apply or remove a promo code, and pay or complete the booking.
 * <p>
 * Confirm-order screen for a booking. It shows the consultation, delivery and practice charges and
 * the payment countdown, and it re-requests the cost from the server when a card is chosen.
 * <p>
 * Confirm order screen. Fills the order screen with booking data: account, GST, medicine,
 * discounts, insurance and totals.
 * <p>
 * This class shows the order confirmation: medications, packages, medical services, CDMP package,
 * promo code, and the selected payment method. Most update methods read bookingInfo, and several
 * use it without a null check.
 */
public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {

    /**
     * Argument key. DataFromPreviousPage reads a string under this same key and, when it is not
     * empty, writes it into both promo-code fields and starts a pharmacy lookup followed by a
     * promo check.
     */
    public static final String EXTRA_CHANGE_ADDRESS_DURING_CONFIRM = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";

    /**
     * Argument key for a boolean. When it is true, checkAndShowCountDownIfNeeded starts the normal
     * countdown for non-Vietnamese users only if the booking resets medication or has a selected
     * CDMP package, and never starts it for Vietnamese users. onResume can later turn it on, but
     * never back off.
     */
    public static final String EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES = "EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES";

    /**
     * Argument key, read through the same literal in DataFromPreviousPage. When it is true,
     * onSetupCountDown returns before creating a countdown helper, so no payment timer is shown.
     */
    public static final String KEY_IS_CDMP_REACTIVATE = "is_cdmp_reactivate";

    @BindView(R.id.totalChargeLayout)
    RelativeLayout rlChargeLayout;

    @BindView(R.id.gstLayout)
    RelativeLayout rlGstLayout;

    //    Button
    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;
    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;

    @BindView(R.id.lblDone)
    protected TextView lblDone;

    //    country flag and country code
    @BindView(R.id.ivVNDeliveryCountryFlag) ImageView ivVNDeliveryCountryFlag;
    @BindView(R.id.tvVNDeliveryCountryCode) TextView tvVNDeliveryCountryCode;

    /**
     * Progress dialog shown and hidden by onToggleLoading, which is the presenter's loading hook
     * and is also used by the debounced button taps. It is separate from dialogProgressBar, which
     * showDialog recreates for card-list refreshes.
     */
    private DialogProgressBar loadingDialog;

    // Pickupdetails
    @BindView(R.id.lblTextPickup)
    protected TextView lblTextPickup;
    @BindView(R.id.lblPickupAddress)
    protected TextView lblPickupAddress;
    @BindView(R.id.pickupLayout)
    protected LinearLayout pickupLayout;
    @BindView(R.id.reminderForSelfCollectedPharmacyLayout)
    protected LinearLayout reminderForSelfCollectedPharmacyLayout;

    // Delivery Details
    @BindView(R.id.lblChangeAddress) protected TextView lblChangeAddress;
    @BindView(R.id.lblDeliveryAddress) TextView lblDeliveryAddress;
    @BindView(R.id.lblDeliveryAddressDescVN) TextView lblDeliveryAddressDescVN;

    @BindView(R.id.lblChangeGoods) TextView lblChangeGoods;
    @BindView(R.id.txtDeliveryAddress) TextView txtDeliveryAddress;

    @BindView(R.id.txtDeliveryContact) CustomEditView txtDeliveryContact;

    //  PickupTime & Deadline
    @BindView(R.id.layoutDeliveryContact) LinearLayout layoutDeliveryContact;
    @BindView(R.id.layoutPickupDeadline) LinearLayout layoutPickupDeadline;

    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;

    @BindView(R.id.txtPickupDeadline) TextView txtPickupDeadline;
    @BindView(R.id.lblDeliveryTime)
    protected TextView lblDeliveryTime;

    @BindView(R.id.accountLayout)
    protected LinearLayout accountLayout;

    @BindView(R.id.txtCancelBookingArt) TextView txtCancelBookingArt;
    // Consultation Fee
    @BindView(R.id.lblTextConsultationFee)
    protected TextView lblTextConsultationFee;
    @BindView(R.id.lblTitleConsultationFee)
    protected TextView lblTitleConsultationFee;
    @BindView(R.id.lblConsultationFee)
    protected TextView lblConsultationFee;
    @BindView(R.id.lblTextWaiveConsultationFee)
    protected TextView lblTextWaiveConsultationFee;
    @BindView(R.id.lblWaiveConsultationFee)
    protected TextView lblWaiveConsultationFee;
    @BindView(R.id.consultationFeeLayout)
    protected LinearLayout consultationFeeLayout;
    @BindView(R.id.waivedConsultationLayout)
    protected RelativeLayout waivedConsultationLayout;

    //    Medical Services
    @BindView(R.id.groupMedicalServices) View groupMedicalServices;
    @BindView(R.id.medicalServicesLayout) ViewGroup medicalServicesLayout;
    @BindView(R.id.lblMedicalServicesSubTotal) TextView lblMedicalServicesSubTotal;
    @BindView(R.id.waivedMedicalServicesLayout) View waivedMedicalServicesLayout;
    @BindView(R.id.lblWaiveMedicalServicesFee) TextView lblWaiveMedicalServicesFee;

    //  Cdmp
    @BindView(R.id.ln_cdmp_group) LinearLayout lnCdmpGroup;
    @BindView(R.id.tv_cdmp_condition) TextView tvCdmpCondition;
    @BindView(R.id.tv_cdmp_value) TextView tvCdmpValue;
    @BindView(R.id.tv_cdmp_package_name) TextView tvCdmpPackageName;
    @BindView(R.id.v_cdmp_line) View vCdmpLine;

    //Insurance
    @BindView(R.id.rl_group_aia_homebase_fees)
    View groupInsuranceAIAHomeBaseFees;
    @BindView(R.id.tv_aia_home_base_value)
    TextView tvInsuranceAIAHomeBaseBillAmount;
    @BindView(R.id.tv_aia_home_base_company)
    TextView tvInsuranceAIAHomeBaseBillCompany;
    @BindView(R.id.tv_aia_home_base_name)
    TextView tvInsuranceAIAHomeBaseBillTitle;

    @BindView(R.id.insurance_payment_groupTotalIncl) RelativeLayout rlInsurancePaymentGroup;
    @BindView(R.id.deliveryPhoneLayout) ConstraintLayout deliveryPhoneLayout;
    @BindView(R.id.btnUpdatePhone) TextView btnUpdatePhone;
    @BindView(R.id.vnDeliveryPhoneLayout) LinearLayout vnDeliveryPhoneLayout;
    @BindView(R.id.etPhone) EditText etPhone;

    private static final String BRAIN_TREE_AUTHENTICATE_ERROR_MESSAGE = "authenticate_error";

    @BindView(R.id.imgCard)
    protected ImageView imgCard;
    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.lblChangeMedication)
    TextView lblChangeMedication;
    @BindView(R.id.lblSubTotal)
    protected TextView lblSubTotal;
    @BindView(R.id.lblTextGrandTotal)
    protected TextView lblTextGrandTotal;
    @BindView(R.id.lblTextGrandTotalDescVN)
    TextView lblTextGrandTotalDescVN;
    @BindView(R.id.lblGrandTotal)
    protected TextView lblGrandTotal;
    @BindView(R.id.lblTextWaiveMedicationFee)
    protected TextView lblTextWaiveMedicationFee;
    @BindView(R.id.lblWaiveMedicationFee)
    protected TextView lblWaiveMedicationFee;
    @BindView(R.id.subTotalLayout)
    protected RelativeLayout subTotalLayout;
    @BindView(R.id.waivedMedicationLayout)
    protected RelativeLayout waivedMedicationLayout;
    @BindView(R.id.lblTextOfficeHrConsultation)
    protected TextView lblTextOfficeHrConsultation;
    @BindView(R.id.lblSubTotalConsultation)
    protected TextView lblSubTotalConsultation;
    @BindView(R.id.lblConsultationDiscountTitle)
    protected TextView lblConsultationDiscountTitle;
    @BindView(R.id.lblConsultationDiscountValue)
    protected TextView lblConsultationDiscountValue;
    @BindView(R.id.subtotalConsultationLayout)
    protected RelativeLayout subtotalConsultationLayout;
    @BindView(R.id.consultationDiscountLayout)
    protected RelativeLayout consultationDiscountLayout;

    // PromoCode
    @BindView(R.id.groupPromoCode) protected View groupPromoCode;
    @BindView(R.id.discountLayout) protected View discountLayout;
    @BindView(R.id.discountLayoutSeparator) protected View discountLayoutSeparator;
    @BindView(R.id.promoCodeLine) protected View promoCodeLine;
    @BindView(R.id.lblDiscountTitle)
    protected TextView lblDiscountTitle;
    @BindView(R.id.lblDiscountAmount)
    protected TextView lblDiscountAmount;
    @BindView(R.id.lowerDiscountLayout)
    protected View lowerDiscountLayout;
    @BindView(R.id.lblLowerDiscountTitle)
    protected TextView lblLowerDiscountTitle;
    @BindView(R.id.lblLowerDiscountAmount)
    protected TextView lblLowerDiscountAmount;

    //    Practice Charge
    @BindView(R.id.lblPracticeCharge)
    protected TextView lblPracticeCharge;
    @BindView(R.id.lblTextPracticeCharge)
    protected TextView lblTextPracticeCharge;
    @BindView(R.id.practiceChargeLayout)
    protected RelativeLayout practiceChargeLayout;
    @BindView(R.id.lblDeliveryCharge)
    protected TextView lblDeliveryCharge;
    @BindView(R.id.deliveryChargeLayout)
    protected RelativeLayout deliveryChargeLayout;
    @BindView(R.id.coverCardLayout)
    protected RelativeLayout coverCardLayout;

    @BindView(R.id.tvTotalGoodsCharge)
    TextView tvTotalGoodsCharge;
    @BindView(R.id.tvGoodsGST)
    TextView tvGoodsGST;
    @BindView(R.id.tvGoodsTotalIncl)
    TextView tvGoodsTotalIncl;

//    GST
    @BindView(R.id.lblTextGST)
    protected TextView lblTextGST;
    @BindView(R.id.lblGST)
    protected TextView lblGST;
    @BindView(R.id.lblTotalCharge)
    protected TextView lblTotalCharge;
    @BindView(R.id.lblTextTotalCharge)
    protected TextView lblTextTotalCharge;

//  Select Payment Layout
    @BindView(R.id.mainLayout) protected RelativeLayout mainLayout;
    @BindView(R.id.scrollView) protected ScrollView scrollView;
    @BindView(R.id.selectPaymentLayout) protected RelativeLayout selectPaymentLayout;
    @BindView(R.id.selectCardUILayout) protected RelativeLayout selectCardUILayout;
    @BindView(R.id.layout_payment_method) protected LinearLayout paymentMethodLayout;
    @BindView(R.id.lblSelectCardDescription) protected TextView lblSelectCardDescription;
    @BindView(R.id.lblSelectCardTitle) protected TextView lblSelectCardTitle;
    @BindView(R.id.lblAccountID) protected TextView lblAccountID;
    @BindView(R.id.lblAccountType) protected TextView lblAccountType;
    @BindView(R.id.medicineDetailLayout) protected LinearLayout medicineDetailLayout;
    @BindView(R.id.medicineLayout) protected LinearLayout medicineLayout;
    @BindView(R.id.viewLine) protected View viewLine;

    @BindView(R.id.cardInfoLayout) protected RelativeLayout cardInfoLayout;
    @BindView(R.id.createNewCardLayout) protected LinearLayout createNewCardLayout;
    @BindView(R.id.lblSelectCardAutoComplete)
    protected AutoCompleteTextView lblSelectCardAutoComplete;
    @BindView(R.id.imgCardImg) protected ImageView imgCardImg;
    @BindView(R.id.etNote) protected CustomEditView etNote;
    @BindView(R.id.tvNoteCounter) protected TextView tvNoteCounter;
    @BindView(R.id.txtCorporateIdentifier) protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.txtCorporateIdentifierVN) protected CustomEditView txtCorporateIdentifierVN;
    @BindView(R.id.btnApply)
    protected TextView btnApply;
    @BindView(R.id.groupInsuranceScheme) View groupInsuranceScheme;
    @BindView(R.id.lblInsuranceScheme) TextView lblInsuranceScheme;

    @BindView(R.id.groupNoteToDriver) View groupNoteToDriver;
    @BindView(R.id.layoutDeliveryNoteToDriver) LinearLayout layoutDeliveryNoteToDriver;
    @BindView(R.id.txtDeliveryNoteToDriver) CustomEditView txtNoteToDriverVn;
    @BindView(R.id.layoutDeliveryPromoCode) LinearLayout layoutDeliveryPromoCode;
    @BindView(R.id.btnApplyVN)
    protected TextView btnApplyVN;

    @BindView(R.id.grand_total_top_divider)
    View grandTotalTopDivider;
    @BindView(R.id.total_group)
    View totalGroup;
    //Lockdown
    private Handler lockdownHandler;

    @BindView(R.id.closePaymentLayout)
    protected RelativeLayout closePaymentLayout;

    @BindView(R.id.tv_bin_discount_service_value) TextView tvBinDiscountValue;
    @BindView(R.id.tv_bin_discount_service_info) TextView tvBinDiscountServiceInfo;
    @BindView(R.id.lblBinDiscountDesc) TextView lblBinDiscountDesc;
    @BindView(R.id.rl_bin_server_discount_info) ViewGroup rlBinServiceDisountInfo;
    @BindView(R.id.line_medicine) View lineMedicine;

    //VN Payment Layout
    @BindView(R.id.lbl_change_payment_method)
    TextView txtChangePaymentMethod;
    @BindView(R.id.lbl_add_payment_method)
    TextView txtAddPaymentMethod;
    @BindView(R.id.paymentLayout)
    LinearLayout paymentLayout;
    @BindView(R.id.paymentLayoutVN)
    LinearLayout paymentLayoutVN;

//    Cart For Goods
    @BindView(R.id.layoutGoods)
    LinearLayout layoutGoods;
    @BindView(R.id.layoutGoodsDeliver)
    RelativeLayout layoutGoodsDeliver;
    @BindView(R.id.tvGoodsDelivery)
    TextView tvGoodsDelivery;
    @BindView(R.id.layoutGoodsInfo)
    LinearLayout layoutGoodsInfo;
    @BindView(R.id.tvSubTotalGoods)
    TextView tvSubTotalGoods;
    @BindView(R.id.layoutGoodsGST)
    LinearLayout layoutGoodsGST;
    @BindView(R.id.lblGoodsGST)
    TextView lblGoodsGST;

    @BindView(R.id.layoutDeliveryAddress)
    LinearLayout layoutDeliveryAddress;
    @BindView(R.id.lblChangeDeliveryAddress)
    TextView lblChangeDeliveryAddress;
    @BindView(R.id.insurance_payment_groupExcess)
    View groupInsuranceExcess;
    @BindView(R.id.insurance_payment_groupBenefit)
    View groupInsuranceBenefit;
    @BindView(R.id.insurance_payment_groupCoPay)
    View groupInsuranceCoPay;
    @BindView(R.id.insurance_payment_groupDiscount)
    View groupInsuranceDiscount;
    @BindView(R.id.insurance_payment_tvExcessTitle)
    TextView tvInsuranceExcessTitle;
    @BindView(R.id.insurance_payment_tvExcess)
    TextView tvInsuranceExcess;
    @BindView(R.id.insurance_payment_tvBenefitTitle)
    TextView tvInsuranceBenefitTitle;
    @BindView(R.id.insurance_payment_tvBenefit)
    TextView tvInsuranceBenefit;
    @BindView(R.id.insurance_payment_tvCoPayTitle)
    TextView tvInsuranceCoPayTitle;
    @BindView(R.id.insurance_payment_tvCoPay)
    TextView tvInsuranceCoPay;
    @BindView(R.id.insurance_payment_tvDiscountName)
    TextView tvInsuranceDiscountName;
    @BindView(R.id.insurance_payment_tvDiscountValue)
    TextView tvInsuranceDiscountValue;
    @BindView(R.id.insurance_payment_tvTotalIncl)
    TextView tvTotalIncl;
    @BindView(R.id.groupInsurancePaymentInfo)
    View groupInsurancePaymentInfo;
    @BindView(R.id.textbased_aia_benefit)
    TextView aiaCorpBenefitName;
    @BindView(R.id.group_text_based_aia_benefit)
    View groupTextBasedAIABenefit;
    /**
     * Country id sent as delivery_phone_country_id. It is set by the country picker event or from
     * the last typed or profile value in setAddressInfo. A value of 0 makes processCompleteBooking
     * take the profile's phone country id instead.
     */
    private int phoneCountryId;
    /**
     * Set to this class's name in DataFromPreviousPage and used as the layer tag, and as a prefix
     * of the screen name, for fragments pushed from here.
     */
    private String layerId;

    /**
     * Both Braintree clients are created in onCreate with a RemoteTokenProvider bound to this
     * fragment. Their listeners report back to this fragment, so the clients must exist before any
     * add-card or 3DS flow starts.
     */
    private ThreeDSecureClient threeDSecureClient;
    private DropInClient dropInClient;

    /**
     * The booking shown on screen. Cost, promo and card recalculations merge server bookings into
     * this same object through updateBookingInfo instead of replacing it, and fillData redraws
     * from it.
     */
    private BookingInfo bookingInfo;
    /**
     * The booking returned by a successful complete-booking call. The 3DS pay step, the PayPal
     * payment call and the web payment screens use it, and fall back to bookingInfo while it is
     * still null.
     */
    private BookingInfo bookingInfoComplete;
    /**
     * A clone taken just before a promo change is merged, and again after each cost calculation.
     * btnApplyVN restores bookingInfo from a fresh clone of it when non-Vietnamese users remove a
     * code.
     */
    private BookingInfo originalBookingInfo;
    /**
     * Booking id. It is taken from the BOOKING_ID argument or from the booking itself, and is used
     * for fetching, cancelling ART bookings and building marketplace fees.
     */
    private String bookingID;
    private String changeAddressDuringConfirm;
    /**
     * Collection code. 2 is sent as deliver, 3 as express, and 0 and 1 as self_collect. Type 1
     * uses the booking's address as the pharmacy, while type 0 uses the fetched pharmacy address.
     * getDeliveryType chooses the value, and processTimeup and delProductSuccess can force it to
     * 0.
     */
    private int collectionType;
    /**
     * Time slot passed as DELIVERY_DATE. In the shown code it only feeds the Delivery Date and
     * Delivery Timeslot tracking properties.
     */
    private TimeSlotInfo deliveryInfo;
    /**
     * Pharmacy address from the last onGetPharmacySuccess, or from the first entry returned by
     * getPharmacies in onCardSelected. Its address id becomes pharmacy_id for collection type 0,
     * and the fallback for type 1 in promo checks.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * Whether the back key and title bar allow leaving. It comes from the arguments, is recomputed
     * after a fetched booking in onResume, and is forced to true for medication-reset bookings in
     * setTitleBar.
     */
    private boolean allowToGoBack;

    private CardAdapter cardAdapter;
    /**
     * Saved payment methods. It is only assigned when the presenter returns a non-empty list, so
     * an empty reply keeps the previous list.
     */
    private List<CardInfo> cardInfoList;
    /**
     * The payment method used for Pay Now, cost requests and the card row. When it is null or has
     * no type, fillupChooseCardInfo replaces it with a default card from cardInfoList.
     */
    private CardInfo selectedCardInfo;
    private Context context;

    /**
     * At most one helper of each kind exists. The setup methods return early when the field is
     * already set, and onDestroy disposes of both helpers and clears them.
     */
    private ConsultationCountDownHelper countDownHelper;
    private ConsultationCountDownHelper countDownHelperART;
    /**
     * Main-thread handler created in onCreateView. It delays the card refresh in onResume and the
     * move to the booking layer in checkBookingValid.
     */
    private Handler handler;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.lblCountryCode)
    TextView lblCountryCode;


    private DialogProgressBar dialogProgressBar;
    private ConfirmOrderPresenter mPresenter;

    /**
     * Builds the prescription, medical-service and inline text rows that fillData adds to the
     * medicine and service containers.
     */
    private ConfirmOrderWidget mWidget;
    /**
     * Tracking properties built by onUpdateTrackingProperty after a complete-booking reply, and
     * passed to both web payment fragments.
     */
    private EventProperty hasConsultEventProperty;
    /**
     * Booking type from the arguments, or from a fetched booking. It is handed to the web payment
     * fragments.
     */
    private String typeBooking;

    private PopupCallback popupCallback;

    private MarketPresenter marketPresenter;
    /**
     * Set by processTimeup. Once it is set, each cost result for Vietnamese users is followed by a
     * promo check, because time-up clears the chosen medicines.
     */
    private boolean isTimesUp;
    /**
     * See EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES. onResume sets it from a fetched booking only while
     * it is still false, so a true value is never cleared.
     */
    private boolean noPrescribedMedsOrPackages;
    /**
     * Promo code supplied with the booking. processCheckPromoCode sends its name when both promo
     * fields are empty, and getPromoCode reports it first in tracking.
     */
    private PromoCode upfrontPromoCode;
    /**
     * Set by showMedicicationDetail to whether any prescription row was added. fillData reads it
     * right after that call for non-Vietnamese users.
     */
    private boolean hasSelectedMedicine;
    /**
     * Set when a goods row marked deletable is built, and cleared after a product is deleted.
     * While it is set and a goods detail list exists, setPaymentButtonsEnable keeps both payment
     * buttons disabled.
     */
    private boolean hasCanDelGoods;

    /**
     * Non-null only while the method bottom sheet is open, because its dismiss listener clears the
     * field. Pay Now and the add-card row check it so that they don't open a second sheet.
     */
    private BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and bound only once per
     * fragment instance.
     */
    private View thisView;

    private boolean isCdmpReactivateOnly;

    /**
     * Holds the active-booking requests so they share one owner. The cost request in
     * onCardSelected is not added here.
     * Final, so this one container serves the fragment's whole life. In RxJava 1, once a
     * CompositeSubscription is unsubscribed, anything added to it afterwards is unsubscribed at
     * once, while clear() drops the current subscriptions and leaves it usable.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * The first onResume only sets this flag. Later resumes, such as returning from a pushed
     * screen, call checkBookingValid.
     */
    private boolean isCheckActiveBooking = false;
    /**
     * Set while a Drop-in or 3DS flow is in progress, so that returning to this fragment skips the
     * card refresh, the booking fetch and the countdown checks in onResume. It is cleared on a new
     * card and on payment failure.
     */
    private boolean isPreventOnResumeAction = false;

    /**
     * True from the start of onAuth3ds until performVerification reports back.
     */
    private boolean isPerform3DSVerification = false;

    /**
     * Tells which step a pharmacy result belongs to. onGetPharmacyCheckPromote switches it to
     * checkPromote just before calling mPresenter.onGetPharmacy().
     * Defaults to calculateCost rather than null, so any read before a reassignment gets that
     * action instead of failing.
     */
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;

    /**
     * Copy of the booking's profile-updated flag, taken each time a complete-booking body is sent.
     * conCompleteBooking compares it with the reply to decide whether to show the profile-update
     * alert instead of paying.
     */
    private boolean isLastProfileUpdated = false;
    /**
     * Last phone number typed in either phone field, saved when the field loses focus.
     * setAddressInfo prefers it over the profile phone, so a redraw by fillData doesn't overwrite
     * what the user entered. An empty string means nothing was typed.
     */
    private String lastUpdateDeliPhone = "";
    /**
     * Country id saved with lastUpdateDeliPhone. A value of -1 means none was saved, and
     * setAddressInfo then falls back to the profile's phone country id.
     */
    private int lastUpdateDeliPhoneCountryId = -1;

    /**
     * Times of the last accepted taps, used to drop repeat taps on Pay Now and Complete within one
     * second.
     */
    // Times of the last clicks on lblPayNow and lblComplete
    private long lastClickPayNowTime = 0;
    private long lastClickCompleteTime = 0;

    /**
     * History entry passed as an argument. When it is present, completion goes to HistoryFragment
     * instead of the feedback screen, and it is forwarded to the payment screens.
     */
    private HistoryBookingInfo historyInfo = null;
    /**
     * Delivery address from the EXTRA_VN_DELIVERY argument. setAddressInfo shows it in preference
     * to the booking's own address.
     */
    private AddressInfo deliveryAddress = null;
    /**
     * Pickup pharmacy from the EXTRA_VN_PICKUP argument. When it is set, the address block shows
     * the pharmacy and its collection deadline, and a Vietnamese payment goes to PaymentDetailsVN.
     */
    private PharmacyPickup pharmacyPickup = null;
    private boolean hasSelectedDeliVN = false;
    /**
     * Ensures the payment-page view event is logged only once, on the first successful cost
     * calculation.
     */
    private boolean isTrackedLanding = false;
    /**
     * The last body built by processCompleteBooking. It is handed to ConfirmPaymentMethod for
     * Vietnamese delivery orders.
     */
    private JSONObject bookingJson = null;

    /**
     * Distinguishes the first onResume after creation from later ones. Only later resumes reset
     * the lockdown for an Acme payment.
     */
    private boolean isFragNewCreate = true;
    /**
     * Lockdown length in seconds, from the payment proceed timer in master data. A negative value
     * makes lockdownRunnable return at once without rescheduling.
     */
    private int countDownTimer = 0;

    /**
     * Packs the arguments that DataFromPreviousPage reads back. bookingInfo must be non-null
     * because its type and card are read here. BOOKING_ID is never put, so the new fragment always
     * takes the path that clones BOOKING_INFO.
     */
    public static ConfirmOrderFragment getInstance(boolean allowToGoBack, String layerName, int collectType, BookingInfo bookingInfo) {
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALLOW_GO_BACK", allowToGoBack);
        bundle.putString("LAYER_NAME", layerName);
        bundle.putInt("COLLECT_TYPE", collectType);
        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
        bundle.putString("TYPE_BOOKING", bookingInfo.getType());
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("ADDRESS", null);
        confirmOrderFragment.setArguments(bundle);
        return confirmOrderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate rather than in a view callback, so subscriptions follow the
        // fragment's whole life. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        countDownTimer = SharedManager.getInstance().getMasterData().getPaymentProceedTimer();

        // On success, the nonce of the chosen method is sent to the presenter to add a card, and
        // onAddNewCardSuccess later reloads the list. isPreventOnResumeAction is set first, so the
        // resume that follows the Drop-in screen doesn't refresh anything.
        dropInClient = new DropInClient(this, new RemoteTokenProvider(this));
        dropInClient.setListener(new DropInListener() {
            @Override
            public void onDropInSuccess(@NonNull DropInResult dropInResult) {
                isPreventOnResumeAction = true;
                PaymentMethodNonce paymentMethodNonce = dropInResult.getPaymentMethodNonce();
                if (paymentMethodNonce != null) {
                    mPresenter.onAddCard(paymentMethodNonce.getString());
                }
            }

            @Override
            public void onDropInFailure(@NonNull Exception error) {
            }
        });

        BraintreeClient braintreeClient = new BraintreeClient(requireContext(), new RemoteTokenProvider(this));
        threeDSecureClient = new ThreeDSecureClient(this, braintreeClient);
        // Receives the final result of continuePerformVerification started in onAuth3ds. A
        // tokenized card pays the completed booking with the card's nonce. Anything else fails the
        // payment.
        threeDSecureClient.setListener(new ThreeDSecureListener() {
            @Override
            public void onThreeDSecureSuccess(@NonNull ThreeDSecureResult threeDSecureResult) {
                onToggleLoading(false);
                if (threeDSecureResult.getTokenizedCard() != null) {
                    // Writing 0 to the lockdown stamp makes lockdownRunnable re-enable the
                    // controls on its next run.
                    SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
                    mPresenter.onPayConsult(bookingInfoComplete, threeDSecureResult.getTokenizedCard().getString());
                } else {
                    onPayConsultFail();
                }
            }

            @Override
            public void onThreeDSecureFailure(@NonNull Exception error) {
                onToggleLoading(false);
                onPayConsultFail();
                // A user cancel still fails the payment and clears the lockdown, but shows no
                // alert.
                if (!(error instanceof UserCanceledException)) {
                    new DialogOK2.DialogBuilder(requireContext(), -1)
                            .setTitle(getString(R.string.alert))
                            .setContent(getString(R.string.three_ds_secure_verification_fail_message))
                            .setShowIcon(true).show();
                }
                SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity. It is used for resources, dialogs and the title-bar checks in
        // setTitleBar, so it is assigned before anything that reads it.
        context = getActivity();
        loadingDialog = new DialogProgressBar(context, false);

        mPresenter = new ConfirmOrderPresenter(this);
        marketPresenter = new MarketPresenter(this);
        mWidget = new ConfirmOrderWidget(requireContext());
        setFragmentActivity(getActivity());
        handler = new Handler();
        popupCallback = this;
        // A view can have only one parent. On a later call, the cached view is detached from its
        // old container before being returned again.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.confirm_order, null);
            ButterKnife.bind(this, thisView);
            mainLayout.setVisibility(View.GONE);
            // Must run after ButterKnife.bind because it sets visibility on bound views, and
            // before initUI, which reads the bookingInfo set here.
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Payment Details");
        } else {
            if ((thisView.getParent()) != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // Back is consumed on key-up even when going back is not allowed, so the screen stays.
        // Other keys and key-down pass through.
        thisView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (allowToGoBack) {
                    onBackPressed();
                }
                return true;
            }
            return false;
        });

        checkAndShowCountDownIfNeeded();

        // Restarts the lockdown ticker on each view creation. Any pending run is removed first, so
        // two chains never tick at once.
        if (lockdownHandler != null) lockdownHandler.removeCallbacks(lockdownRunnable);
        lockdownHandler = new Handler();
        lockdownHandler.postDelayed(lockdownRunnable, 1000);

        return thisView;
    }
    // Keeps the payment controls locked until the lockdown countdown has elapsed
    final Runnable lockdownRunnable  = new Runnable() {
        public void run() {
            if (countDownTimer < 0) return;
            // A stamp of 0 means no lockdown, so the controls are unlocked and the chain stops.
            if (SharedManager.getInstance().getLong("key_payment_lockdown_timer") == 0) {
                setEnableAfterCountDown();
                return;
            } else {
                long timeElapsed = (System.currentTimeMillis() - SharedManager.getInstance().getLong("key_payment_lockdown_timer")) / 1000;
                // A stamp later than the current clock gives a negative elapsed value. That case
                // unlocks at once instead of waiting.
                if (timeElapsed < 0) {
                    setEnableAfterCountDown();
                    return;
                }
                if (timeElapsed < countDownTimer) {
                    // Check Pay Now button
                    lblPayNow.setText(getString(R.string.countDownLock, countDownTimer - timeElapsed));
                    lblPayNow.setEnable(false);
                    lblComplete.setEnable(false);
                    lblChangeAddress.setEnabled(false);
                    txtChangePaymentMethod.setEnabled(false);
                    txtChangePaymentMethod.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    lblChangeMedication.setEnabled(false);
                    lblChangeMedication.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    lblChangeAddress.setEnabled(false);
                    lblChangeAddress.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    txtAddPaymentMethod.setEnabled(false);
                    txtCorporateIdentifier.setEnabled(false);
                    cardInfoLayout.setClickable(false);
                    imgCard.setClickable(false);
                    lblCardInfo.setContextClickable(false);
                    lblCardInfo.setEnabled(false);
                    lblCardInfo.setClickable(false);
                    lblCardInfo.setOnClickListener(null);
                    coverCardLayout.setClickable(false);
                    txtAddPaymentMethod.setClickable(false);
                    txtChangePaymentMethod.setClickable(false);
                    createNewCardLayout.setClickable(false);
                    lblPayNow.setClickable(false);

                    btnApply.setEnabled(false);
                    // An activated btnApply is in its Remove state (see fillData), so only its
                    // text is greyed. The Apply state swaps its blue background for a grey one.
                    if (btnApply.isActivated()) {
                        btnApply.setTextColor(context.getResources().getColor(R.color.gray4));
                    } else {
                        btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_grey);
                        btnApply.setTextColor(context.getResources().getColor(R.color.white));
                    }

                    // Reschedules only while the lockdown is still running.
                    lockdownHandler.postDelayed(lockdownRunnable, 1000);

                } else {
                    setEnableAfterCountDown();
                }
            }
        }
    };
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Card list first, so its reply can pick the default card and trigger
        // onRefreshConfirmPage. The listeners in setupEvent need the views bound in onCreateView.
        processGetCardList();
        setupEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFragNewCreate) {
            isFragNewCreate = false;
        } else {
            // On a return to this fragment, for example from the Acme payment web view, an Acme
            // selection clears the lockdown and unlocks the controls at once.
            if (selectedCardInfo != null && "Acme".equals(selectedCardInfo.getPaymentMethodType())) {
                SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
                if (lockdownHandler != null) lockdownHandler.removeCallbacks(lockdownRunnable);
                setEnableAfterCountDown();
            }
        }
        setTabVisibility(false);

        if (isPreventOnResumeAction) return;
        // While the card picker panel is open, a resume shows a progress dialog and reloads the
        // cards after 2 s. refreshCardList then hides the dialog.
        if (selectCardUILayout.getVisibility() == View.VISIBLE) {
            showDialog();
            handler.postDelayed(this::refreshCardList, 2000);
        }
        setAllowingTogoBack();
        // Arriving with only a booking id, the booking is fetched here. The callback sets the type
        // and collection, fills the screen, and then starts the countdown, which needs the loaded
        // booking.
        if (bookingInfo == null && bookingID != null && !bookingID.equals(""))
            mPresenter.onGetBookingDetail(bookingID, new APIListener() {
                @Override
                public void onGetBookingDetail(BookingInfo info) {
                    if (info == null) return;
                    bookingInfo = info;
                    typeBooking = info.getType();
                    getDeliveryType();
                    if (selectedCardInfo == null) {
                        selectedCardInfo = Utility.getCardInfo(info);
                    }
                    bookingID = info.getBookingId();
                    fillData();
                    // Going back is allowed only when the booking has prescriptions and either has
                    // no payment info or has an empty pay URL.
                    allowToGoBack = (info.getPrescriptionInfos() != null && info.getPrescriptionInfos().size() > 0) &&
                            (Utility.getPaymentInfo(info) == null || Utility.getPayUrl(info).equals(""));

                    setAllowingTogoBack();
                    if (!noPrescribedMedsOrPackages) {
                        noPrescribedMedsOrPackages = info.getNumberOfMedsAndPackages() == 0;
                    }

                    checkAndShowCountDownIfNeeded();
                }
            });

        checkAndShowCountDownIfNeeded();

        // Skipped on the first resume. Later resumes ask the server whether the booking is still
        // active.
        if (isCheckActiveBooking) {
            checkBookingValid();
        } else {
            isCheckActiveBooking = true;
        }

    }

    @Override
    public void onDestroy() {
        // Stops everything that could call back into this fragment: active-booking requests, both
        // countdown helpers and the lockdown ticker.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (countDownHelper != null) {
            countDownHelper.onDispose();
            countDownHelper = null;
        }
        if (countDownHelperART != null) {
            countDownHelperART.onDispose();
            countDownHelperART = null;
        }
        if (lockdownHandler != null) {
            lockdownHandler.removeCallbacks(lockdownRunnable);
            lockdownHandler = null;
        }
        // Posted sticky, so a subscriber that registers after this fragment is gone still receives
        // it.
        EventBus.getDefault().postSticky(new GetActiveRebuyMedsEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCancelCountDownSwabberBooking(NetworkResponse response) {
        // After the ART booking is cancelled, every fragment is popped and the booking layer is
        // shown.
        popupAllFragments();
        setCurrentLayer("LAYER_BOOKING");
        setFragment("LAYER_BOOKING");
    }

    @Override
    public void callBackPopup(Object object, int tag, int request_code, Object obj) {
        // POPUP_SELECTED_CARD comes from the CardAdapter built in initUI. The card is parked on
        // lblDone's tag and committed only when Done is tapped. The recalculation started here
        // stores its result on paymentMethodLayout's tag instead of applying it.
        if (tag == APIConstants.POPUP_DIRECT_TO_UOB) {
            goToPaymentViaConsultation();
        } else if (tag == APIConstants.POPUP_SELECTED_CARD) {
            CardInfo info = (CardInfo) object;
            lblDone.setTag(info);
            fillupCardInfo(info);
            onCardSelected(info, false, false);
        } else {
            super.callBackPopup(object, tag, request_code, obj);
        }
    }

    @Override
    public void jsonError(String title, int responseCode) {
        super.jsonError(title, responseCode);
    }

    @Override
    public void onClick(final View view) {
        if (lblPayNow.getId() == view.getId()) {
            // For non-Vietnamese users with an amount due and no usable card, the tap opens the
            // method chooser through txtChangePaymentMethod's click path instead of paying.
            if (((!MasterDataUtils.getInstance().isVietnameseUser()) && bookingInfo.getGrandTotalPayment() > 0.0 && (selectedCardInfo == null || TextUtils.isEmpty(selectedCardInfo.getType())))) {
                txtChangePaymentMethod.performClick();
            } else {
                // Ignore repeated taps within one second
                if(selectedCardInfo != null) {
                    // Drops repeat taps: loading is shown first, then hidden again if the last
                    // accepted tap was under 1000 ms ago. Example: taps at 0 ms and 600 ms leave
                    // only the first, and a tap at 1200 ms is accepted. Without a selected card,
                    // this check is skipped.
                    onToggleLoading(true);
                    if ((System.currentTimeMillis() - lastClickPayNowTime < 1000)) {
                        onToggleLoading(false);
                        return;
                    } else {
                        lastClickPayNowTime = System.currentTimeMillis();
                    }
                }

                // Outside Vietnam and Cambodia, with nothing selected and an amount due, Singapore
                // opens the method bottom sheet and other countries start the add-card flow.
                // Either way, nothing is paid on this tap.
                if (((!MasterDataUtils.getInstance().isVietnameseUser()) && (!MasterDataUtils.getInstance().isCambodiaUser())) && (selectedCardInfo == null && bookingInfo.getGrandTotalPayment() > 0)) {
                    if (MasterDataUtils.getInstance().isSingaporeUser()) {
                        if (bottomSheetDialogSelectPaymentMethod == null) {
                            showBottomSheetDialogSelectPaymentMethod(getContext());
                        }
                    } else {
                        processAddCard();
                    }
                    return;
                }

                if (bookingInfo != null) {
                    if (Utility.isConnectionAvailable(context)) {
                        // Singapore and Malaysia stamp the lockdown now and restart the ticker, so
                        // the controls lock for countDownTimer seconds while the payment runs.
                        if (MasterDataUtils.getInstance().isSingaporeUser() || MasterDataUtils.getInstance().isMalaysiaUser()) {
                            SharedManager.getInstance().putLong("key_payment_lockdown_timer", System.currentTimeMillis());
                            if (lockdownHandler != null) lockdownHandler.removeCallbacks(lockdownRunnable);
                            lockdownHandler = new Handler();
                            lockdownHandler.postDelayed(lockdownRunnable, 1000);
                        }

                        // When master data asks for it, Singapore first checks with the server for
                        // a pending payment, and onCheckPendingPaymentResponse decides whether to
                        // continue.
                        if (MasterDataUtils.getInstance().isSingaporeUser() && SharedManager.getInstance().getMasterData().isNeedCheckPendingPayment()) {
                            mPresenter.onCheckPendingPayment(bookingInfo.getBookingId());
                        } else {
                            processCompleteBooking();
                        }
                    } else {
                        onToggleLoading(false);
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if (lblComplete.getId() == view.getId()) {
            // Complete uses the same one-second rule as Pay Now, but it always shows loading and
            // checks no card.
            onToggleLoading(true);
            if ((System.currentTimeMillis() - lastClickCompleteTime < 1000)) {
                onToggleLoading(false);
                return;
            } else {
                lastClickCompleteTime = System.currentTimeMillis();
                processCompleteBooking();
            }
        } else if (lblChangeAddress.getId() == view.getId()) {
            // With no prescriptions, or with a payment already carrying a pay URL, the tap is
            // ignored unless marketplace goods are listed.
            if (bookingInfo.getPrescriptionInfos() == null ||
                    bookingInfo.getPrescriptionInfos().size() <= 0 ||
                    ((Utility.getPaymentInfo(bookingInfo) != null) && !Utility.getPayUrl(bookingInfo).equals(""))) {
                if (bookingInfo == null || bookingInfo.getMarketplaceFee() == null
                        || bookingInfo.getMarketplaceFee().getDetailList() == null
                        || bookingInfo.getMarketplaceFee().getDetailList().isEmpty()) {
                    return;
                }
            }

            // A promo code travels back in a sticky event, so the screen reached by the two back
            // presses can pick it up after it is created or resumed.
            if (bookingInfo.getPromoCode() != null) {
                EventBus.getDefault().postSticky(new ChangeDeliveryAddressDuringConfirmEvent(bookingInfo.getPromoCode()));
            }
            getActivity().onBackPressed();
            getActivity().onBackPressed();
        } else if (closePaymentLayout.getId() == view.getId()) {
            // Closing the picker drops the card parked on lblDone's tag, so a cancelled choice is
            // never committed.
            lblDone.setTag(null);
            setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            selectCardUILayout.setVisibility(View.GONE);
            setTitleBar();
        } else if (lblDone.getId() == view.getId()) {
            // Done commits the parked card. If onCardSelected stored a recalculated booking on
            // paymentMethodLayout's tag, that booking is merged and redrawn now, and the tag is
            // cleared so it can't be applied twice.
            CardInfo cardInfo = (CardInfo) lblDone.getTag();
            if (cardInfo != null) {
                selectedCardInfo = cardInfo;
            }
            if (selectedCardInfo != null) {
                setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
                selectCardUILayout.setVisibility(View.GONE);
                setTitleBar();
                fillupSelectedCardInfo();
                BookingInfo paymentBooking = (BookingInfo) paymentMethodLayout.getTag();
                if (paymentBooking != null) {
                    bookingInfo.updateBookingInfo(paymentBooking);
                    fillData();
                    paymentMethodLayout.setTag(null);
                }
            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
        } else if (createNewCardLayout.getId() == view.getId()) {
            if (Utility.isConnectionAvailable(context)) {
                if (MasterDataUtils.getInstance().isSingaporeUser()) {
                    if (bottomSheetDialogSelectPaymentMethod == null) {
                        showBottomSheetDialogSelectPaymentMethod(getContext());
                    }
                } else {
                    processAddCard();
                }
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (cardInfoLayout.getId() == view.getId() || imgCard.getId() == view.getId() ||
                lblCardInfo.getId() == view.getId() || coverCardLayout.getId() == view.getId() ||
                view.getId() == txtAddPaymentMethod.getId() || txtChangePaymentMethod.getId() == view.getId()) {
            if (bookingInfo != null) {
                // Singapore always opens the method bottom sheet from these views. Other countries
                // open the card picker, which becomes the Drop-in screen when the PayPal flow is
                // on.
                if (MasterDataUtils.getInstance().isSingaporeUser()) {
                    showBottomSheetDialogSelectPaymentMethod(getContext());
                } else {
                    onOpenSelectCard();
                }
            }
        } else if (btnApply.getId() == view.getId()) {
            if (txtCorporateIdentifier.getText().toString().length() > 0) {
                // An enabled field means Apply, which starts a pharmacy lookup and then a promo
                // check. togglePromoCodeLayout disables the field once a code is applied, so a
                // disabled field means Remove. isMedsEmpty is true when nothing is selected or the
                // collection type is 0 or 1.
                if (txtCorporateIdentifier.isEnabled()) {
                    onGetPharmacyCheckPromote();
                } else {
                    boolean isMedsEmpty = (Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) || collectionType == 0 || collectionType == 1);
                    CalculationCostRequest calculationCostRequest = getDeliveryCalculationCostRequest();
                    mPresenter.removePromoCodeVN(calculationCostRequest, whiteCoatAddress, isMedsEmpty);
                }
            }
        } else if (btnApplyVN.getId() == view.getId()) {
            if (txtCorporateIdentifierVN.getText().toString().length() > 0) {
                // Same Apply and Remove split as btnApply. Non-Vietnamese users remove the code
                // locally from a clone of originalBookingInfo, without a server call.
                if (txtCorporateIdentifierVN.isEnabled()) {
                    onGetPharmacyCheckPromote();
                } else {
                    if (MasterDataUtils.getInstance().isVietnameseUser()) {
                        boolean isMedsEmpty = (Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) || collectionType == 0 || collectionType == 1);
                        CalculationCostRequest calculationCostRequest = getDeliveryCalculationCostRequest();
                        mPresenter.removePromoCodeVN(calculationCostRequest, whiteCoatAddress, isMedsEmpty);
                    } else {
                        bookingInfo = originalBookingInfo.clone();
                        bookingInfo.setPromoCode(null);
                        fillData();
                    }
                }
            }
        } else if (txtCancelBookingArt.getId() == view.getId()) {
            mPresenter.cancelCountDownSwabberBooking(bookingID);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onRemovePromoCodeSuccess(StatusInfo object) {
        // Only error code 0 is applied. The snapshot is taken before the merge, so it holds the
        // booking as it was with the code.
        if (object.getErrorCode() == 0) {
            originalBookingInfo = bookingInfo.clone();
            BookingInfo bookingAfterRemove = (BookingInfo) object.getObject();
            bookingInfo.updateBookingInfo(bookingAfterRemove);
            fillData();
        }
    }

    @Override
    public void onCheckPendingPaymentResponse(CheckPendingPaymentResponse response, String message) {
        // A pending payment restarts the lockdown and shows the server's warning when one is
        // given, without completing. Otherwise the booking is completed now.
        if (response.isPendingPayment()) {
            SharedManager.getInstance().putLong("key_payment_lockdown_timer", System.currentTimeMillis());
            lockdownHandler.removeCallbacks(lockdownRunnable);
            lockdownHandler = new Handler();
            lockdownHandler.postDelayed(lockdownRunnable, 1000);
            if (message != null) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
                builder.setCloseButton(0);
                builder.setTitle(getString(R.string.text_warning));
                builder.setContent(message);
                builder.showWithImage(R.drawable.ic_warn);
            }
        } else {
            processCompleteBooking();
        }
    }


    @Override
    public void onGetPharmacySuccess(AddressInfo info) {
        // Stores the pharmacy, then resumes the step recorded in pharmacyAction before the lookup.
        whiteCoatAddress = info;

        switch (pharmacyAction) {
            case calculateCost:
                // While marketplace goods are listed and the countdown is showing, the current
                // costs are kept and no request is sent.
                if (bookingInfo.getMarketplaceFee() != null
                        && bookingInfo.getMarketplaceFee().getDetailList() != null
                        && !bookingInfo.getMarketplaceFee().getDetailList().isEmpty()
                        && countDownlayout.getVisibility() == View.VISIBLE
                ) {
                    return;
                }

                CalculationCostRequest req = new CalculationCostRequest(bookingInfo.getBookingId(),
                        bookingInfo.getSelectedMedsAndPackages2(), whiteCoatAddress.getAddressID());

                if (selectedCardInfo != null) {
                    // A card without an id is sent as an empty card id, together with its payment
                    // method type.
                    req.setCardId(selectedCardInfo.getId() == null ? "" : selectedCardInfo.getId());
                    req.setPaymentMethod(selectedCardInfo.getPaymentMethodType());
                }

                // A marketplace fee with this booking id and an empty cart list goes with each
                // pharmacy-based cost request.
                BookingInfo.MarketplaceFee fee = new BookingInfo.MarketplaceFee();
                fee.setBookingId(bookingID);
                fee.setCartList(new ArrayList<>());
                req.setMarketplaceFee(fee);
                mPresenter.onCalculateCost(req);
                break;
            case completeBooking:
                // Re-entered from processCompleteBooking's collection type 0 branch, which now
                // finds the pharmacy it lacked.
                processCompleteBooking();
                break;
            case checkPromote:
                processCheckPromoCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalculateCostSuccess(Object object) {
        // A StatusInfo carries the server's refusal and not a cost, so it is only shown.
        if (object instanceof StatusInfo) {
            showMessage(getString(R.string.alert), ((StatusInfo) object).getMessage());
            return;
        }
        // A new cost hides the card picker panel.
        selectCardUILayout.setVisibility(View.GONE);

        bookingInfo.updateBookingInfo((BookingInfo) object);
        // The clone taken after the merge becomes the restore point for a local promo removal.
        originalBookingInfo = bookingInfo.clone();

        // An auto-applied code is checked against the server each time a cost arrives, through the
        // pharmacy lookup.
        if (bookingInfo.getAutoAppliedPromoCode() != null) {
            onGetPharmacyCheckPromote();
        }

        fillData();
        // After time-up, Vietnamese users have their promo checked again against the booking with
        // its medicines cleared.
        if (MasterDataUtils.getInstance().isVietnameseUser() && isTimesUp) {
            processCheckPromoCode();
        }
        if (!isTrackedLanding) {
            isTrackedLanding = true;
            logToMixpanel();
        }
    }

    @Override
    public void onCompleteBookingSuccess(NetworkResponse<BookingInfo> responses) {
        // This local booking shadows the field, so the tracking below uses the server's reply,
        // while Lifetime Amount Paid uses the field's total. A reply without data skips tracking
        // and goes straight to routing.
        BookingInfo bookingInfo = responses.data;
        if (bookingInfo == null) {
            conCompleteBooking(responses);
            return;
        }

        EventProperty eventProperty = new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName())
                .put("Delivery Address", bookingInfo.getAddressInfo() == null ? "null" : bookingInfo.getAddressInfo().getAddress())
                .put("Delivery Date", (!bookingInfo.isExpressDelivery() && deliveryInfo != null) ? deliveryInfo.getDate() : "null")
                .put("Delivery Timeslot", bookingInfo.isExpressDelivery() ? "Express" : deliveryInfo == null ? "null" : Utility.getTimeSlotTimeRange(deliveryInfo))
                .put("Note to Driver", bookingInfo.noteToDriver);
        // An Acme method is reported as PayNow. Other methods are reported by their card type, and
        // an empty string is sent when none is selected.
        eventProperty = eventProperty.put("Payment Method Type", selectedCardInfo == null ? "" : Objects.equals(selectedCardInfo.getPaymentMethodType(), "Acme") ? "PayNow" : selectedCardInfo.getType())
                .put("Amount Payable", bookingInfo.getGrandTotalPayment())
                .put("Promo Code", getPromoCode(bookingInfo));
        TrackingService.logAnalyticsToMixpanel("Completed Payment", eventProperty);
        WCApp.MIXPANEL_API.getPeople().increment("Lifetime Amount Paid", this.bookingInfo.getGrandTotalPayment());
        if (bookingInfo != null) {
            bookingInfo.isHadMedsPurchased();
        }
        conCompleteBooking(responses);
    }

    @Override
    public void onCompleteBookingError() {
        setPaymentButtonsEnable(true);
    }

    @Override
    public void onGetCardListSuccess(List<CardInfo> cardInfos) {
        // A null or empty reply leaves the previous list and the screen untouched. A non-empty
        // list fills the card row and recalculates prices, since the card can change them.
        if (cardInfos != null && !cardInfos.isEmpty()) {
            this.cardInfoList = cardInfos;

            if (Utility.isNotEmpty(cardInfoList)) {
                fillupSelectedCardInfo();
            }
            onRefreshConfirmPage(null);
        }
    }

    @Override
    public void onCheckPromoteCodeSuccess(StatusInfo info) {
        // Error code 0 merges the checked booking. An applied code scrolls to the top to show the
        // discount rows. A missing code marks whichever promo field is visible with a shake and an
        // error.
        if (info.getErrorCode() == 0) {
            originalBookingInfo = bookingInfo.clone();
            BookingInfo bookingAfterRefresh = (BookingInfo) info.getObject();
            bookingInfo.updateBookingInfo(bookingAfterRefresh);
            fillData();

            PromoCode promo = bookingAfterRefresh.getPromoCode();
            if (promo != null && promo.isApplied) {
                scrollView.smoothScrollTo(0, 0);
            } else if (promo == null && txtCorporateIdentifier.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifier.startAnimation(aniShake);
                txtCorporateIdentifier.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifier.requestFocus();
            } else if (promo == null && txtCorporateIdentifierVN.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifierVN.startAnimation(aniShake);
                txtCorporateIdentifierVN.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifierVN.requestFocus();
            }
        } else {
            String messageNotSupported = info.getMessage();

            // Other error codes show the server's message. Outside Vietnam, the title is chosen by
            // an exact match of the message against one fixed text.
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                showMessage(getString(R.string.invalid_promote_code), messageNotSupported);
            } else {
                boolean isNotSupported = messageNotSupported != null && messageNotSupported.length() > 0 && messageNotSupported.equals("This corporate identifier code cannot be used with this account.");
                showMessage(getString(isNotSupported ? R.string.invalid_identifier : R.string.alert), messageNotSupported);
            }

            if (txtCorporateIdentifier.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifier.startAnimation(aniShake);
                txtCorporateIdentifier.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifier.requestFocus();
            } else if (txtCorporateIdentifierVN.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifierVN.startAnimation(aniShake);
                txtCorporateIdentifierVN.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifierVN.requestFocus();
            }
        }
    }

    @Override
    public void onGetAddCardUrlSuccess(String url) {
        // The add-card page gets the current number of cards, 0 when none are loaded, and is
        // pushed on this fragment's layer.
        AddCardWebViewFragment fragmentWebView = AddCardWebViewFragment.newInstance(layerId, url, cardInfoList != null ? cardInfoList.size() : 0);
        pushFragment(layerId, fragmentWebView, layerId + " Settings", 0, true, false);
    }

    @Override
    public void onGetAcmeGatewaySuccess(AcmeGatewayResponse acmeGatewayResponse) {
        goToPaymentViaConsultation(acmeGatewayResponse.getAcmePaymentGatewayUrl());
    }

    @Override
    public void onGetAcmeGatewayFail(int errorCode, String message) {
        // Error code 516 shows the server's message. Every other code shows a generic server-error
        // text.
        if (516 == errorCode) {
            showMessage(getString(R.string.error), message);
        } else {
            showMessage(getString(R.string.server_error), getString(R.string.apologies_for_the_inconvenience));
        }
    }

    @Override
    public void onPayConsultSuccess(NetworkResponse response) {
        // A null reply is ignored. A non-zero error code shows the message and re-enables payment
        // through onPayConsultFail.
        if (response == null) return;
        if (response.errorCode == 0) {
            // Bookings other than service type 4 show a dialog, then clear the stack and open
            // either feedback (new booking, no medication reset) or history, and clear the stored
            // goods list. Service type 4 goes to ConfirmART.
            if (bookingInfo != null && bookingInfo.getServiceType() != 4) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireActivity());
                builder.setTitle(getString(R.string.payment_complete));
                builder.setContent(getString(R.string.payment_card_complete));
                builder.setDialogListener(() -> {
                    popupAllFragments();
                    setCurrentLayer("CONSULTED_COMPLETE");
                    if (historyInfo == null && !bookingInfo.isResetMedication) {
                        pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                    } else {
                        pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", true, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                    }
                    SharedManager.getInstance().putString("goods_list", "");
                });
                builder.show();
            } else {
                setCurrentLayer("CONSULTED_COMPLETE");
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext(), 0);
                builder.setTitle(getString(R.string.payment_complete));
                builder.setContent(getString(R.string.payment_card_complete_art));
                builder.setDialogListener(() ->
                        pushFragment(ConfirmART.newInstance(true), "LAYER_BOOKING_Art Confirm", 0, true, false));
                builder.setPositive(getString(R.string.ok));
                builder.showWithImage(R.drawable.icon_success);
                // Popping here can throw IllegalStateException. The exception is swallowed, so the
                // success dialog already shown stays up.
                try {
                    popupAllFragments();
                } catch (IllegalStateException ignored) {
                }
            }
        } else {
            DialogOK2.showError(requireContext(), response.message);
            onPayConsultFail();
        }
    }

    @Override
    public void onAuth3ds(PaymentNonceResponse paymentNonceResponse) {
        // Set before launching 3DS, so that returning from the verification screen doesn't trigger
        // the refreshes in onResume.
        isPreventOnResumeAction = true;
        isPerform3DSVerification = true;
        // Every address field is sent as an empty string. The same object serves as the billing
        // address and as the shipping address in the additional information.
        ThreeDSecurePostalAddress address = new ThreeDSecurePostalAddress();
        address.setSurname("");
        address.setPhoneNumber("");
        address.setStreetAddress("");
        address.setExtendedAddress("");
        address.setLocality("");
        address.setRegion("");
        address.setPostalCode("");
        address.setCountryCodeAlpha2("");

        ThreeDSecureAdditionalInformation additionalInformation =
                new ThreeDSecureAdditionalInformation();
        additionalInformation.setShippingAddress(address);
        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest();
        // Amount and nonce come from the server's nonce response, and 3DS version 2 is requested.
        threeDSecureRequest.setAmount(paymentNonceResponse.getPaymentAmount());
        threeDSecureRequest.setNonce(paymentNonceResponse.getPaymentMethodNonce());
        threeDSecureRequest.setBillingAddress(address);
        threeDSecureRequest.setVersionRequested("2");
        threeDSecureRequest.setAdditionalInformation(additionalInformation);
        onToggleLoading(true);
        // A non-null result continues the verification. An error fails the payment. A null result
        // without an error pays straight away with the original nonce, after a 200 ms delay on the
        // current thread's looper.
        threeDSecureClient.performVerification(requireActivity(), threeDSecureRequest, (result, e) -> {
            isPerform3DSVerification = false;
            if (result != null) {
                // Continue the 3DS flow with the activity, the request and the verification result
                if (threeDSecureClient != null && requireActivity() != null && threeDSecureRequest != null) {
                    threeDSecureClient.continuePerformVerification(requireActivity(), threeDSecureRequest, result);
                }
            } else if (e != null) {
                onToggleLoading(false);
                onPayConsultFail();
                new DialogOK2.DialogBuilder(requireContext(), -1)
                        .setTitle(getString(R.string.alert))
                        .setContent(getString(R.string.three_ds_secure_verification_fail_message))
                        .setShowIcon(true).show();
                // Clears the lockdown, so the controls unlock on the next tick after a failed
                // verification.
                SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
            } else {
                new Handler().postDelayed(() -> {
                    mPresenter.onPayConsult(bookingInfoComplete, paymentNonceResponse.getPaymentMethodNonce());
                }, 200L);
            }
        });

    }

    @Override
    public void onToggleLoading(boolean show) {
        // Shows only when hidden and dismisses only when showing, so repeated calls with the same
        // value do nothing.
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPayConsultFail() {
        // Re-enables the payment buttons and lets onResume refresh again. setPaymentButtonsEnable
        // may still hold the buttons off while deletable goods are listed.
        setPaymentButtonsEnable(true);
        isPreventOnResumeAction = false;
    }

    @Override
    public void onAddNewCardSuccess(CardInfo cardInfo) {
        isPreventOnResumeAction = false;
        // Clearing the selection lets fillupChooseCardInfo pick the default card from the reloaded
        // list.
        selectedCardInfo = null;
        mPresenter.onGetCardList();
    }

    @Subscribe
    public void onRefreshConfirmPage(OnRefreshConfirmPageEvent event) {
        // While the payment countdown is still running, don't update prices
        long lockdownStartTime = SharedManager.getInstance().getLong("key_payment_lockdown_timer");
        // Whole seconds since the lockdown stamp. For example, a stamp stored 12,500 ms ago gives
        // 12, and with countDownTimer at 30 the refresh is skipped until 30 seconds have passed.
        if ((System.currentTimeMillis() - lockdownStartTime) / 1000 < countDownTimer) return;
        // Selected medicines with a delivery collection type get a delivery cost request straight
        // away. Otherwise the pharmacy is fetched first, and onGetPharmacySuccess computes the
        // cost for self-collection.
        if (!Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) && collectionType != 0 && collectionType != 1) {
            mPresenter.onCalculateCost(getDeliveryCalculationCostRequest());
        } else {
            pharmacyAction = PharmacyAction.calculateCost;
            mPresenter.onGetPharmacy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BookingPaidErrorEvent(BookingPaidErrorEvent event) {
        // Runs on the main thread. After OK, the user is taken through the same completion screens
        // as a paid booking, split by service type 4.
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.alert));
        builder.setContent(event.getMessage());
        builder.setShowIcon(false);
        builder.setDialogListener(() -> {
            if (bookingInfo.getServiceType() != 4) {
                boolean isCreateNew = historyInfo == null;
                popupAllFragments();
                setCurrentLayer("CONSULTED_COMPLETE");
                if (isCreateNew && !bookingInfo.isResetMedication) {
                    pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                } else {
                    pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", isCreateNew, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                }
            } else {
                popupAllFragments();
                ConfirmART confirmART = ConfirmART.newInstance(true);
                setCurrentLayer("LAYER_BOOKING");
                setFragment("LAYER_BOOKING");
                pushFragment("CONSULTED_COMPLETE", confirmART, "CONSULTED_COMPLETE Payment Complete", 0, true, false);
            }
        });
        builder.showWithoutLogo();
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // Only results of pickers launched with request code 1012 are handled.
        if (event.requestCode == 1012) {
            // Vietnamese users update the flag image and both code labels. Other users update only
            // lblCountryCode.
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                phoneCountryId = event.country.id;
                int countryFlagResId = Utility.getCountryFlag(getContext(), event.country.iso);
                String dialingCode = event.country.dial;

                if (countryFlagResId != 0) {
                    ivVNDeliveryCountryFlag.setImageResource(countryFlagResId);
                } else {
                    ivVNDeliveryCountryFlag.setImageBitmap(null);
                }
                tvVNDeliveryCountryCode.setText("+" + dialingCode);
                lblCountryCode.setText("+" + dialingCode);
                lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(
                        countryFlagResId != 0 ? getResources().getDrawable(countryFlagResId) : null, null,
                        null, null);
            } else {
                // A flag id of 0 clears the drawable instead of setting a resource.
                phoneCountryId = event.country.id;
                String dialCode = "+" + event.country.dial;
                int flag = Utility.getCountryFlag(getActivity(), event.country.iso);
                Drawable img = flag != 0 ? getResources().getDrawable(flag) : null;
                lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                lblCountryCode.setText(dialCode);
            }
        }
    }

    public void setEnableAfterCountDown() {
        // Undoes every change that lockdownRunnable makes while locked. The final
        // setPaymentButtonsEnable call can still keep the buttons off while deletable goods are
        // listed.
        updatePayNowButtonTitle();
        lblPayNow.setEnable(true);
        lblComplete.setEnable(true);
        lblChangeAddress.setEnabled(true);
        txtChangePaymentMethod.setEnabled(true);
        txtChangePaymentMethod.setTextColor(context.getResources().getColor(R.color.primary_color));
        lblChangeMedication.setEnabled(true);
        lblChangeMedication.setTextColor(context.getResources().getColor(R.color.primary_color));
        lblChangeAddress.setEnabled(true);
        lblChangeAddress.setTextColor(context.getResources().getColor(R.color.primary_color));
        txtAddPaymentMethod.setEnabled(true);
        txtCorporateIdentifier.setEnabled(true);
        cardInfoLayout.setClickable(true);
        imgCard.setClickable(true);
        lblCardInfo.setContextClickable(true);
        lblCardInfo.setEnabled(true);
        lblCardInfo.setClickable(true);
        lblCardInfo.setOnClickListener(this);
        coverCardLayout.setClickable(true);
        txtAddPaymentMethod.setClickable(true);
        txtChangePaymentMethod.setClickable(true);
        createNewCardLayout.setClickable(true);
        lblPayNow.setClickable(true);
        btnApply.setEnabled(true);
        // In the Remove state only the text colour comes back. The Apply state gets its blue
        // background again.
        if (btnApply.isActivated()) {
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
        } else {
            btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApply.setTextColor(context.getResources().getColor(R.color.white));
        }
        setPaymentButtonsEnable(true);
    }

    public void initUI() {
        txtChangePaymentMethod.setOnClickListener(this);
        lblDone.setOnClickListener(this);
        selectCardUILayout.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        lblCardInfo.setOnClickListener(this);
        closePaymentLayout.setOnClickListener(this);
        createNewCardLayout.setOnClickListener(this);
        lblChangeAddress.setOnClickListener(this);
        coverCardLayout.setOnClickListener(this);
        lblPayNow.setOnClickListener(this);
        lblComplete.setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnApplyVN.setOnClickListener(this);
        txtCancelBookingArt.setOnClickListener(this);
        // The picker is started with request code 1012, the code that onSelectedCountryEvent
        // accepts.
        vnDeliveryPhoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            getActivity().startActivityForResult(intent, 1012);
        });
        selectCardUILayout.setVisibility(View.GONE);
        setTitleBar();
        // Colours the underline red while focused and grey otherwise. Losing focus also closes the
        // card drop-down.
        selectPaymentLayout.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                } else {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                }
            } else {
                lblSelectCardAutoComplete.dismissDropDown();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                } else {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                }
            }
        });
        // The drop-down spans the screen width less 18 dp.
        lblSelectCardAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));
        // Each tap builds a new CardAdapter with the current text and this fragment as popup
        // callback. A chosen card comes back through callBackPopup with POPUP_SELECTED_CARD. With
        // no cards, the user is asked to add one.
        selectPaymentLayout.setOnClickListener(view -> {
            if (cardInfoList != null && cardInfoList.size() > 0) {
                cardAdapter = new CardAdapter(context, cardInfoList, lblSelectCardAutoComplete.getText().toString(), lblSelectCardAutoComplete, popupCallback, 0, false);
                lblSelectCardAutoComplete.setThreshold(1);
                lblSelectCardAutoComplete.setAdapter(cardAdapter);
                lblSelectCardAutoComplete.showDropDown();
            } else {
                showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
            }

        });
        // Both note fields are capped at 160 characters. The counter reads, for example, "42 /
        // 160" after 42 characters.
        InputFilter[] filters = new InputFilter[1];
        int maxLength = 160;
        filters[0] = new InputFilter.LengthFilter(maxLength);
        lblTextGrandTotalDescVN.setText(getString(R.string.if_you_require_a_tax_invoice, Utility.getSupportEmailAddress()));
        txtNoteToDriverVn.setFilters(filters);
        etNote.setFilters(filters);
        etNote.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvNoteCounter.setText(String.format("%d / %d", etNote.getText().length(), maxLength));
            }
        });

        if (bookingInfo!= null && MasterDataUtils.getInstance().isVietnameseUser()) {
            hasSelectedDeliVN = deliveryAddress != null || pharmacyAction != null;
            lblTextGrandTotalDescVN.setVisibility(View.VISIBLE);
            // Vietnamese users who have chosen medicines get the alternate payment layout and no
            // note-to-driver group. A pickup shows the pharmacy and its deadline, a delivery shows
            // the address and estimated time, and otherwise the delivery rows are hidden.
            if (hasSelectedDeliVN && !Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2())) {
                paymentLayout.setVisibility(View.GONE);
                paymentLayoutVN.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.GONE); // hide note to driver
                if (pharmacyPickup != null) {
                    if (pharmacyPickup.isHasCollectionInstruction()) {
                        layoutPickupDeadline.setVisibility(View.VISIBLE);
                    } else {
                        layoutPickupDeadline.setVisibility(View.GONE);
                    }
                    txtDeliveryAddress.setText(pharmacyPickup.getName() + ", " + pharmacyPickup.getAddress());
                    lblDeliveryAddress.setText(getString(R.string.pickup_address_vn));
                    lblChangeDeliveryAddress.setVisibility(View.GONE);
                    lblDeliveryAddressDescVN.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);

                    // The collection time is parsed from its UTC string and shown as weekday,
                    // day/month and 12-hour time in the app's language.
                    String parsePickupDeadline = Utility.parseDate(pharmacyPickup.getCollectionDateTimeUtc(),
                            "yyyy-MM-dd'T'HH:mm:ss.SS ZZ"
                            , true).toString("EEEE, dd/MM, h:mm aa",
                            MasterDataUtils.getInstance().getLanguageLocale(requireContext()));

                    txtPickupDeadline.setText(parsePickupDeadline);

                } else if (deliveryAddress != null && deliveryAddress.getAddress() != null) {
                    txtDeliveryAddress.setText(deliveryAddress.getAddress());
                    lblDeliveryAddress.setText(getString(R.string.delivery_address));
                    lblChangeDeliveryAddress.setVisibility(View.VISIBLE);
                    lblDeliveryAddressDescVN.setVisibility(View.VISIBLE);
                    lblDeliveryAddressDescVN.setText(Html.fromHtml(String.format(getString(R.string.estimate_delivery_time_), deliveryAddress.getDeliveryTimeText())));
                } else {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    layoutDeliveryAddress.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                }

            } else {
                paymentLayout.setVisibility(View.GONE);
                paymentLayoutVN.setVisibility(View.VISIBLE);
                layoutDeliveryAddress.setVisibility(View.GONE);
                layoutDeliveryContact.setVisibility(View.GONE);
                layoutDeliveryNoteToDriver.setVisibility(View.GONE);
            }

        } else if (bookingInfo != null && bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            paymentLayout.setVisibility(View.GONE);
            paymentLayoutVN.setVisibility(View.GONE);
        } else {
            if (bookingInfo != null && MasterDataUtils.getInstance().isCambodiaUser()) {

                if (MasterDataUtils.getInstance().isCambodiaUser()) {
                    lblTextGrandTotalDescVN.setVisibility(View.GONE);

                }

                // Operator precedence groups this as (no delivery and no pharmacyAction) or no
                // selected medicines.
                if (deliveryAddress == null && pharmacyAction == null || Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2())) {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    layoutDeliveryAddress.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                } else {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    groupNoteToDriver.setVisibility(View.GONE); // hide note to driver
                    if (pharmacyPickup != null) {
                        if (pharmacyPickup.isHasCollectionInstruction()) {
                            layoutPickupDeadline.setVisibility(View.VISIBLE);
                        } else {
                            layoutPickupDeadline.setVisibility(View.GONE);
                        }
                        txtDeliveryAddress.setText(pharmacyPickup.getName() + ", " + pharmacyPickup.getAddress());
                        lblDeliveryAddress.setText(getString(R.string.pickup_address_vn));
                        lblChangeDeliveryAddress.setVisibility(View.GONE);
                        lblDeliveryAddressDescVN.setVisibility(View.GONE);
                        layoutDeliveryContact.setVisibility(View.GONE);
                        layoutDeliveryNoteToDriver.setVisibility(View.GONE);

                        String parsePickupDeadline = Utility.parseDate(pharmacyPickup.getCollectionDateTimeUtc(),
                                "yyyy-MM-dd'T'HH:mm:ss.SS ZZ"
                                , true).toString("EEEE, dd/MM, h:mm aa",
                                MasterDataUtils.getInstance().getLanguageLocale(requireContext()));

                        txtPickupDeadline.setText(parsePickupDeadline);

                    } else if (deliveryAddress != null && deliveryAddress.getAddress() != null) {
                        txtDeliveryAddress.setText(deliveryAddress.getAddress());
                        lblDeliveryAddress.setText(getString(R.string.delivery_address));
                        lblChangeDeliveryAddress.setVisibility(View.VISIBLE);
                        lblDeliveryAddressDescVN.setVisibility(View.VISIBLE);
                        lblDeliveryAddressDescVN.setText(Html.fromHtml(String.format(getString(R.string.estimate_delivery_time_), deliveryAddress.getDeliveryTimeText())));
                    } else {
                        paymentLayout.setVisibility(View.GONE);
                        paymentLayoutVN.setVisibility(View.VISIBLE);
                        layoutDeliveryAddress.setVisibility(View.GONE);
                        layoutDeliveryContact.setVisibility(View.GONE);
                        layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                    }
                }


            } else {
                // Countries other than Vietnam and Cambodia keep the standard payment layout and
                // hide the tax-invoice note.
                paymentLayoutVN.setVisibility(View.GONE);
                lblTextGrandTotalDescVN.setVisibility(View.GONE);
            }

        }
    }

    public void setTitleBar() {
        // Only a MainActivity or PreARTActivity host updates the title bar. Any other host leaves
        // it unchanged.
        final Activity activity;
        if (context instanceof MainActivity)
            activity = (MainActivity) context;
        else if (context instanceof PreARTActivity)
            activity = (PreARTActivity) context;
        else
            activity = null;

        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (bookingInfo != null && bookingInfo.isResetMedication) {
                    allowToGoBack = true;
                }
                final String title = getString(R.string.confirm_medication_delivery_details);
                // The menu is hidden while the card picker panel is visible. The mode value 1
                // instead of 0 is passed when going back is allowed.
                if (allowToGoBack) {
                    setMenuVisibility(selectCardUILayout.getVisibility() != View.VISIBLE, 1, title, onGetRightIcon());
                    setMenuBarBackground(true);
                } else
                    setMenuVisibility(selectCardUILayout.getVisibility() != View.VISIBLE, 0, title, onGetRightIcon());
                setHideIntroText();
                setMenuBarBackground(true);
            });
        }
    }

    public void processTimeup() {
        // A booking with status value 4 drops its medicine choices, switches to collection type 0
        // and recomputes the cost through a pharmacy lookup. Any other status leaves the screen by
        // popping all fragments.
        isTimesUp = true;
        if (bookingInfo.getStatusValue() == 4) {
            bookingInfo.unselectAllMedsAndPackages();
            collectionType = 0;
            pharmacyAction = PharmacyAction.calculateCost;
            mPresenter.onGetPharmacy();
        } else {
            popupAllFragments();
        }
    }

    public void getDeliveryType() {
        // Example: an express booking gives 3, and a delivery type "deliver" gives 2. Otherwise,
        // any selected prescription gives 1, or 2 for Malaysian users. No selection clears the
        // booking's address and gives 0.
        if (bookingInfo != null) {
            if (bookingInfo.isExpressDelivery()) collectionType = 3;
            else if (bookingInfo.getDeliveryType() != null && bookingInfo.getDeliveryType().equalsIgnoreCase("deliver"))
                collectionType = 2;
            else {
                boolean selectPrescribedMedsOrPackages = false;

                if (Utility.isNotEmpty(bookingInfo.getPrescriptionInfos())) {
                    int i = 0;
                    // The do-while reads index 0 first, which isNotEmpty guarantees exists, and
                    // stops at the first selected prescription.
                    do {
                        PrescriptionInfo pres = bookingInfo.getPrescriptionInfos().get(i);
                        if (pres.isSelected()) selectPrescribedMedsOrPackages = true;
                        i++;
                    } while ((i < bookingInfo.getPrescriptionInfos().size()) && !selectPrescribedMedsOrPackages);
                }
                if (selectPrescribedMedsOrPackages) {
                    if (MasterDataUtils.getInstance().isMalaysiaUser())
                        collectionType = 2;
                    else collectionType = 1;
                } else {
                    bookingInfo.setAddressInfo(null);
                    collectionType = 0;
                }
            }
        }
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = ConfirmOrderFragment.class.getName();
            collectionType = getArguments().getInt("COLLECT_TYPE");
            deliveryInfo = (TimeSlotInfo) getArguments().get("DELIVERY_DATE");
            typeBooking = getArguments().getString("TYPE_BOOKING");
            allowToGoBack = (Boolean) getArguments().get("ALLOW_GO_BACK");
            bookingID = (String) getArguments().get("BOOKING_ID");
            changeAddressDuringConfirm = getArguments().getString("EXTRA_CHANGE_ADDRESS_DURING_CONFIRM");
            noPrescribedMedsOrPackages = getArguments().getBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES");
            isCdmpReactivateOnly = getArguments().getBoolean("is_cdmp_reactivate");
            historyInfo = (HistoryBookingInfo) getArguments().get("BOOKING_HISTORY_INFO");
            deliveryAddress = (AddressInfo) getArguments().get("EXTRA_VN_DELIVERY");
            pharmacyPickup = (PharmacyPickup) getArguments().get("EXTRA_VN_PICKUP");
            hasSelectedDeliVN = deliveryAddress != null || pharmacyAction != null;

            // With a booking id, only the title is set here, and onResume fetches the booking.
            // Without one, the card and booking come from the arguments.
            if (bookingID != null && !bookingID.equals("")) {
                setTitleBar();
            } else {
                try {
                    selectedCardInfo = (CardInfo) getArguments().getSerializable("CARD");
                    // On first creation the card list has not arrived yet, so a preselected Acme
                    // or PayNow method is dropped here, and fillupChooseCardInfo later falls back
                    // to a default card.
                    if ("Acme".equalsIgnoreCase(selectedCardInfo.getType()) || "PAYNOW".equalsIgnoreCase(selectedCardInfo.getType())) {
                        if (cardInfoList == null || cardInfoList.isEmpty()) selectedCardInfo = null;
                    }
                } catch (Exception e) {
                }
                originalBookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                // The screen works on a clone, so originalBookingInfo stays as received until a
                // promo or cost change replaces it.
                bookingInfo = originalBookingInfo.clone();
                getDeliveryType();
                if (bookingInfo != null) {
                    // A booking with nothing to pay shows Complete and hides the payment method,
                    // card picker and promo sections.
                    if (bookingInfo.getGrandTotalPayment() <= 0) {
                        lblComplete.setVisibility(View.VISIBLE);
                        paymentMethodLayout.setVisibility(View.GONE);

                        selectCardUILayout.setVisibility(View.GONE);
                        txtAddPaymentMethod.setVisibility(View.GONE);
                        cardInfoLayout.setVisibility(View.GONE);
                        lblBinDiscountDesc.setVisibility(View.GONE);
                        groupPromoCode.setVisibility(View.GONE);
                    }

                    bookingID = bookingInfo.getBookingId();

                    // A promo supplied with the booking is checked through a pharmacy lookup,
                    // because collection type 0 needs a pharmacy id.
                    if (bookingInfo.getUpfrontPromoCodeInfo() != null) {
                        upfrontPromoCode = bookingInfo.getUpfrontPromoCodeInfo();
                        onGetPharmacyCheckPromote();
                    }

                    fillData();
                    checkAndShowCountDownIfNeeded();
                }

                if (!TextUtils.isEmpty(changeAddressDuringConfirm)) {
                    txtCorporateIdentifier.setText(changeAddressDuringConfirm);
                    txtCorporateIdentifierVN.setText(changeAddressDuringConfirm);
                    onGetPharmacyCheckPromote();
                }
            }
        }
    }

    public void processGetCardList() {
        mPresenter.onGetCardList();
    }

    public void processAddCard() {
        // The PayPal flow adds a method through Drop-in. Otherwise the presenter fetches an
        // add-card page URL, which onGetAddCardUrlSuccess opens.
        if (Utility.isPaypalFlow()) {
            DropInRequest dropInRequest = new DropInRequest();
            dropInRequest.setPayPalRequest(new PayPalVaultRequest());
            dropInClient.launchDropIn(dropInRequest);
        } else {
            mPresenter.onGetAddCardUrl();
        }
    }
    public void processCompleteBooking() {
        // The buttons are disabled before the body is built, and stay disabled until a reply, a
        // failure or the deferred pharmacy path finishes.
        setPaymentButtonsEnable(false);
        JSONObject completeBookingJson = null;
        try {
            completeBookingJson = new JSONObject();
            completeBookingJson.put("booking_id", bookingInfo.getBookingId());
            completeBookingJson.put("medications", bookingInfo.getSelectedMedsAndPackages());

            // Vietnamese bookings carry no payment fields here, because the method is chosen on a
            // later screen.
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                if (selectedCardInfo != null) {
                    completeBookingJson.put("payment_method", selectedCardInfo.getPaymentMethodType());
                    completeBookingJson.put("card_id", selectedCardInfo.getId());
                } else {
                    // With nothing selected, the first card flagged default supplies card_id and
                    // payment_method. With no default, both keys are left out.
                    if (Utility.isNotEmpty(cardInfoList)) {
                        for (int i = 0; i < cardInfoList.size(); i++) {
                            CardInfo cardInfo = cardInfoList.get(i);
                            if (cardInfo.isDefault()) {
                                completeBookingJson.put("card_id", cardInfo.getId());
                                completeBookingJson.put("payment_method", cardInfo.getPaymentMethodType());
                                break;
                            }
                        }
                    }
                }
            }


            // Delivery and express send the member address, slot and date, with an empty
            // pharmacy_id. Missing parts are sent as empty strings.
            if (collectionType == 2 || collectionType == 3) {
                completeBookingJson.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                String deliveryAddrIDStr = "", deliveryTimeIDStr = "";
                if (bookingInfo.getAddressInfo() != null) {
                    deliveryAddrIDStr = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
                }
                if (bookingInfo.getTimeSlotInfo() != null) {
                    deliveryTimeIDStr = bookingInfo.getTimeSlotInfo().getId();
                }
                completeBookingJson.put("delivery_address_id", deliveryAddrIDStr);

                // A Vietnamese booking without a member address id is sent as self_collect even
                // though it was on the delivery path.
                if (TextUtils.isEmpty(deliveryAddrIDStr) && MasterDataUtils.getInstance().isVietnameseUser()) {
                    completeBookingJson.put("delivery_type", "self_collect");
                }

                completeBookingJson.put("delivery_timeslot_id", deliveryTimeIDStr);
                completeBookingJson.put("delivery_date", bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getDate() : "");
                completeBookingJson.put("pharmacy_id", "");

            } else if (collectionType == 1) {
                completeBookingJson.put("delivery_address_id", "");
                completeBookingJson.put("delivery_timeslot_id", "");
                // Self-collect type 1 uses the booking's address id as pharmacy_id, or an empty
                // string when there is none.
                completeBookingJson.put("pharmacy_id", bookingInfo.getAddressInfo() != null ?
                        bookingInfo.getAddressInfo().getAddressID() : "");
                completeBookingJson.put("delivery_type", "self_collect");
            } else if (collectionType == 0) {
                if (whiteCoatAddress != null) {
                    completeBookingJson.put("delivery_address_id", "");
                    completeBookingJson.put("delivery_timeslot_id", "");
                    completeBookingJson.put("pharmacy_id", whiteCoatAddress.getAddressID());
                    completeBookingJson.put("delivery_type", "self_collect");
                } else {
                    // Without a fetched pharmacy, the body is dropped. The pharmacy is fetched,
                    // and onGetPharmacySuccess calls this method again to rebuild it.
                    pharmacyAction = PharmacyAction.completeBooking;
                    mPresenter.onGetPharmacy();
                    return;
                }
            }
            if (bookingInfo.getPromoCode() != null) {
                completeBookingJson.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                // 0 stands for no promo code.
                completeBookingJson.put("promo_code_id", 0);
            }
            String deliveryNumber;
            String note;
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                note = txtNoteToDriverVn.getText().toString();
                deliveryNumber = txtDeliveryContact.getText().toString().trim();
            } else {
                note = etNote.getText().toString();
                deliveryNumber = etPhone.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(note)) {
                completeBookingJson.put("note_to_driver", note);
            } else {
                completeBookingJson.put("note_to_driver", "");
            }
            // An empty contact field falls back to the profile phone.
            if (!TextUtils.isEmpty(deliveryNumber)) {
                completeBookingJson.put("delivery_contact_number", deliveryNumber);
            } else {
                completeBookingJson.put("delivery_contact_number", MasterDataUtils
                        .getInstance().getProfileInfo().getPhone());
            }
            // A country id of 0 means none was chosen, so the profile's phone country id is used
            // and kept.
            if (phoneCountryId == 0) {
                phoneCountryId = MasterDataUtils.getInstance().getProfileInfo().getPhoneCountryId();
            }
            completeBookingJson.put("delivery_phone_country_id", phoneCountryId);
        } catch (JSONException e) {
        }
        isLastProfileUpdated = bookingInfo.isProfileUpdated();
        bookingJson = completeBookingJson;
        // Vietnamese and Cambodian bookings use a separate presenter call, and their reply is
        // later routed to ConfirmPaymentMethod or PaymentDetailsVN.
        if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
            mPresenter.onCompleteBookingForVN(completeBookingJson);
        } else {
            mPresenter.onCompleteBooking(completeBookingJson);
        }
    }

    public void processCheckPromoCode() {
        // Source order for the code: the main field, then the Vietnamese field, then the upfront
        // code, then the auto-applied code. When all are empty, nothing is sent.
        String inputCode = !TextUtils.isEmpty(txtCorporateIdentifier.getText().toString()) ? txtCorporateIdentifier.getText().toString() :
                txtCorporateIdentifierVN.getText().toString();
        if (TextUtils.isEmpty(inputCode) && upfrontPromoCode != null) {
            inputCode = upfrontPromoCode.name;
        }
        if (TextUtils.isEmpty(inputCode) && bookingInfo.getAutoAppliedPromoCode() != null)
            inputCode = bookingInfo.getAutoAppliedPromoCode();
        if (!TextUtils.isEmpty(inputCode)) {
            JSONObject checkPromoCodeJson = null;
            try {
                checkPromoCodeJson = new JSONObject();
                checkPromoCodeJson.put("booking_id", bookingInfo.getBookingId());
                checkPromoCodeJson.put("medications", bookingInfo.getSelectedMedsAndPackages());
                checkPromoCodeJson.put("promo_code", inputCode);
                // The selected card id is included when there is one, since card-based discounts
                // can depend on it.
                if (selectedCardInfo != null) {
                    checkPromoCodeJson.put("card_id", selectedCardInfo.getId());
                }
                if (collectionType == 2 || collectionType == 3) {
                    checkPromoCodeJson.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                    String deliveryAddrIDStr = "", deliveryTimeIDStr = "", deliveryDateStr = "";
                    if (bookingInfo.getAddressInfo() != null) {
                        deliveryAddrIDStr = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
                    }
                    if (bookingInfo.getTimeSlotInfo() != null) {
                        deliveryTimeIDStr = bookingInfo.getTimeSlotInfo().getId();
                        deliveryDateStr = bookingInfo.getTimeSlotInfo().getDate();
                    }

                    checkPromoCodeJson.put("delivery_address_id", deliveryAddrIDStr);
                    checkPromoCodeJson.put("delivery_timeslot_id", deliveryTimeIDStr);
                    checkPromoCodeJson.put("delivery_date", deliveryDateStr);
                } else if (collectionType == 1) {
                    // Type 1 falls back to the fetched pharmacy when the booking has no address.
                    String pharmacyIDStr = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID()
                            : whiteCoatAddress.getAddressID();
                    checkPromoCodeJson.put("delivery_type", "self_collect");
                    checkPromoCodeJson.put("delivery_address_id", "");
                    checkPromoCodeJson.put("delivery_timeslot_id", "");
                    checkPromoCodeJson.put("pharmacy_id", pharmacyIDStr);
                } else if (collectionType == 0) {
                    if (whiteCoatAddress != null) {
                        checkPromoCodeJson.put("delivery_type", "self_collect");
                        checkPromoCodeJson.put("delivery_address_id", "");
                        checkPromoCodeJson.put("delivery_timeslot_id", "");
                        checkPromoCodeJson.put("pharmacy_id", whiteCoatAddress.getAddressID());
                    } else {
                        // Collection type 0 without a pharmacy fetches one under checkPromote and
                        // returns. onGetPharmacySuccess then calls this method again.
                        onGetPharmacyCheckPromote();
                        return;
                    }
                }
            } catch (JSONException e) {
            }
            mPresenter.onCheckPromo(checkPromoCodeJson);
        }
    }

    public void showDialog() {
        // A new dialog each call. hideDialog dismisses only the most recent one.
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    public void goToPaymentViaConsultation(String paymentUrl) {
        // Opens the Acme gateway page with the completed booking, or with the current booking when
        // no completion has happened yet.
        AcmeWebViewFragment newFragment = AcmeWebViewFragment.Companion.newInstance(paymentUrl, typeBooking, layerId,
                bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, null, hasConsultEventProperty, null);
        pushFragment(layerId, newFragment, layerId + " Settings", 0, true, false);
    }

    public void goToPaymentViaConsultation() {
        // Web payment used for the POPUP_DIRECT_TO_UOB callback and for error code 417 from
        // complete-booking.
        PaymentWebViewFragment newFragment = PaymentWebViewFragment.newInstance(typeBooking, layerId,
                bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, null, hasConsultEventProperty,
                historyInfo);
        pushFragment(layerId, newFragment, layerId + " Settings", 0, true, false);
    }

    public void refreshCardList() {
        if (Utility.isConnectionAvailable(context)) {
            processGetCardList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        // The progress dialog from showDialog is hidden whether or not a request was sent.
        hideDialog();
    }


    public CardInfo fillupCardInfo(CardInfo cardInfo) {
        // Runs only while Complete is hidden, that is, while a payment is due. It shows the given
        // card, or else the first default card, and returns the card shown or the null it was
        // given.
        if (lblComplete.getVisibility() == View.GONE) {
            lblSelectCardTitle.setText(context.getText(R.string.select_card));
            lblSelectCardDescription.setText(context.getText(R.string.delivery_charge_));

            if (cardInfo != null)
                onSetupUIChooseCardInfo(cardInfo);
            else {
                if (cardInfoList != null) {
                    if (cardInfoList.size() > 0) {
                        // pick the first card marked as default
                        for (int i = 0; i < cardInfoList.size(); i++) {
                            if (cardInfoList.get(i).isDefault()) {
                                cardInfo = cardInfoList.get(i);
                                onSetupUIChooseCardInfo(cardInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return cardInfo;
    }

    public void setAddressInfo() {
        // Losing focus saves the typed number and current country id, so a later redraw keeps
        // them. Gaining focus forces the keyboard open.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.isFocused()) {
                lastUpdateDeliPhone = etPhone.getText().toString();
                lastUpdateDeliPhoneCountryId = phoneCountryId;
                //hide keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else {
                //show keyboard
                InputMethodManager inputManager = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        txtDeliveryContact.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.isFocused()) {
                lastUpdateDeliPhone = txtDeliveryContact.getText().toString();
                lastUpdateDeliPhoneCountryId = phoneCountryId;
                //hide keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else {
                //show keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // Opens the country picker with request code 1012, whose result arrives through
        // onSelectedCountryEvent.
        lblCountryCode.setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            ((Activity) context).startActivityForResult(intent, 1012);
        });

        // The address passed in the arguments takes precedence over the booking's own address.
        AddressInfo deliveryAddr = deliveryAddress != null ? deliveryAddress : bookingInfo.getAddressInfo();

        if (deliveryAddr != null) {
            // Empty or null parts are dropped. Example: address A, floor F and postal code P give
            // "A F, P". Without a postal code, the comma is dropped too.
            lblPickupAddress.setText(String.format("%s %s%s", deliveryAddr.getAddress() != null
                            && !deliveryAddr.getAddress().equals("") ? deliveryAddr.getAddress() : "",
                    deliveryAddr.getFloorNumber() != null && !deliveryAddr.getFloorNumber().equals("")
                            ? deliveryAddr.getFloorNumber() : "", deliveryAddr.getPostalCode() != null &&
                            !deliveryAddr.getPostalCode().equals("") ? ", " + deliveryAddr.getPostalCode() : ""));

        } else {
            // With no address at all, the pickup, reminder, time and phone rows are hidden, and
            // the phone prefill below is skipped.
            pickupLayout.setVisibility(View.GONE);
            reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
            deliveryTimeLayout.setVisibility(View.GONE);
            deliveryPhoneLayout.setVisibility(View.GONE);
            return;
        }

        if (!MasterDataUtils.getInstance().isVietnameseUser()) {
            pickupLayout.setVisibility(View.VISIBLE);
        } else {
            pickupLayout.setVisibility(View.GONE);
        }

        reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
        ProfileInfo profileData = MasterDataUtils.getInstance().getProfileInfo();
        // A number the user typed earlier wins over the profile phone.
        if (!lastUpdateDeliPhone.isEmpty()) {
            txtDeliveryContact.setText(lastUpdateDeliPhone);
            etPhone.setText(lastUpdateDeliPhone);
        } else {
            etPhone.setText(profileData.getPhone()); //autofil user phone
            txtDeliveryContact.setText(profileData.getPhone());
        }
        phoneCountryId = lastUpdateDeliPhoneCountryId != -1 ? lastUpdateDeliPhoneCountryId : profileData.getPhoneCountryId();

        List<Country> countries = SharedManager.getInstance().getMasterData().countries;
        // Finds the master-data country with this id and shows its dial code. The flag and the
        // Vietnamese code label are set only when a contact number is present.
        for (Country c : countries) {
            if (c.id == phoneCountryId) {
                String dialCode = "+" + c.dial;
                lblCountryCode.setText(dialCode);
                String deliveryNumber = txtDeliveryContact.getText().toString();
                if (!TextUtils.isEmpty(deliveryNumber)) {
                    int countryFlag = Utility.getCountryFlag(getContext(), c.iso);
                    if (countryFlag != 0) {
                        ivVNDeliveryCountryFlag.setImageResource(countryFlag);
                    } else {
                        ivVNDeliveryCountryFlag.setImageBitmap(null);
                    }
                    txtDeliveryContact.setText(deliveryNumber);
                    tvVNDeliveryCountryCode.setText(dialCode);
                    lblCountryCode.setText(dialCode);
                    Drawable countryFlagIcon = countryFlag != 0 ? getResources().getDrawable(countryFlag) : null;
                    lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(countryFlagIcon, null, null, null);
                }
                break;
            }
        }

        if (collectionType == 2) {
            lblTextPickup.setText(getString(R.string.lbl_deli_address));
            TimeSlotInfo deliveryDateTimeSlot = bookingInfo.getTimeSlotInfo();
            if (deliveryDateTimeSlot != null) {
                // Slot times are reformatted and lowercased. Example: "09:00:00" and "12:00:00"
                // give "9:00 am - 12:00 pm".
                String start = Utility.getDateFormat("HH:mm:ss", "h:mm aa", deliveryDateTimeSlot.getStartTime());
                String end = Utility.getDateFormat("HH:mm:ss", "h:mm aa", deliveryDateTimeSlot.getEndTime());
                String deliTime = (start + " - " + end).replaceAll("AM", "am").replaceAll("PM", "pm");
                lblDeliveryTime.setText(deliTime);
                if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                    deliveryTimeLayout.setVisibility(View.VISIBLE);
                    deliveryPhoneLayout.setVisibility(View.VISIBLE);
                }
            } else {
                deliveryTimeLayout.setVisibility(View.GONE);
                deliveryPhoneLayout.setVisibility(View.GONE);
            }
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                pickupLayout.setVisibility(View.VISIBLE);
            }
        } else if (collectionType == 3) {
            // Express has no time slot row. Outside Vietnam, the address and phone rows are shown.
            deliveryTimeLayout.setVisibility(View.GONE);
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                pickupLayout.setVisibility(View.VISIBLE);
                deliveryPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Self-collection hides the address and phone rows and relabels the pickup heading.
            pickupLayout.setVisibility(View.GONE);
            deliveryPhoneLayout.setVisibility(View.GONE);
            lblTextPickup.setText(getString(R.string.self_collect_at));
            deliveryTimeLayout.setVisibility(View.GONE);
        }
    }


    public void setConsultationFee() {

        if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            consultationFeeLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getPaymentCorporateInfo() != null && bookingInfo.getChildProfileInfo() == null) {
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            lblConsultationFee.setText(Utility.getMoneyFormatted(bookingInfo.getPaymentCorporateInfo().getConsultFee()));
            lblSubTotalConsultation.setText(Utility.getMoneyFormatted(bookingInfo.getTotalConsultationCostAfterDiscount()));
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
            // Shows the fee before the waiver: the consultation cost plus the waived amount plus
            // the surcharge. Example: 30 + 10 + 5 gives 45, and the waived row then shows (10).
            lblConsultationFee.setText(Utility.getMoneyFormatted(bookingInfo.getTotalCostConsulation() + bookingInfo.getWaiveConsultationFee() + bookingInfo.getSurchargeFee()));
            consultationFeeLayout.setVisibility(View.VISIBLE);
        }

        // ART bookings relabel the fee rows and show the cancel link, whichever branch ran above.
        if (bookingInfo.isART()) {
            lblTextConsultationFee.setText(getString(R.string.supervised_art_art));
            lblTitleConsultationFee.setText(getString(R.string.booking_fees));
            txtCancelBookingArt.setVisibility(View.VISIBLE);
        }
    }

    public void showDeliveryLayout() {
        double delivery = getDeliveryFee();

        // For bookings whose status value is not 4, the row appears only for a positive fee.
        if (bookingInfo.getStatusValue() != 4) {
            if (delivery > 0) {
                lblDeliveryCharge.setText(Utility.getMoneyFormatted(delivery));
                deliveryChargeLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryChargeLayout.setVisibility(View.GONE);
            }
        } else {
            // For status value 4, a waived fee hides the row. A fee of 0 also hides it unless a
            // FREE_DELIVERY promo is applied, in which case the zero fee is shown.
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
        // A waived practice fee and a zero practice fee both hide the row.
        if (bookingInfo.isWaivePracticeFee()) {
            practiceChargeLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getPracticeFee() != 0) {
            lblPracticeCharge.setText(Utility.getMoneyFormatted(bookingInfo.getPracticeFee()));
            practiceChargeLayout.setVisibility(View.VISIBLE);
        } else {
            practiceChargeLayout.setVisibility(View.GONE);
        }
    }

    public void setAfterOfficeHrChargeLayout() {
        // Label priority: the ART appointment time, then the receipt label, then the after-hours
        // text, then the office-hours text.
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
        // Any non-zero waiver is shown in parentheses, for example (10.00) in the app's money
        // format.
        if (bookingInfo.getWaiveConsultationFee() != 0) {
            lblWaiveConsultationFee.setText("(" + Utility.getMoneyFormatted(bookingInfo.getWaiveConsultationFee()) + ")");
            waivedConsultationLayout.setVisibility(View.VISIBLE);
        } else {
            waivedConsultationLayout.setVisibility(View.GONE);
        }
    }

    private void setupEvent() {
        // Changing the delivery address goes back one screen. Changing medicines or goods pops
        // back to the dispensed-medicine screen when the host is MainActivity.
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

    private void onSetupCountDown() {
        // Indonesian users get no countdown. Otherwise a single helper is created, unless one
        // exists or this is a CDMP reactivation.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
        } else {
            if (countDownHelper != null || isCdmpReactivateOnly) return;
            countDownHelper = new ConsultationCountDownHelper();
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                // The Vietnamese start passes an extra argument, 30, to the helper.
                countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                    @Override
                    public void onTick(String value) {
                        lblCountDownTime.setText(Html.fromHtml(value));
                        countDownlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCountEnded() {
                        countDownlayout.setVisibility(View.GONE);
                        // When time runs out, the server is asked for the active booking. No
                        // active booking, or a status value other than 4, leaves for the booking
                        // layer. Otherwise time-up runs when the booking is timed up or has no pay
                        // URL.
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

    private void onSetupCountDownART() {
        // ART countdown, counted from the booking's creation. When it ends, the ART booking is
        // cancelled through the presenter.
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

    private void checkAndShowCountDownIfNeeded() {
        // Needs a loaded booking with a consult end date. Service type 4 also needs a creation
        // time.
        if (bookingInfo == null) return;
        if (bookingInfo.getConsultEndDate() == null) return;
        if (bookingInfo.getServiceType() == 4 && bookingInfo.getCreateOn() == null)
            return;

        CdmpPackage cdmpPackage = bookingInfo.getCdmpPackage();
        boolean hasCdmpSelected = cdmpPackage != null && cdmpPackage.isSelected();

        if (bookingInfo.getServiceType() == 4 && !TextUtils.isEmpty(bookingInfo.getCreateOn())) {
            long timeExpired = Utility.getTimeExpired(bookingInfo.getCreateOn());
            // A time still remaining, or a status value of 5, starts or keeps the countdown. An
            // expired ART booking of any other status is cancelled.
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
                // An expired countdown of any other status hides the timer and runs time-up at
                // once.
                countDownlayout.setVisibility(View.GONE);
                processTimeup();
            }
        }
    }

    private void onGetPharmacyCheckPromote(){
        // Records checkPromote before the lookup, so onGetPharmacySuccess continues with
        // processCheckPromoCode.
        pharmacyAction = PharmacyAction.checkPromote;
        mPresenter.onGetPharmacy();
    }

    private int onGetRightIcon() {
        // Icon code 12 for bookings that are not medication resets and not for Vietnamese users,
        // otherwise 0.
        return bookingInfo != null && !bookingInfo.isResetMedication && !MasterDataUtils.getInstance().isVietnameseUser() ? 12 : 0;
    }

    private void onCardSelected(CardInfo info, boolean forceReCalculate, boolean showLoading) {
        // With a promo code on the booking, choosing a card triggers no recalculation.
        if (bookingInfo != null && bookingInfo.getPromoCode() != null) {
            return;
        }
        int collection = collectionType;
        // A timed-up booking that is not a medication reset and has no pay URL is recalculated as
        // collection type 0.
        if (bookingInfo != null && (!bookingInfo.isResetMedication && bookingInfo.isTimeUp() && (Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals(""))))
            collection = 0;
        int finalCollection = collection;

        // Collection types 0 and 1 first fetch the pharmacies and keep the first one. The cost
        // call then runs with the chosen card. LoadingEvent brackets the whole chain.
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
                            // From the card popup, both flags are false, so the result waits on
                            // paymentMethodLayout's tag until Done is tapped. Other callers merge
                            // and redraw at once.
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

    private JSONObject getRecalculationCostData(String cardId, int collection) {
        JSONObject data = null;
        try {
            data = new JSONObject();

            data.put("booking_id", bookingInfo.getBookingId());
            data.put("medications", bookingInfo.getSelectedMedsAndPackages());
            // A null card id falls back to the first default card, and no card_id is sent when
            // there is none.
            if (cardId != null) {
                data.put("card_id", cardId);
            } else {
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
                // With neither a booking address nor a pharmacy, the id is null, and
                // JSONObject.put with a null value leaves the key out.
                data.put("pharmacy_id", pharmacyId);

                data.put("delivery_type", "self_collect");
            } else if (collection == 0) {
                data.put("delivery_address_id", "");
                data.put("delivery_timeslot_id", "");
                data.put("delivery_type", "self_collect");
                if (whiteCoatAddress != null)
                    data.put("pharmacy_id", whiteCoatAddress.getAddressID());

            }

            // 0 stands for no promo code, as in processCompleteBooking.
            if (bookingInfo.getPromoCode() != null) {
                data.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                data.put("promo_code_id", 0);
            }

        } catch (JSONException e) {
            // the data built so far is returned
        }
        return data;
    }

    private void checkBookingValid() {
        // Added to the shared subscription, so onDestroy stops it. With no active booking, the
        // booking layer is selected after 500 ms.
        subscription.add(NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>() {
            @Override
            public void onNext(ActiveBookingServer server) {
                if (server == null) {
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
        // Reads the address and time labels that fillData has already drawn, so it is only
        // meaningful after a redraw.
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
        return bookingInfo.getDeliveryFee();
    }


    public void fillData() {
        // Redraws only while attached to an activity. The medicine container is cleared first
        // because the medicine, package and service rows below are appended on each call.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        medicineDetailLayout.removeAllViews();
        setAddressInfo();

        mainLayout.setVisibility(View.VISIBLE);

        if (bookingInfo != null) {
            PaymentCorporateInfo corporateInfo = bookingInfo.getPaymentCorporateInfo();
            // This local shadows the CompositeSubscription field for the rest of this block.
            PaymentSubscription subscription = bookingInfo.getPaymentSubscription();

            //--Account layout
            if (corporateInfo != null && bookingInfo.getChildProfileInfo() == null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.corporate_account));
                lblAccountID.setText(corporateInfo.getName());
            } else if (subscription != null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.subscription_account2));
                lblAccountID.setText(subscription.getName());
            } else {
                accountLayout.setVisibility(View.GONE);
            }

        } else {
            accountLayout.setVisibility(View.GONE);
        }


        // check show GST or not?
        if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            hideGST();
            totalGroup.setVisibility(View.GONE); // do not show Total in Text-based
        } else if (bookingInfo.getTaxInfo() != null) {
            if (bookingInfo.getTaxInfo().getAmount() == 0)
                hideGST();
            else {
                lblGST.setText(Utility.getMoneyFormatted(bookingInfo.getTaxInfo().getFee()));
                String gst = getString(R.string.gst) + " (" + Utility.formatNumber(bookingInfo.getTaxInfo().getAmount()) + "%)";
                lblTextGST.setText(gst);
            }

        } else
            hideGST();

        // total Charge
        lblTotalCharge.setText(
                Utility.getMoneyFormatted(bookingInfo.getGrandTotalCreditCard()));

        // set medicine
        if (bookingInfo.getPrescriptionInfos() == null ||
                bookingInfo.getPrescriptionInfos().size() <= 0) {
            medicineLayout.setVisibility(View.GONE);
            groupNoteToDriver.setVisibility(View.GONE);
            layoutDeliveryAddress.setVisibility(View.GONE);
            layoutPickupDeadline.setVisibility(View.GONE);
            layoutDeliveryContact.setVisibility(View.GONE);
            layoutDeliveryNoteToDriver.setVisibility(View.GONE);
        } else {
            // detail
            int paymentType = Utility.getPaymentType(getProfileInfo2(), bookingInfo.getChildProfileInfo() != null);
            showMedicicationDetail(paymentType != 4 && paymentType != 5);

            // Non-Vietnamese users rely on hasSelectedMedicine, which showMedicicationDetail has
            // just set. Vietnamese users check whether any medicine or package is chosen.
            if ((hasSelectedMedicine && !MasterDataUtils.getInstance().isVietnameseUser())
                    || MasterDataUtils.getInstance().isVietnameseUser() && bookingInfo.isChosenAtLeastOneMedOrPackagePrescription()) {
                medicineLayout.setVisibility(View.VISIBLE);
            } else {
                medicineLayout.setVisibility(View.GONE);
                groupNoteToDriver.setVisibility(View.GONE);
                layoutDeliveryAddress.setVisibility(View.GONE);
                layoutPickupDeadline.setVisibility(View.GONE);
                layoutDeliveryContact.setVisibility(View.GONE);
                layoutDeliveryNoteToDriver.setVisibility(View.GONE);
            }

        }

        showDetailPaymentInfo();
        showDeliveryLayout();
        fillupChooseCardInfo();

        if (bookingInfo.isTextBased()
                && bookingInfo.getServiceType() != 20) {
            // Text-based visit, do not need to display consultation fee
            subtotalConsultationLayout.setVisibility(View.GONE);
            setConsultationFee(); // take ConsultationFee
        } else if (isConsultedOrRebuyMeds()) {
            // A rebuy of a status-5 booking hides the consultation rows. Other consulted bookings
            // show the fee, the waiver and the hours label.
            if (bookingInfo.getStatusValue() == 5 &&
                    bookingInfo.isResetMedication) {
                consultationFeeLayout.setVisibility(View.GONE);
                subtotalConsultationLayout.setVisibility(View.GONE);
                lineMedicine.setVisibility(View.GONE);
            } else {
                consultationFeeLayout.setVisibility(View.VISIBLE);
                subtotalConsultationLayout.setVisibility(View.VISIBLE);
                lineMedicine.setVisibility(View.VISIBLE);
                setConsultationFee(); // take ConsultationFee
                setWaivedConsultationLayout();
                setAfterOfficeHrChargeLayout();
            }
            setPracticeChargeLayout();

            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            setWaivedMedicationLayout();
        } else {
            consultationFeeLayout.setVisibility(View.GONE);
            subtotalConsultationLayout.setVisibility(View.GONE);
            waivedConsultationLayout.setVisibility(View.GONE);
            practiceChargeLayout.setVisibility(View.GONE);
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
        }

        // The grand total is drawn before the button title, which reads the same total.
        lblGrandTotal.setText(Utility.getMoneyFormatted(bookingInfo.getGrandTotalPayment()));

        updatePayNowButtonTitle();


        // Promo Code
        checkAndTogglePromoCodeLayout();

        PromoCode promoCode = bookingInfo.getPromoCode();
        // Shown as applied when the server marks it applied, or when a non-reusable code has a
        // name.
        if (promoCode != null && promoCode.isApplied
                || (promoCode != null && !promoCode.reusable && !TextUtils.isEmpty(promoCode.name))) {
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifier.setHint("");
            txtCorporateIdentifier.setText(promoCode.name);

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifierVN.setHint("");
            txtCorporateIdentifierVN.setText(promoCode.name);

            btnApply.setActivated(true);
            btnApply.setBackgroundResource(0);
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApply.setTypeface(Typeface.DEFAULT_BOLD);
            btnApply.setAllCaps(false);
            btnApply.setText(R.string.remove);
            btnApply.setGravity(Gravity.BOTTOM);

            btnApplyVN.setBackgroundResource(0);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApplyVN.setTypeface(Typeface.DEFAULT_BOLD);
            btnApplyVN.setAllCaps(false);
            btnApplyVN.setText(R.string.remove);
            btnApplyVN.setGravity(Gravity.BOTTOM);

            // use value as string
            switch (promoCode.type) {
                case FREE_DELIVERY:
                case DISCOUNT_DELIVERY_CHARGE_FIXED:
                case DISCOUNT_DELIVERY_CHARGE_PERCENT:
                case DISCOUNT_TOTAL_CHARGE_FIXED:
                case DISCOUNT_TOTAL_CHARGE_PERCENT:
                case FREE_DELIVERY_ART:
                case DISCOUNT_TOTAL_CHARGE_FIXED_ART:
                case DISCOUNT_TOTAL_CHARGE_PERCENT_ART:
                    consultationDiscountLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.VISIBLE);
                    // FREE_DELIVERY hides the separator under the discount row.
                    discountLayoutSeparator.setVisibility(promoCode.type == PromoCode.PromoCodeType.FREE_DELIVERY ?
                            View.GONE : View.VISIBLE);
                    lblDiscountTitle.setText(promoCode.title);
                    lblDiscountAmount.setText(promoCode.value);
                    break;

                case DISCOUNT_CONSULTATION_CHARGE_FIXED:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
                case DISCOUNT_CONSULTATION_CHARGE_FIXED_ART:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT_ART:
                    discountLayout.setVisibility(View.GONE);
                    discountLayoutSeparator.setVisibility(View.GONE);
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(promoCode.title);
                    lblConsultationDiscountValue.setText(promoCode.value);
                    break;
                default:
                    break;
            }

            // After-tax promos move from the upper discount row to the lower one.
            if (promoCode.isApplyPromoAfterTax) {
                discountLayout.setVisibility(View.GONE);
                lowerDiscountLayout.setVisibility(View.VISIBLE);
                lblLowerDiscountTitle.setText(promoCode.title);
                lblLowerDiscountAmount.setText(promoCode.value);
            }
        } else {
            lblDiscountTitle.setText("");
            lblDiscountAmount.setText("");
            discountLayout.setVisibility(View.GONE);

            lblLowerDiscountTitle.setText("");
            lblLowerDiscountAmount.setText("");
            lowerDiscountLayout.setVisibility(View.GONE);
            consultationDiscountLayout.setVisibility(View.GONE);
            discountLayoutSeparator.setVisibility(View.GONE);

            // Without a promo, BIN discounts fill the same rows. A bill discount overwrites a
            // delivery discount's title and amount, because both use lblDiscountTitle and
            // lblDiscountAmount.
            BinDiscount binDiscount = bookingInfo.binDiscount;
            if (binDiscount != null) {
                if (Utility.isNotEmpty(binDiscount.deliveryDiscountLabel)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.deliveryDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.deliveryDiscount);
                }

                if (!TextUtils.isEmpty(binDiscount.billDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountLayoutSeparator.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.billDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.billDiscount);
                }

                if (!TextUtils.isEmpty(binDiscount.consultationDiscount)) {
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(binDiscount.consultationDiscountLabel);
                    lblConsultationDiscountValue.setText(binDiscount.consultationDiscount);
                }

                if (Utility.isNotEmpty(binDiscount.getBinServiceDiscountLabel())) {
                    rlBinServiceDisountInfo.setVisibility(View.VISIBLE);
                    tvBinDiscountServiceInfo.setText(binDiscount.getBinServiceDiscountLabel());
                    tvBinDiscountValue.setText(binDiscount.getBinServiceDiscount());
                }
            }


            // Confirm Order - Promo Code
            btnApply.setActivated(false);
            btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApply.setTextColor(context.getResources().getColor(R.color.white));
            btnApply.setTypeface(Typeface.DEFAULT);
            btnApply.setAllCaps(true);
            btnApply.setText(R.string.apply);
            btnApply.setGravity(Gravity.CENTER);

            btnApplyVN.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.white));
            btnApplyVN.setTypeface(Typeface.DEFAULT);
            btnApplyVN.setAllCaps(true);
            btnApplyVN.setText(R.string.apply);
            btnApplyVN.setGravity(Gravity.CENTER);

            int getColorHint = R.color.grey4_color;
            int txtHintPromo = R.string.lbl_coporate_identifier;
            int txtPlaceholderHintPromo = R.string.enter_promo_code;
            // A promo that is present but not shown as applied paints the hint red with the
            // wrong-code text. No promo clears both fields.
            if (promoCode != null) {
                getColorHint = R.color.red_color;
                txtHintPromo = R.string.wrong_promo_code;
                txtPlaceholderHintPromo = R.string.wrong_promo_code;
            } else {
                txtCorporateIdentifier.setText("");
                txtCorporateIdentifierVN.setText("");
            }

            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(getColorHint));
            txtCorporateIdentifier.setHint(txtHintPromo);

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(getColorHint));
            txtCorporateIdentifierVN.setHint(txtPlaceholderHintPromo);
        }

        // An auto-applied code is shown with Remove, overriding whatever the branches above set.
        if (bookingInfo.getAutoAppliedPromoCode() != null && !bookingInfo.getAutoAppliedPromoCode().isEmpty()) {
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifier.setHint("");
            txtCorporateIdentifier.setText(bookingInfo.getAutoAppliedPromoCode());

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifierVN.setHint("");
            txtCorporateIdentifierVN.setText(bookingInfo.getAutoAppliedPromoCode());

            btnApply.setActivated(true);
            btnApply.setBackgroundResource(0);
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApply.setTypeface(Typeface.DEFAULT_BOLD);
            btnApply.setAllCaps(false);
            btnApply.setText(R.string.remove);
            btnApply.setGravity(Gravity.BOTTOM);

            btnApplyVN.setBackgroundResource(0);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApplyVN.setTypeface(Typeface.DEFAULT_BOLD);
            btnApplyVN.setAllCaps(false);
            btnApplyVN.setText(R.string.remove);
            btnApplyVN.setGravity(Gravity.BOTTOM);
        }

        // note to driver
        if (!TextUtils.isEmpty(bookingInfo.noteToDriver)) {
            etNote.setText(bookingInfo.noteToDriver);
            txtNoteToDriverVn.setText(bookingInfo.noteToDriver);
        }


        if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
            // With child bookings, the summed totals are shown with a fixed "$ " prefix and two
            // decimals. Example: 10 plus 0.9 gives "$ 10.90".
            tvTotalIncl.setText(String.format("$ %.2f", bookingInfo.sumGrandTotal + bookingInfo.sumTaxFee));
        } else {
            // booking without child bookings
            double total = bookingInfo.getGrandTotalCreditCard();
            // Otherwise the credit-card total plus the tax fee, in the app's money format.
            if (bookingInfo.getTaxInfo() != null) {
                total += bookingInfo.getTaxInfo().getFee();
            }
            tvTotalIncl.setText(Utility.getMoneyFormatted(total));
        }


        InsurancePaymentInfo paymentInfo = bookingInfo.aiaCorporate;


        if (paymentInfo != null) {

            if (bookingInfo.isTextBased()
                    && bookingInfo.getServiceType() != 20) {
                groupTextBasedAIABenefit.setVisibility(View.VISIBLE);
            } else {
                //scheme info
                if (!TextUtils.isEmpty(paymentInfo.profileScheme))
                    groupInsuranceScheme.setVisibility(View.VISIBLE);

                groupInsurancePaymentInfo.setVisibility(View.VISIBLE);

                lblInsuranceScheme.setText(paymentInfo.profileScheme);

                // Waived consultation and medication rows take the profile's name when the insurer
                // waives that charge, and the generic label otherwise.
                if (paymentInfo.isWaiveConsultCharge)
                    lblTextWaiveConsultationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveConsultationFee.setText(R.string.waive_consultation);

                if (paymentInfo.isWaiveMedicationCharge)
                    lblTextWaiveMedicationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveMedicationFee.setText(R.string.waive_medication);

                //benefit
                int hideSections = 0;
                if (!TextUtils.isEmpty(paymentInfo.benefits)) {
                    groupInsuranceBenefit.setVisibility(View.VISIBLE);

                    if (Utility.isNotEmpty(paymentInfo.subscriptionProfileName))
                        tvInsuranceBenefitTitle.setText(paymentInfo.subscriptionProfileName);
                    else
                        tvInsuranceBenefitTitle.setText(bookingInfo.getProfileName(getContext()));

                    tvInsuranceBenefit.setText(paymentInfo.benefits);
                } else {
                    groupInsuranceBenefit.setVisibility(View.GONE);
                    hideSections++;
                }

                //copay
                if (!TextUtils.isEmpty(paymentInfo.coPay)) {
                    groupInsuranceCoPay.setVisibility(View.VISIBLE);
                    tvInsuranceCoPay.setText(paymentInfo.coPay);
                } else {
                    groupInsuranceCoPay.setVisibility(View.GONE);
                    hideSections++;
                }

                //excess
                if (!TextUtils.isEmpty(paymentInfo.excess)) {
                    groupInsuranceExcess.setVisibility(View.VISIBLE);
                    tvInsuranceExcess.setText(paymentInfo.excess);
                } else {
                    groupInsuranceExcess.setVisibility(View.GONE);
                    hideSections++;
                }

                //discount
                if (!TextUtils.isEmpty(paymentInfo.corporateDiscountName) && !TextUtils.isEmpty(paymentInfo.corporateDiscountValue)) {
                    groupInsuranceDiscount.setVisibility(View.VISIBLE);
                    tvInsuranceDiscountName.setText(paymentInfo.corporateDiscountName);
                    tvInsuranceDiscountValue.setText(paymentInfo.corporateDiscountValue);
                } else {
                    groupInsuranceDiscount.setVisibility(View.GONE);
                    hideSections++;
                }

                //insurance payment info
                if (!TextUtils.isEmpty(paymentInfo.billAmount) && !TextUtils.isEmpty(paymentInfo.billLabel)) {
                    groupInsuranceAIAHomeBaseFees.setVisibility(View.VISIBLE);
                    tvInsuranceAIAHomeBaseBillTitle.setText(paymentInfo.billLabel);
                    tvInsuranceAIAHomeBaseBillCompany.setText(paymentInfo.billCompanyName);
                    tvInsuranceAIAHomeBaseBillAmount.setText(paymentInfo.billAmount);
                } else {
                    groupInsuranceAIAHomeBaseFees.setVisibility(View.GONE);
                    hideSections++;
                }

                // Five sub-sections can each add one. When all five are hidden, the whole
                // insurance group is hidden.
                if (hideSections == 5) //if all child items are hidden
                    groupInsurancePaymentInfo.setVisibility(View.GONE);
            }
        } else {
            if (bookingInfo.isTextBased()
                    && bookingInfo.getServiceType() != 20) {
                // hide top divider if no AIA payment info when booking text-based visit.
                grandTotalTopDivider.setVisibility(View.GONE);
            }

            //hide fields
            groupInsuranceScheme.setVisibility(View.GONE);
            groupInsurancePaymentInfo.setVisibility(View.GONE);
            lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
            lblTextWaiveMedicationFee.setText(R.string.waive_medication);
        }


        // Packages and services are added after the medicine rows built above. The goods section
        // comes last because it can disable the payment buttons.
        updatePackagePrescriptions();
        updateMedicalServices();

        onCdmpUISetup();

        updateGoodsLayout();
    }

    public void showDetailPaymentInfo() {
        // When a booking exists, the card row is refreshed and the change-address link is shown.
        if (bookingInfo != null) {
            ProfileInfo profileInfo = new ProfileInfo();
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            fillupSelectedCardInfo();

            lblChangeAddress.setVisibility(View.VISIBLE);
        } else {
            lblChangeAddress.setVisibility(View.GONE);
            checkAndTogglePromoCodeLayout();
        }
    }

    public void fillupSelectedCardInfo() {
        paymentMethodLayout.setVisibility(View.VISIBLE);
        // With an amount due and saved cards, the chosen card and its icon are shown with the
        // change link, and the BIN note appears when the booking has a BIN discount.
        if (bookingInfo != null && bookingInfo.getGrandTotalPayment() > 0 && Utility.isNotEmpty(cardInfoList)) {
            fillupChooseCardInfo();
            imgCardImg.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            txtChangePaymentMethod.setVisibility(View.VISIBLE);
            txtAddPaymentMethod.setVisibility(View.GONE);
            updatePayNowButtonTitle();
            if (bookingInfo.binDiscount != null) {
                lblBinDiscountDesc.setVisibility(View.VISIBLE);
            } else {
                lblBinDiscountDesc.setVisibility(View.GONE);
            }
        } else {
            updatePayNowButtonTitle();
            // Nothing to pay hides all payment rows. An amount due with no cards shows an empty
            // card row and the add link.
            if (bookingInfo.getGrandTotalPayment() <= 0) {
                paymentMethodLayout.setVisibility(View.GONE);
                selectCardUILayout.setVisibility(View.GONE);
                txtAddPaymentMethod.setVisibility(View.GONE);
                cardInfoLayout.setVisibility(View.GONE);
            } else {
                imgCardImg.setVisibility(View.GONE);
                txtAddPaymentMethod.setVisibility(View.VISIBLE);
                cardInfoLayout.setVisibility(View.VISIBLE);
                lblCardInfo.setText("");
            }
            txtChangePaymentMethod.setVisibility(View.GONE);
            lblBinDiscountDesc.setVisibility(View.GONE);
        }
        lblChangeAddress.setVisibility(bookingInfo != null ? View.VISIBLE : View.GONE);
        checkAndTogglePromoCodeLayout();
    }

    public void fillupChooseCardInfo() {
        // Without a typed selection, the last card flagged default in the list is chosen, because
        // the loop doesn't stop at the first match.
        if ((selectedCardInfo == null || TextUtils.isEmpty(selectedCardInfo.getType()))
                && cardInfoList != null) {
            for (CardInfo cardInfo : cardInfoList) {
                if (cardInfo.isDefault()) {
                    selectedCardInfo = cardInfo;
                }
            }
        }

        // A selection fills both card rows and re-enables payment, subject to the goods rule in
        // setPaymentButtonsEnable.
        if (selectedCardInfo != null) {
            lblPayNow.setEnable(true);
            fillCards(selectedCardInfo);
            onSetupUIChooseCardInfo(selectedCardInfo);
            setPaymentButtonsEnable(true);
        }
    }

    /**
     * Adds a view for each prescription with status value 0 or 1 and records whether any was added.
     */
    public void showMedicicationDetail(boolean status) {
        hasSelectedMedicine = false;
        List<PrescriptionInfo> prescriptionInfoList = bookingInfo.getPrescriptionInfos();
        int countOfGoodMedication = 0;
        if (prescriptionInfoList != null && prescriptionInfoList.size() > 0) {
            for (int i = 0, size = prescriptionInfoList.size(); i < size; i++) {
                if (prescriptionInfoList.get(i).getStatusValue() == 0
                        || prescriptionInfoList.get(i).getStatusValue() == 1) {
                    // The status flag is passed to the widget unchanged.
                    medicineDetailLayout.addView(mWidget.getPrescriptionGroupView(null, prescriptionInfoList.get(i), status));
                    countOfGoodMedication = countOfGoodMedication + 1;
                }
            }
        }
        this.hasSelectedMedicine = countOfGoodMedication > 0 ? true : false;

    }

    private void updatePackagePrescriptions() {
        if (bookingInfo != null && bookingInfo.packagePrescriptions != null
                && bookingInfo.packagePrescriptions.size() > 0) {
            int countOfGoodMedication = 0;
            for (PackagePrescription packagePrescription : bookingInfo.packagePrescriptions) {
                // Only packages with status value 0 or 1 are added. Any such package makes the
                // medicine section visible and refreshes the subtotal, even when there are no
                // prescriptions.
                if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                    medicineDetailLayout.addView(getPackagePrescriptionView(packagePrescription, medicineDetailLayout));
                    countOfGoodMedication++;
                }
            }
            if (countOfGoodMedication > 0) {
                medicineLayout.setVisibility(View.VISIBLE);
                medicineDetailLayout.setVisibility(View.VISIBLE);
                lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            }
        }
    }

    private void hideGST() {
        // Hides the total, GST, insurance total and goods GST rows together, and relabels the
        // grand total.
        rlChargeLayout.setVisibility(View.GONE);
        rlGstLayout.setVisibility(View.GONE);
        rlInsurancePaymentGroup.setVisibility(View.GONE);
        lblTextGrandTotal.setText(getString(R.string.grand_total2));
        layoutGoodsGST.setVisibility(View.GONE);
    }

    private View getPackagePrescriptionView(PackagePrescription packagePrescription, ViewGroup parent) {
        View packageView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, parent, false);
        TextView packageName = packageView.findViewById(R.id.tvPackageName);
        TextView packagePrice = packageView.findViewById(R.id.tvPackagePrice);
        ViewGroup packageItems = packageView.findViewById(R.id.contentView);

        packageName.setText(packagePrescription.name);
        packagePrice.setVisibility(View.VISIBLE);
        packagePrice.setText(Utility.getMoneyFormatted(packagePrescription.amount));

        if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
            int xSpace = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (PrescriptionInfo prescriptionInfo : packagePrescription.medications) {
                // Each medicine line is HTML: the name, a line break, then the quantity label and
                // value in bold.
                View inlineText = mWidget.createInlineTextItem(String.format("%s <br></br> <b>%s %s </b>",
                        prescriptionInfo.getName(), context.getString(R.string.text_quantity),
                        Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
                packageItems.addView(inlineText);
                ((LinearLayout.LayoutParams) inlineText.getLayoutParams()).topMargin = xSpace;
            }
        }
        return packageView;
    }

    private void updateMedicalServices() {
        // Rebuilt from scratch on each redraw. Only services and package services with status
        // value 0 or 1 are added.
        medicalServicesLayout.removeAllViews();
        if (bookingInfo != null) {
            boolean isShowInBill = (bookingInfo.medicalServiceType != null) && bookingInfo.medicalServiceType.showInBill;
            if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
                int countOfGoodMedicalServices = 0;
                for (MedicalService medicalService : bookingInfo.medicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        medicalServicesLayout.addView(mWidget.getMedicalServiceView(medicalService, medicalServicesLayout, isShowInBill));
                        countOfGoodMedicalServices++;
                    }
                }
                if (countOfGoodMedicalServices > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }

                if (bookingInfo.isWaiveMedicalServices) {
                    waivedMedicalServicesLayout.setVisibility(View.VISIBLE);
                    lblWaiveMedicalServicesFee.setText(Utility.getWaivedMoneyFormatted(bookingInfo.waiveMedicalServicesFee));
                } else {
                    waivedMedicalServicesLayout.setVisibility(View.GONE);
                }
            } else {
                groupMedicalServices.setVisibility(View.GONE);
            }
            if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
                int cntPackageServices = 0;
                for (PackageMedicalService medicalService : bookingInfo.packageMedicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        medicalServicesLayout.addView(mWidget.getPackageMedicalServiceView(medicalService,
                                medicalServicesLayout, isShowInBill));
                        cntPackageServices++;
                    }
                }
                if (cntPackageServices > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }
            }
            lblMedicalServicesSubTotal.setText(Utility.getMoneyFormatted(bookingInfo.calculateServiceSubTotal()));

            // The service-type row is added last, when it is billed and priced above zero.
            if (isShowInBill && bookingInfo.medicalServiceType.price > 0) {
                medicalServicesLayout.addView(mWidget.getMedicalServiceTypeView(bookingInfo.medicalServiceType,
                        medicalServicesLayout));
            }
        }
    }

    private void updatePayNowButtonTitle() {
        if (bookingInfo != null) {
            double grandTotal = bookingInfo.getGrandTotalPayment();
            // Title priority: the text-based proceed label, the confirm label for a zero total,
            // Continue for Vietnam and Cambodia, the proceed label when a card is selected, and
            // otherwise the add-card label.
            if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
                lblPayNow.setText(R.string.text_proceed);
            } else if (grandTotal == 0) {
                lblPayNow.setText(R.string.label_confirm);
            } else if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
                lblPayNow.setText(R.string.Continue);
            } else if (this.selectedCardInfo != null) {
                lblPayNow.setText(R.string.text_proceed);
            } else {
                lblPayNow.setText(R.string.proceed_add_card);
            }
        }
    }

    private boolean isConsultedOrRebuyMeds() {
        // True for a consulted booking (status value 4), or for a status-5 booking that is a
        // medication rebuy.
        return bookingInfo.getStatusValue() == 4 ||
                (bookingInfo.getStatusValue() == 5 &&
                        bookingInfo.isResetMedication);

    }

    private void setWaivedMedicationLayout() {
        if (bookingInfo.isWaiveMedicationFee()) {
            waivedMedicationLayout.setVisibility(View.VISIBLE);
            lblWaiveMedicationFee.setText("("
                    + Utility.getMoneyFormatted(bookingInfo.getWaiveMedicationFee()) + ")");
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
        } else {
            waivedMedicationLayout.setVisibility(View.GONE);
        }
    }

    private double calculateMedicationSubTotal() {
        // Example: prescriptions 50, waived 10, packages 20 give 60. Prescriptions 5 and waived 10
        // with no packages would give -5, which is raised to 0.
        double medicationSubTotal = bookingInfo.getTotalCostPrescription() -
                (bookingInfo.isWaiveMedicationFee()
                        ? bookingInfo.getWaiveMedicationFee()
                        : 0)
                + bookingInfo.subTotalCostPackagePrescriptions;

        return medicationSubTotal < 0 ? 0 : medicationSubTotal;
    }

    private void togglePromoCodeLayout(boolean isShowLayout, boolean isShowActions) {
        // A shown layout with actions disabled keeps the code visible but locked. The disabled
        // field is what makes the Apply buttons act as Remove.
        if (isShowLayout) {
            groupPromoCode.setVisibility(View.VISIBLE);
            groupPromoCode.setEnabled(isShowActions);
            txtCorporateIdentifier.setEnabled(isShowActions);
            txtCorporateIdentifierVN.setEnabled(isShowActions);
            promoCodeLine.setVisibility(isShowActions ? View.VISIBLE : View.GONE);
            btnApply.setVisibility(View.VISIBLE);
            layoutDeliveryPromoCode.setVisibility(View.VISIBLE);
        } else {
            groupPromoCode.setVisibility(View.GONE);
            layoutDeliveryPromoCode.setVisibility(View.GONE);
        }
    }

    private void checkAndTogglePromoCodeLayout() {
        if (bookingInfo != null) {
            if (!bookingInfo.allowPromoCode) {
                togglePromoCodeLayout(false, false);
            } else if (bookingInfo.getGrandTotalPayment() <= 0 && bookingInfo.getPromoCode() == null) {
                togglePromoCodeLayout(false, false);
            } else {
                // Actions stay enabled only with no code, or with a code that is reusable and not
                // applied. A zero total hides the section unless a code is present.
                togglePromoCodeLayout(true, bookingInfo.getPromoCode() == null
                        || (!bookingInfo.getPromoCode().isApplied && bookingInfo.getPromoCode().reusable));
            }
        } else {
            togglePromoCodeLayout(false, false);
        }
    }

    private void fillCards(CardInfo cardInfo) {
        // Types are matched without regard to case. An unknown type leaves the row's icon and text
        // as they were.
        if (cardInfo.getType().equalsIgnoreCase("PayPal")) {
            imgCardImg.setImageResource(R.drawable.ic_paypal);
            lblCardInfo.setText(cardInfo.getEmail());
        } else if (cardInfo.getType().equalsIgnoreCase("Visa")) {
            imgCardImg.setImageResource(R.drawable.icon_card_visa);
            lblCardInfo.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("MasterCard") || cardInfo.getType().equalsIgnoreCase("Master")) {
            imgCardImg.setImageResource(R.drawable.icon_card_master);
            lblCardInfo.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("Acme") || cardInfo.getType().equalsIgnoreCase("PAYNOW")) {
            imgCardImg.setImageResource(R.drawable.ic_acme);
            lblCardInfo.setText(String.format(getString(R.string.title_paynow_pascal)));
        }
    }

    private void onSetupUIChooseCardInfo(CardInfo cardInfo) {
        // Same mapping as fillCards, but for the picker row. The icon is made visible in every
        // case.
        if (cardInfo.getType().equalsIgnoreCase("PayPal")) {
            imgCard.setImageResource(R.drawable.ic_paypal);
            lblSelectCardAutoComplete.setText(cardInfo.getEmail());
        } else if (cardInfo.getType().equalsIgnoreCase("Visa")) {
            imgCard.setImageResource(R.drawable.icon_card_visa);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("MasterCard") || cardInfo.getType().equalsIgnoreCase("Master")) {
            imgCard.setImageResource(R.drawable.icon_card_master);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("Acme") || cardInfo.getType().equalsIgnoreCase("PAYNOW")) {
            imgCard.setImageResource(R.drawable.ic_acme);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.title_paynow_pascal)));
        }
        imgCard.setVisibility(View.VISIBLE);
    }

    private void onCdmpUISetup() {
        CdmpPackage cdmpPackage = bookingInfo.getCdmpPackage();

        if (cdmpPackage != null && cdmpPackage.isSelected()) {
            String condition;
            // Pro-rated packages append the upgrade text to the condition.
            if (cdmpPackage.isProRated()) {
                condition = cdmpPackage.getCondition(" " + getString(R.string.x_upgrade));
            } else {
                condition = cdmpPackage.getCondition();
            }
            tvCdmpPackageName.setText(cdmpPackage.getCdmpProgramBenefitName());
            lnCdmpGroup.setVisibility(View.VISIBLE);
            tvCdmpCondition.setText(condition);
            tvCdmpValue.setText(Utility.getMoneyFormatted(cdmpPackage.getTotalAmount()));
            vCdmpLine.setVisibility(View.VISIBLE);
        } else {
            lnCdmpGroup.setVisibility(View.GONE);
        }
    }


    private void conCompleteBooking(NetworkResponse<BookingInfo> response) {
        // The tracking properties are rebuilt and the buttons re-enabled before routing, so every
        // branch starts from enabled buttons.
        onUpdateTrackingProperty();
        setPaymentButtonsEnable(true);

        switch (response.errorCode) {
            case 0:
                bookingInfoComplete = response.data;
                if (bookingInfoComplete != null) {

                    // The new profile flag is copied into bookingInfo, so the next snapshot in
                    // processCompleteBooking matches the server.
                    bookingInfo.setProfileUpdated(bookingInfoComplete.isProfileUpdated());
                    // check does the booking info got update for the profile info
                    if (isLastProfileUpdated != bookingInfoComplete.isProfileUpdated()) {
                        showAlertProfileUpdate();
                    } else if(bookingInfoComplete.getGrandTotalPayment() > 0.0) {

                        // With an amount due: a Vietnamese pickup goes to PaymentDetailsVN, other
                        // Vietnamese orders and Cambodia go to ConfirmPaymentMethod, Acme opens
                        // the gateway, a PayPal payment is paid through the presenter, and other
                        // methods open the web payment.
                        if(MasterDataUtils.getInstance().isVietnameseUser()){
                            if(pharmacyPickup != null){
                                pushFragment(ConfirmOrderFragment.class.getName(), PaymentDetailsVN.newInstance(bookingInfoComplete), PaymentDetailsVN.class.getName() + " Payment Details VN", 0, true, false);
                            } else {
                                ConfirmPaymentMethod confirmPaymentMethodFragment = ConfirmPaymentMethod.newInstance(bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, bookingInfo.getNumberOfMedsAndPackages() == 0, bookingJson, historyInfo == null ? false : true);
                                pushFragment(layerId, confirmPaymentMethodFragment, layerId + " Confirm Payment Method", 0, true, false);
                            }
                        } else if(MasterDataUtils.getInstance().isCambodiaUser()){
                            // Cambodia
                            ConfirmPaymentMethod confirmPaymentMethodFragment = ConfirmPaymentMethod.newInstance(bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, bookingInfo.getNumberOfMedsAndPackages() == 0);
                            pushFragment(layerId, confirmPaymentMethodFragment, layerId + " Confirm Payment Method", 0, true, false);
                        } else if (Objects.equals(selectedCardInfo.getPaymentMethodType(), "Acme")) {
                            mPresenter.getAcmeGatewayUrl(bookingInfoComplete.getBookingId());
                        } else
                        if (Utility.isNotEmpty(bookingInfoComplete.getPaymentInfoList())) {
                            PaymentInfo paymentInfo = bookingInfoComplete.getPaymentInfoList().get(0);
                            if (paymentInfo.getCardInfo().isFromPaypal()) {
                                setPaymentButtonsEnable(false);
                                onToggleLoading(true);
                                // The PayPal payment is started after 100 ms, with loading shown
                                // and the buttons disabled.
                                new Handler().postDelayed(() -> mPresenter.onPaymentInfo(bookingInfoComplete), 100);
                            } else {
                                callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                            }
                        }

                    } else {
                        // Nothing to pay: the same completion screens as onPayConsultSuccess are
                        // shown, and the lockdown is cleared.
                        if (bookingInfoComplete.getServiceType() != 4) {
                            boolean isReplacePlan = historyInfo == null;
                            popupAllFragments();
                            setCurrentLayer("CONSULTED_COMPLETE");

                            if (isReplacePlan && !bookingInfo.isResetMedication) {
                                pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                            } else {
                                pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", isReplacePlan, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                            }
                        } else {
                            popupAllFragments();
                            ConfirmART frag = ConfirmART.newInstance(true);
                            setCurrentLayer("LAYER_BOOKING");
                            setFragment("LAYER_BOOKING");
                            pushFragment("CONSULTED_COMPLETE", frag, "CONSULTED_COMPLETE Payment Complete", 0, true, false);
                        }

                        SharedManager.getInstance().putLong("key_payment_lockdown_timer", 0L);
                    }

                    // The stored countdown date is reset, except for medication-reset bookings.
                    if (!bookingInfo.isResetMedication) {
                        Utility.resetCountDownDate(context, bookingInfo);
                    }
                }
                break;
            case 417:
                // Error code 417 opens the web payment page.
                callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                break;
            case 460: // Self Collection Activate Error
                DialogOK2.DialogBuilder dialogOK2Builder = new DialogOK2.DialogBuilder(requireContext());
                dialogOK2Builder.setTitle(getString(R.string.prescription));
                dialogOK2Builder.setContent(getString(R.string.selft_collection_activate_error));
                dialogOK2Builder.show();
                break;
            default:
                // Other error codes stop the lockdown ticker, unlock the controls and show the
                // server's message.
                if (lockdownHandler != null) {
                    lockdownHandler.removeCallbacks(lockdownRunnable);
                    lockdownHandler = null;
                }

                setEnableAfterCountDown();

                showMessage(getString(R.string.alert), response.message);
                break;
        }
    }

    private CalculationCostRequest getDeliveryCalculationCostRequest() {
        CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(),
                null);
        request.setCardId(selectedCardInfo != null ? selectedCardInfo.getId() : "");
        request.setPaymentMethod(selectedCardInfo != null ? selectedCardInfo.getPaymentMethodType() : null);
        // Collection type 2 is sent as deliver, and every other value, including 0 and 1, as
        // express.
        request.setDeliveryType(collectionType == 2 ? "deliver" : "express");
        request.setDeliveryAddressId(bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "");
        String timeSlotId = "";
        String deliveryDate = "";
        if (bookingInfo.getTimeSlotInfo() != null) {
            timeSlotId = bookingInfo.getTimeSlotInfo().getId();
            deliveryDate = bookingInfo.getTimeSlotInfo().getDate();
        }
        request.setDeliveryTimeslotId(timeSlotId);
        request.setDeliveryDate(deliveryDate);
        return request;
    }

    private void setPaymentButtonsEnable(boolean b) {
        // Deletable goods in a goods detail list force both buttons off, whatever value is asked
        // for.
        b = (bookingInfo.getMarketplaceFee() == null || bookingInfo.getMarketplaceFee().getDetailList() == null || !hasCanDelGoods) && b;
        lblPayNow.setEnable(b);
        lblComplete.setEnabled(b);
    }

    private void onOpenSelectCard() {
        // The PayPal flow goes straight to Drop-in. Otherwise the picker panel slides up and the
        // menu is hidden.
        if(Utility.isPaypalFlow()){
            DropInRequest dropInRequest = new DropInRequest();
            dropInRequest.setPayPalRequest(new PayPalVaultRequest());
            dropInClient.launchDropIn(dropInRequest);
        }else{
            setMenuVisibility(false, 0, getString(R.string.medication_service), 0);

            // set the current layout as visible
            selectCardUILayout.setVisibility(View.VISIBLE);

            Animation slideUpAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
            selectCardUILayout.startAnimation(slideUpAnimation);

            setTitleBar();
            if(Utility.isNotEmpty(cardInfoList))
                lblSelectCardTitle.setText(R.string.select_card);
            else
                lblSelectCardTitle.setText(R.string.no_billing_address);
        }
    }

    private void showAlertProfileUpdate() {
        // Its OK recalculates the page through onRefreshConfirmPage.
        DialogOK2.DialogBuilder dialogOK2 = new DialogOK2.DialogBuilder(requireContext());
        dialogOK2.setTitle(getString(R.string.your_payment_details_have_));
        dialogOK2.setContent(getString(R.string.based_on_your_request_));
        dialogOK2.setDialogListener(() -> onRefreshConfirmPage(null));
        dialogOK2.show();
    }

    private void logToMixpanel(){
        // Mix panel track event Payment
        EventProperty eventProperty = new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName())
                .put("Delivery Address", bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddress() : "")
                .put("Delivery Date", !bookingInfo.isExpressDelivery() && deliveryInfo != null ? deliveryInfo.getDate() : "null")
                .put("Delivery Timeslot", bookingInfo.isExpressDelivery() ? "Express" : deliveryInfo == null ? "null" : Utility.getTimeSlotTimeRange(deliveryInfo))
                .put("Note to Driver", bookingInfo.noteToDriver)
                .put("Payment Method Type", selectedCardInfo != null ? selectedCardInfo.getType() : "")
                .put("Amount Payable", bookingInfo.getGrandTotalPayment())
                .put("Promo Code", getPromoCode(bookingInfo));

        TrackingService.logAnalyticsToMixpanel("Viewed Payment Detail Page", eventProperty);

    }

    private String getPromoCode(BookingInfo bookingInfo){
        // Order: the upfront code, then a non-empty auto-applied code, then the booking's promo
        // name, otherwise an empty string.
        if(upfrontPromoCode!=null)
            return upfrontPromoCode.name;
        else if(bookingInfo.getAutoAppliedPromoCode()!=null && !bookingInfo.getAutoAppliedPromoCode().isEmpty())
            return bookingInfo.getAutoAppliedPromoCode();
        else if(bookingInfo.getPromoCode() != null)
            return bookingInfo.getPromoCode().name;
        else
            return "";
    }

    public void showBottomSheetDialogSelectPaymentMethod(Context context) {
        // Each option dismisses the sheet first. PayPal opens the card picker, and Acme selects
        // Acme through the presenter. Dismissing by any route clears the field.
        bottomSheetDialogSelectPaymentMethod = new BottomSheetDialogSelectPaymentMethod(context, R.style.SelectPaymentMethodDialogTheme);
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.llPaypal).setOnClickListener(view -> {
            dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod);
            onOpenSelectCard();
        });
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.llAcme).setOnClickListener(view -> {
            dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod);
            updateAcmeAsPaymentMethod();
        });
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.iv_ImgClose).setOnClickListener(view -> dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod));
        bottomSheetDialogSelectPaymentMethod.setOnDismissListener(dialog -> {
            bottomSheetDialogSelectPaymentMethod = null;
        });
        bottomSheetDialogSelectPaymentMethod.show();
    }

    private void dismissBottomSheetDialogSelectPaymentMethod(BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod) {
        if (bottomSheetDialogSelectPaymentMethod != null) {
            bottomSheetDialogSelectPaymentMethod.dismiss();
        }
    }

    private void updateAcmeAsPaymentMethod() {
        // The selection is cleared before the presenter call, so the choice comes back through the
        // presenter's reply.
        selectedCardInfo = null;
        mPresenter.getAcmeAsPaymentMethod();
    }

    private void updateGoodsLayout() {
        // Without goods, the buttons are re-enabled and the section is hidden. Otherwise the rows
        // are rebuilt and the goods totals, delivery fee and GST are filled.
        if (bookingInfo == null || bookingInfo.getMarketplaceFee() == null
                || bookingInfo.getMarketplaceFee().getDetailList() == null
                || bookingInfo.getMarketplaceFee().getDetailList().isEmpty()) {
            setPaymentButtonsEnable(true);
            layoutGoodsInfo.setVisibility(View.GONE);
            return;
        }
        layoutGoodsInfo.setVisibility(View.VISIBLE);
        layoutGoods.removeAllViews();
        for (BookingInfo.MarketplaceFee.DetailList info : bookingInfo.getMarketplaceFee().getDetailList()) {
            layoutGoods.addView(getGoodsLayoutView(layoutGoodsInfo, info));
        }

        BookingInfo.MarketplaceFee marketplaceFee = bookingInfo.getMarketplaceFee();
        tvSubTotalGoods.setText(Utility.getMoneyFormatted(marketplaceFee.getTotalItemFee()));
        if (marketplaceFee.isNeedDeliveryFee()) {
            layoutGoodsDeliver.setVisibility(View.VISIBLE);
            tvGoodsDelivery.setText(Utility.getMoneyFormatted(marketplaceFee.getDeliveryFee()));
        } else {
            layoutGoodsDeliver.setVisibility(View.GONE);
        }
        tvTotalGoodsCharge.setText(Utility.getMoneyFormatted(marketplaceFee.getStandardFee()));
        tvGoodsGST.setText(Utility.getMoneyFormatted(marketplaceFee.getTaxFee()));
        lblGoodsGST.setText(getString(R.string.gst) + " (" + Utility.formatNumber(marketplaceFee.getTaxRate()) + "%)");
        tvGoodsTotalIncl.setText(Utility.getMoneyFormatted(marketplaceFee.getTotalAmount()));
    }

    private View getGoodsLayoutView(LinearLayout containerLLayout, BookingInfo.MarketplaceFee.DetailList bean) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_layout_market_receipt_goods, containerLLayout, false);
        RelativeLayout layoutItem = root.findViewById(R.id.layoutItem);
        ImageView ivCover = root.findViewById(R.id.ivCover);
        TextView tvName = root.findViewById(R.id.tvName);
        TextView tvDescribe = root.findViewById(R.id.tvDescribe);
        TextView tvNum = root.findViewById(R.id.tvNum);
        TextView tvSalesPrice = root.findViewById(R.id.tvSalesPrice);
        TextView tvOriginalPrice = root.findViewById(R.id.tvOriginalPrice);
        TextView tvNumOld = root.findViewById(R.id.tvNumOld);
        TextView tvTips = root.findViewById(R.id.tvTips);
        ImageView btnDel = root.findViewById(R.id.btnDel);

        // A changed quantity shows the old value struck through, with the remark beside it.
        tvNumOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        int padding = (int) getResources().getDimension(R.dimen.dp_8);
        layoutItem.setPadding(0,padding,0,padding);
        Utility.loadImage(requireActivity(),bean.getCoverImage(),ivCover);
        tvName.setText(bean.getBrand());
        tvDescribe.setText(bean.getName());
        if (!TextUtils.isEmpty(bean.getPreFixQuantity())) {
            tvNumOld.setVisibility(View.VISIBLE);
            tvNumOld.setText(bean.getPreFixQuantity());
            tvNum.setText(bean.getQuantity() + "");
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(bean.getRemark());
        } else {
            tvNumOld.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            tvNum.setText(bean.getQuantity() + "");
        }
        // A deletable item sets hasCanDelGoods and disables payment until the item is deleted.
        if (bean.isCanDelete()) {
            hasCanDelGoods = true;
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(bean.getRemark());
            btnDel.setVisibility(View.VISIBLE);
            setPaymentButtonsEnable(false);
        }
        tvSalesPrice.setText(Utility.getMoneyFormatted(bean.getItemFee()));
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marketPresenter.deleteProduct(bean.getId());
            }
        });
        return root;
    }

    private void showSoldout(String text) {
        // Cannot be dismissed by back or outside taps. The continue button does nothing else, and
        // the checkout button has no action.
        DialogVerticalButton.DialogBuilder builder = new DialogVerticalButton.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.item_sold_out))
                .setContent(String.format(getString(R.string.item_sold_out_content),text))
                .setCancelable(false)
                .setTopButton(getString(R.string.continue_shopping),new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .setBottomButton(getString(R.string.proceed_to_checkout),null)
                .create()
                .show();
    }

    @Override
    public void delProductSuccess(String id) {
        // Rebuilds the cart from every listed item except the deleted id, keeping each item's
        // product id and quantity.
        hasCanDelGoods = false;
        List<BookingInfo.MarketplaceFee.DetailList> detailList = bookingInfo.getMarketplaceFee().getDetailList();
        List<BookingInfo.MarketplaceFee.CartList> cartLists = new ArrayList<>();
        for (BookingInfo.MarketplaceFee.DetailList bean : detailList) {
            if (bean.getId().equals(id))  continue;
            BookingInfo.MarketplaceFee.CartList cart = new BookingInfo.MarketplaceFee.CartList();
            cart.setProductId(bean.getProductId());
            cart.setProductPurchaseQuantity(bean.getQuantity());
            cartLists.add(cart);
        }
        BookingInfo.MarketplaceFee marketplaceFee = new BookingInfo.MarketplaceFee();
        marketplaceFee.setBookingId(bookingID);
        marketplaceFee.setCartList(cartLists);
        // When items remain or medicines are shown, delivery costs are recalculated with the new
        // cart.
        if (!cartLists.isEmpty() || medicineLayout.getVisibility() != View.GONE) {
            CalculationCostRequest request = getDeliveryCalculationCostRequest();
            request.setMarketplaceFee(marketplaceFee);
            mPresenter.onCalculateCost(request);
        } else {
            // Otherwise the booking falls back to collection type 0, and the cost is recalculated
            // without an address, with only the chosen card and the empty cart.
            CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                    bookingInfo.getSelectedMedsAndPackages2(),
                    null);
            if (selectedCardInfo != null) {
                request.setCardId(selectedCardInfo.getId() == null ? "" : selectedCardInfo.getId());
                request.setPaymentMethod(selectedCardInfo.getPaymentMethodType());
            }
            request.setMarketplaceFee(marketplaceFee);
            collectionType = 0;
            mPresenter.onCalculateCost(request);
        }
    }
}
