package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.ThreeDSecureClient;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.market.MarketPresenter;
import com.project.WhiteCoat.presentation.adapter.CardAdapter;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogSelectPaymentMethod;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import java.util.List;
import org.json.JSONObject;
import rx.subscriptions.CompositeSubscription;

/**
 * Screen for confirming an order: shows the booking charges, delivery or pickup
 * details and the payment selection.
 */
public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {

    /**
     * The value equals the constant's name. Code that writes or reads this extra should go through
     * the constant, since a hand-typed copy of the string would stop matching if the value
     * changes.
     */
    public static final String EXTRA_CHANGE_ADDRESS_DURING_CONFIRM = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";

    /**
     * Same rule as EXTRA_CHANGE_ADDRESS_DURING_CONFIRM: the string is the lookup key, so every
     * reader and writer has to use the identical value.
     */
    public static final String EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES = "EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES";

    /**
     * Unlike the two EXTRA_ keys, the value is lower-case and differs from the constant name. A
     * lookup written from the name would miss it.
     */
    public static final String KEY_IS_CDMP_REACTIVATE = "is_cdmp_reactivate";

    /**
     * ButterKnife injects the annotated fields after the layout is inflated, which is why none of
     * the bound views is private or static. Each is null before binding, so nothing may read them
     * earlier.
     */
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
     * A second progress dialog reference beside dialogProgressBar. The two fields can hold
     * different dialogs, so dismissing one does not hide the other.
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
    /**
     * A Handler separate from the handler field below. removeCallbacksAndMessages(null) on one
     * leaves work posted to the other still queued, so each must be cleared on its own.
     */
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
    private int phoneCountryId;
    private String layerId;

    /**
     * Not final. Both Braintree clients are assigned after construction and stay null until then,
     * so callers must not assume they exist.
     */
    private ThreeDSecureClient threeDSecureClient;
    private DropInClient dropInClient;

    private BookingInfo bookingInfo;
    private BookingInfo bookingInfoComplete;
    private BookingInfo originalBookingInfo;
    private String bookingID;
    private String changeAddressDuringConfirm;
    private int collectionType;
    private TimeSlotInfo deliveryInfo;
    private AddressInfo whiteCoatAddress;
    private boolean allowToGoBack;

    private CardAdapter cardAdapter;
    /**
     * Null until assigned, not an empty list. Code iterating it must check for null first.
     */
    private List<CardInfo> cardInfoList;
    private CardInfo selectedCardInfo;
    private Context context;

    private ConsultationCountDownHelper countDownHelper;
    private ConsultationCountDownHelper countDownHelperART;
    /**
     * Distinct from lockdownHandler. Messages posted here can only be cancelled through this
     * instance.
     */
    private Handler handler;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.lblCountryCode)
    TextView lblCountryCode;


    /**
     * Independent of loadingDialog, so showing or dismissing this one does not touch that dialog.
     */
    private DialogProgressBar dialogProgressBar;
    private ConfirmOrderPresenter mPresenter;

    private ConfirmOrderWidget mWidget;
    private EventProperty hasConsultEventProperty;
    private String typeBooking;

    private PopupCallback popupCallback;

    private MarketPresenter marketPresenter;
    private boolean isTimesUp;
    private boolean noPrescribedMedsOrPackages;
    private PromoCode upfrontPromoCode;
    private boolean hasSelectedMedicine;
    private boolean hasCanDelGoods;

    private BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod;

    private View thisView;

    private boolean isCdmpReactivateOnly;

    /**
     * Final, so this one container serves the fragment's whole life. In RxJava 1, once a
     * CompositeSubscription is unsubscribed, anything added to it afterwards is unsubscribed at
     * once, while clear() drops the current subscriptions and leaves it usable.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Plain fields that start false on every new instance. A recreated fragment begins again with
     * all of them false.
     */
    private boolean isCheckActiveBooking = false;
    private boolean isPreventOnResumeAction = false;

    private boolean isPerform3DSVerification = false;

    /**
     * Defaults to calculateCost rather than null, so any read before a reassignment gets that
     * action instead of failing.
     */
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;

    private boolean isLastProfileUpdated = false;
    /**
     * The empty string here and the -1 below are the initial state, meaning no delivery phone has
     * been stored in these fields yet. A comparison against them before any update sees that
     * state.
     */
    private String lastUpdateDeliPhone = "";
    private int lastUpdateDeliPhoneCountryId = -1;

    // Times of the last clicks on lblPayNow and lblComplete
    private long lastClickPayNowTime = 0;
    private long lastClickCompleteTime = 0;

    /**
     * These references start as null and remain so until assigned. Every reader must handle null.
     */
    private HistoryBookingInfo historyInfo = null;
    private AddressInfo deliveryAddress = null;
    private PharmacyPickup pharmacyPickup = null;
    private boolean hasSelectedDeliVN = false;
    private boolean isTrackedLanding = false;
    private JSONObject bookingJson = null;

    /**
     * True on every freshly constructed instance. Because it is a plain field, a fragment
     * recreated by the system also starts from true.
     */
    private boolean isFragNewCreate = true;
    /**
     * Plain int starting at 0 on each new instance.
     */
    private int countDownTimer = 0;
}
