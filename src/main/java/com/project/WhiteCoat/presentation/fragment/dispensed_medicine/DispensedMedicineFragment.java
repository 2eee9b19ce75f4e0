/*
 * Shows one booking's prescribed medications, package prescriptions, medical services and package
 * medical services, lets the user choose which to buy, and keeps a running total. It then routes
 * to delivery scheduling, order confirmation or a delivery payment screen. The booking comes from
 * the fragment arguments, or from DispensedMedicinePresenter when none was passed. The four item
 * lists are shared by reference with that BookingInfo, and the row listeners from
 * DispensedMedicineWidget2 write selection changes back into it. When nothing needs delivery, the
 * flow fetches a pharmacy address, requests a cost calculation, and onCalculateCostSuccess picks
 * the next screen. A marketplace goods list is loaded through MarketPresenter when the setting
 * allows it, and its cart is kept in SharedManager under "goods_list".
 */
package com.project.WhiteCoat.presentation.fragment.dispensed_medicine;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.market.MarketPresenter;
import com.project.WhiteCoat.presentation.adapter.market.GoodsListAdapter;
import com.project.WhiteCoat.presentation.custom_view.GridItemDecoration;
import com.project.WhiteCoat.presentation.custom_view.MyRecyclerView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.project.WhiteCoat.presentation.dialog.DialogBphPharmacyNote;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_schedule.DeliveryScheduleFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BasePageBean;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.MedicalServiceType;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.PackagePrescription;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.ProductBean;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.MPSetingBean;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for two presenters: DispensedMedicinePresenter (booking detail, pharmacy,
 * cost calculation) and MarketPresenter (marketplace setting, product list). It is also its own
 * click listener and its own popup callback, so every button and dialog result comes back through
 * onClick or callBackPopup.
 */
public class DispensedMedicineFragment extends BaseFragment implements DispensedMedicineContact.View, MarketContract.View {
    @BindView(R.id.borderLayout)
    protected LinearLayout borderLayout;

    @BindView(R.id.lblDispensedTitle)
    protected TextView lblDispensedTitle;

    @BindView(R.id.iv_info)
    protected ImageView ivInfo;

    @BindView(R.id.lblTextToSelect)
    protected TextView lblTextToSelect;

    @BindView(R.id.medicalServicesLayout)
    protected ViewGroup medicalServicesLayout;

    @BindView(R.id.packageMedicalServicesLayout)
    protected ViewGroup packageMedicalServicesLayout;

    @BindView(R.id.packagePrescriptionsLayout)
    protected ViewGroup packagePrescriptionsLayout;

    @BindView(R.id.medicineViewLayout)
    protected LinearLayout medicineViewLayout;

    @BindView(R.id.layoutBphPharmacyNote)
    protected RelativeLayout layoutBphPharmacyNote;

    @BindView(R.id.tvBphPharmacyNote)
    protected PrimaryText tvBphPharmacyNote;

    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;

    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;

    @BindView(R.id.btn_next)
    protected PrimaryButtonNew lblNext;

    @BindView(R.id.lblNoMedicine)
    protected TextView lblNoMedicine;

    @BindView(R.id.lblTextNoPrescription)
    TextView lblTextNoPrescription;

    @BindView(R.id.lblTotalPrice)
    protected TextView lblTotalPrice;

    @BindView(R.id.groupPrescriptionTotalPrice)
    protected View groupPrescriptionTotalPrice;

    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;

    @BindView(R.id.tv_grand_total_title)
    protected TextView tvGrandTotalTitle;


    @BindView(R.id.mDeliverSeekBarStatus)
    SeekBar mDeliverSeekBarStatus;

    @BindView(R.id.tvDeliveryTitle)
    TextView tvDeliveryTitle;

    @BindView(R.id.layoutDelivery)
    LinearLayout layoutDelivery;

    @BindView(R.id.layoutTips)
    LinearLayout layoutTips;

    @BindView(R.id.tvIncludeMeds)
    TextView tvIncludeMeds;

    @BindView(R.id.tvAiaTips)
    TextView tvAiaTips;


    @BindView(R.id.rcList)
    MyRecyclerView rcList;

    @BindView(R.id.layoutGoods)
    LinearLayout layoutGoods;

    /**
     * Filled from the BOOKING_ID argument, but the booking's own id replaces it whenever a
     * BookingInfo is present. onResume uses it to fetch the booking detail, and the marketplace
     * requests use it too.
     */
    private String bookingID;
    private BookingInfo bookingInfo;
    /**
     * Starts true and is recomputed by checkChosenOneMedicine after every list rebuild, row toggle
     * or cart change; goNextStep branches on it.
     */
    private boolean isChosenOneMedicine = true;
    /**
     * Set when the user taps the skip-medication label and consumed by the next BookingInfo result
     * in onCalculateCostSuccess, where it suppresses the marketplace page for that one response.
     */
    private boolean isSkipMedicine;
    /**
     * Stays 0 until goNextStep chooses delivery, which sets it to 2; from then on goNextStep skips
     * its first-choice block and goes through the payment check instead.
     */
    private int collectionType = 0;
    /**
     * Root view inflated once and reused, so bindings and the built rows survive when onCreateView
     * runs again for the same instance.
     */
    private View thisView;
    /**
     * Pharmacy address from onGetPharmacySuccess, null until the first fetch.
     * processCalculationCost dereferences it, so every caller checks it first and fetches the
     * pharmacy when it is missing.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * At most one countdown runs at a time: onSetupCountDown returns while this is non-null, and
     * onDestroy disposes it and sets it back to null.
     */
    private ConsultationCountDownHelper countDownHelper;
    private PopupCallback popupCallback;
    private DialogOK currentActiveDialog = null;
    /**
     * Kept so that a second error 400 while the first dialog is still showing does not stack
     * another dialog.
     */
    private DialogOK dialogBookingNotFound;
    private DialogProgressBar dialogProgressBar;
    private DispensedMedicinePresenter mPresenter;
    private boolean uiRedColor = false;
    private HistoryBookingInfo historyInfo = null;
    private Context context;
    private boolean isShowMarketplace;//判断是否开启彩铺
    private MarketPresenter marketPresenter;

    private DialogBphPharmacyNote dialogBphPharmacyNote;
    /**
     * Null until initProduct runs. setProductInfo checks for null, while getProductListSuccess
     * relies on initProduct having created the adapter before it requested the product list.
     */
    private GoodsListAdapter goodsListAdapter = null;
    private List<ProductBean> goodsList = new ArrayList<>();

    /**
     * The four lists below and medicalServiceType hold the same list objects as bookingInfo, taken
     * in onUISetup; updateBookingInfoWithLocalData puts them back on the booking after the view is
     * reused or before leaving this screen.
     */
    private List<PrescriptionInfo> prescriptionInfos;
    private List<MedicalService> medicalServices;
    private List<PackagePrescription> packagePrescriptions;
    private List<PackageMedicalService> packageMedicalServices;
    /**
     * True only when every prescription is a partner item; goNextStep then refuses the delivery
     * route while collectionType is still 0.
     */
    private boolean isAllMedsFromPartner;
    private MedicalServiceType medicalServiceType;
    /**
     * Builds every item row; onSetupWidget creates it again on each onCreateView, before any rows
     * are built.
     */
    private DispensedMedicineWidget2 mWidget;
    /**
     * Current marketplace cart total, written by the adapter's change listener and by
     * setShowMarketplaceByNum; a positive value together with a non-empty cart forces the delivery
     * route in goNextStep.
     */
    private float amount;
    /**
     * Read from the master settings in initProduct; it is both the seek bar maximum and the target
     * in the free-delivery text.
     */
    private float freeShippingThreshold;

    /**
     * Shortcut that passes uiRedColor false and no history info.
     */
    public static DispensedMedicineFragment newInstance(String bookingID, BookingInfo bookingInfo) {
        return newInstance(bookingID, bookingInfo, false, null);
    }

    /**
     * Creates a new instance of this fragment for the given booking.
     *
     * @return A new instance of fragment DispensedMedicineFragment.
     */
    public static DispensedMedicineFragment newInstance(String bookingID, BookingInfo bookingInfo, boolean uiRedColor, HistoryBookingInfo historyBookingInfo) {
        // The keys written here are read back in onInit, and both booking objects must be
        // Serializable to fit in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("BOOKING_ID", bookingID);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("BOOKING_HISTORY_INFO", historyBookingInfo);

        DispensedMedicineFragment dispensedMedicineFragment = new DispensedMedicineFragment();
        // Set on the instance directly rather than through the arguments bundle.
        dispensedMedicineFragment.uiRedColor = uiRedColor;
        dispensedMedicineFragment.setArguments(bundle);
        return dispensedMedicineFragment;
    }

    /**
     * Presenters and the row widget are rebuilt on every call, but the layout is inflated only
     * once. On later calls the cached view is detached from its old parent and the local lists are
     * put back on the booking. The marketplace setting is requested only for a known booking that
     * is not a reset medication; on the first call bookingInfo is set by onInit just before that
     * check.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is kept as the context for dialogs, strings and connection checks.
        this.context = getActivity();
        mPresenter = new DispensedMedicinePresenter(this);
        marketPresenter = new MarketPresenter(this);
        setFragmentActivity(getActivity());
        // Must run before onUISetup, because refreshMedicineList builds its rows through mWidget.
        onSetupWidget();

        // Dialogs created here get this fragment as their callback, so their results arrive in
        // callBackPopup.
        popupCallback = this;
        if (thisView == null) {
            // Inflated with a null parent because the view is kept and reattached to whichever
            // container asks for it next.
            thisView = inflater.inflate(R.layout.dispense_medication, null);
            ButterKnife.bind(this, thisView);
            onInit();
            onUISetup();
            callingGoogleAnalytic("Medication(s) / Service(s)");
        } else {
            // A view can have only one parent, so the cached view is removed from its previous
            // container before it is returned again.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
            if (bookingInfo != null) {
                updateBookingInfoWithLocalData();
            }
        }
        // Runs on both paths so that the title bar is restored when the reused view comes back.
        setTitleBar();

        if(bookingInfo != null && !bookingInfo.isResetMedication){
            marketPresenter.getMarketplaceSetting(bookingID);
        }
        return thisView;
    }

    public void setTitleBar() {
        // The second argument is 0 without history info and 1 with it.
        setMenuVisibility(true, historyInfo == null ? 0 : 1, getString(R.string.medication_service), 0);
        setMenuBarBackground(true);
        setHideIntroText();
    }

    /**
     * Pushes the fragment's list references and service type back into bookingInfo, so that the
     * booking passed to the next screen carries the current selections.
     */
    private void updateBookingInfoWithLocalData() {
        bookingInfo.setPrescriptionInfos(prescriptionInfos);
        bookingInfo.medicalServices = medicalServices;
        bookingInfo.packagePrescriptions = packagePrescriptions;
        bookingInfo.packageMedicalServices = packageMedicalServices;
        bookingInfo.medicalServiceType = medicalServiceType;
    }

    /**
     * Called from onDestroy; closes the pharmacy-note dialog that the info icon opens and clears
     * its reference.
     */
    private void dismissCurrentActiveDialog() {
        if (currentActiveDialog != null && currentActiveDialog.isShowing()) {
            currentActiveDialog.dismiss();
            currentActiveDialog = null;
        }

        if (dialogBphPharmacyNote != null) {
            dialogBphPharmacyNote.dismiss();
            dialogBphPharmacyNote = null;
        }
    }

    /**
     * Skipped for Indonesian users. Otherwise it starts one countdown for the booking; the
     * Vietnamese branch passes an extra argument of 30, and the other branch also clears the saved
     * marketplace cart when time runs out. When the countdown ends, both branches hide the timer,
     * unselect every item and recalculate the cost, fetching the pharmacy first if no address is
     * known yet.
     */
    private void onSetupCountDown() {
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            return;
        }

        // Also skipped when nothing is prescribed and the marketplace is off. bookingInfo must be
        // non-null here; onResume checks it and onGetBookingDetailSuccess sets it before calling.
        if (countDownHelper != null
                || (bookingInfo.getNumberOfMedsAndPackages() == 0 && !isShowMarketplace)) {
            return;
        }

        countDownHelper = new ConsultationCountDownHelper();
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String millisUntilFinished) {
                    // Each tick delivers HTML text, so it goes through Html.fromHtml, and the
                    // timer layout is shown from the first tick on.
                    lblCountDownTime.setText(Html.fromHtml(millisUntilFinished));
                    countDownlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCountEnded() {
                    countDownlayout.setVisibility(View.GONE);
                    bookingInfo.unselectAllMedsAndPackages();
                    if (whiteCoatAddress != null) {
                        // processCalculationCost needs the pharmacy address; without it,
                        // onGetPharmacySuccess stores the address and then calls
                        // processCalculationCost itself.
                        processCalculationCost();
                    } else {
                        mPresenter.onGetPharmacy();
                    }
                }
            }, 30);

        } else {
            countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String millisUntilFinished) {
                    lblCountDownTime.setText(Html.fromHtml(millisUntilFinished));
                    countDownlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCountEnded() {
                    // An empty "goods_list" makes setShowMarketplaceByNum return early, so the
                    // expired cart is not restored later.
                    SharedManager.getInstance().putString("goods_list", "");
                    countDownlayout.setVisibility(View.GONE);
                    bookingInfo.unselectAllMedsAndPackages();
                    if (whiteCoatAddress != null) {
                        processCalculationCost();
                    } else {
                        mPresenter.onGetPharmacy();
                    }
                }
            });
        }


    }

    /**
     * True for status value 4, or for status value 5 when the booking is a reset medication; any
     * other status gives false.
     */
    private boolean isConsultedOrRebuyMeds() {
        return bookingInfo.getStatusValue() == 4
                || (bookingInfo.getStatusValue() == 5 && bookingInfo.isResetMedication);
    }

    /**
     * Reads the three arguments; the booking's own id wins over the BOOKING_ID string.
     * isShowMarketplace becomes true only when the argument booking's setting holds exactly the
     * string "1", and it is never set back to false. Only the skip label is wired here; the next
     * button is wired in onUISetup.
     */
    public void onInit() {
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            historyInfo = (HistoryBookingInfo) getArguments().get("BOOKING_HISTORY_INFO");
            bookingID = (String) getArguments().get("BOOKING_ID");
            if (bookingInfo != null) {
                bookingID = bookingInfo.getBookingId();
            }
            if(null != bookingInfo && null != bookingInfo.getMarketplaceSetting() && "1".equals(bookingInfo.getMarketplaceSetting().getIsShowMarketplace())){
                isShowMarketplace = true;
            }
        }

        lblNoMedicine.setOnClickListener(this);
    }

    /**
     * When nothing is prescribed and there is no CDMP package, it skips the whole layout and
     * fetches the pharmacy, which leads to the cost calculation and onCalculateCostSuccess
     * choosing the next screen. Otherwise it preselects items, sets the visibility of the totals
     * and the skip label per country and partner status, and builds the rows.
     */
    public void onUISetup() {
        setTitleBar();
        if (null != bookingInfo) {
            if (bookingInfo.isResetMedication) {
                // Stores a flag in SharedManager for a reset medication; no other code in this
                // fragment reads it.
                SharedManager.getInstance().putBoolean("has_reactive_push_waiting", true);
            }

            if (bookingInfo.getNumberOfMedsAndPackages() == 0
                    && null == bookingInfo.getCdmpPackage()) {
                // Returning here leaves mainLayout hidden and lblNext without a click listener.
                mPresenter.onGetPharmacy();
                return;
            }

            mainLayout.setVisibility(View.GONE);
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                tvGrandTotalTitle.setText(getString(R.string.grand_total_estimate));
            }
            lblDispensedTitle.setText(context.getString(R.string.review_your_medication_and_or_services));

            lblNext.setOnClickListener(this);
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                lblNext.setText(context.getString(R.string.Continue));
            }


            mainLayout.setVisibility(View.VISIBLE);

            // These are the booking's own list objects, not copies, so the selection flags set
            // below also change bookingInfo.
            this.prescriptionInfos = bookingInfo.getPrescriptionInfos();
            this.medicalServices = bookingInfo.medicalServices;
            this.packagePrescriptions = bookingInfo.packagePrescriptions;
            this.packageMedicalServices = bookingInfo.packageMedicalServices;
            this.medicalServiceType = bookingInfo.medicalServiceType;

            // Everything is preselected unless a payment for this consultation is already pending
            final boolean userSelectAll = !(!(bookingInfo.isResetMedication)
                    && isConsultedOrRebuyMeds()
                    && Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals(""));

            // userSelectAll above is false only for a booking that is not a reset medication,
            // passes isConsultedOrRebuyMeds, and has payment info with a non-empty pay URL;
            // getPayUrl is reached only after getPaymentInfo is non-null. isAllSelected stays true
            // only when no prescription has status 0 or 1 or is a partner item, and no package
            // prescription has status 0 or 1.
            boolean isAllSelected = true;
            if (Utility.isNotEmpty(prescriptionInfos)) {
                int partnerCount = 0;
                for (PrescriptionInfo it : prescriptionInfos) {
                    // A single partner item is enough to clear isAllSelected, whatever its status.
                    if (it.getStatusValue() == 0 || it.getStatusValue() == 1 || it.isPartner) {
                        isAllSelected = false;
                    }

                    if (userSelectAll) {
                        it.setSelected(true);
                    }

                    if (it.isPartner) {
                        partnerCount++;
                    }
                }

                // Example: three prescriptions, all partner items, give partnerCount 3, which
                // equals the size, so isAllMedsFromPartner becomes true. Outside Vietnam the
                // prescription total is then hidden, and the skip label is also hidden when there
                // are no services of either kind. An empty prescription list never reaches this
                // test.
                if (partnerCount == prescriptionInfos.size()) {
                    isAllMedsFromPartner = true;
                    if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                        groupPrescriptionTotalPrice.setVisibility(View.GONE);
                        if (Utility.isEmpty(medicalServices) && Utility.isEmpty(packageMedicalServices)) {
                            lblNoMedicine.setVisibility(View.GONE);
                        }
                    } else {
                        groupPrescriptionTotalPrice.setVisibility(View.VISIBLE);
                        lblNoMedicine.setVisibility(View.VISIBLE);
                    }

                } else {
                    isAllMedsFromPartner = false;
                    groupPrescriptionTotalPrice.setVisibility(View.VISIBLE);
                    lblNoMedicine.setVisibility(View.VISIBLE);
                }

                // The "select" hint is hidden whenever the booking has at least one prescription.
                lblTextToSelect.setVisibility(View.GONE);
            }

            if (Utility.isNotEmpty(packagePrescriptions)) {
                for (PackagePrescription it : packagePrescriptions) {
                    if (it.statusValue == 0 || it.statusValue == 1) {
                        isAllSelected = false;
                    }
                    if (userSelectAll) {
                        it.isSelected = true;
                    }
                }
            }

            if (null != medicalServices && medicalServices.size() > 0) {
                for (MedicalService it : medicalServices) {
                    if (userSelectAll) {
                        it.isSelected = true;
                    }
                }
            }

            if (null != packageMedicalServices && packageMedicalServices.size() > 0) {
                for (PackageMedicalService it : packageMedicalServices) {
                    if (userSelectAll) {
                        it.isSelected = true;
                    }
                }
            }

            // Only the showInBill flag of the service type decides this visibility; the country
            // checks further down still override it.
            if (isAllSelected) {
                boolean isShowGroupPrescription = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
                groupPrescriptionTotalPrice.setVisibility(isShowGroupPrescription ? View.VISIBLE : View.GONE);
            }
            // isReset false keeps the preselection made above while the rows are built.
            refreshMedicineList(false);
            if (bookingInfo.isResetMedication) {
                lblNoMedicine.setVisibility(View.GONE);
            }

            // The country overrides run after the generic visibility rules, so they win: Indonesia
            // always hides the prescription total and Malaysia always shows it.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                groupPrescriptionTotalPrice.setVisibility(View.GONE);
            }

            if (MasterDataUtils.getInstance().isCambodiaUser()) {
                lblNoMedicine.setVisibility(View.GONE);
            }

            if (MasterDataUtils.getInstance().isMalaysiaUser()) {
                groupPrescriptionTotalPrice.setVisibility(View.VISIBLE);
                // The Malaysian pharmacy note is HTML, and LinkMovementMethod makes its links
                // tappable.
                tvBphPharmacyNote.setHtmlText(bookingInfo.getBphPharmacyNote());
                layoutBphPharmacyNote.setVisibility(View.VISIBLE);
                tvBphPharmacyNote.setMovementMethod(LinkMovementMethod.getInstance());

                // The info icon is hidden when the more-information text is null or empty.
                if (bookingInfo.getBphPharmacyMoreInfomation() == null
                        || bookingInfo.getBphPharmacyMoreInfomation().isEmpty()) {
                    ivInfo.setVisibility(View.GONE);
                }

                ivInfo.setOnClickListener(v -> {
                    // Kept in a field so that dismissCurrentActiveDialog can close it in
                    // onDestroy.
                    dialogBphPharmacyNote = DialogBphPharmacyNote.newInstance(bookingInfo.getBphPharmacyMoreInfomation());
                    dialogBphPharmacyNote.show(getActivity().getSupportFragmentManager(), null);
                });
            }
        }
    }

    /**
     * Returns without doing anything if any of the three non-prescription lists is null;
     * prescriptions alone may be null or empty. It rebuilds the sections in order: prescriptions,
     * package prescriptions, medical services, package medical services. Only the last row of the
     * last non-empty section gets true as its final widget argument. With isReset true, every item
     * is deselected as it is rebuilt.
     */
    public void refreshMedicineList(boolean isReset) {

        if (medicalServices == null || packagePrescriptions == null || packageMedicalServices == null) {
            return;
        }

        // Example: 0 prescriptions, 0 package prescriptions, 1 medical service and 0 package
        // services give 1, so hideInclusionTitle is true for that single row.
        int numberOfMeds = medicalServices.size() + packagePrescriptions.size() + packageMedicalServices.size();

        if (Utility.isNotEmpty(prescriptionInfos)) {
            numberOfMeds += prescriptionInfos.size();
        }

        boolean hideInclusionTitle = numberOfMeds == 1;
        // The layout is cleared first, because this method is called again after resets and would
        // otherwise add duplicate rows.
        medicineViewLayout.removeAllViews();

        // PRESCRIPTIONS
        if (Utility.isNotEmpty(prescriptionInfos)) {
            int size = prescriptionInfos.size();

            for (int i = 0; i < size; i++) {
                PrescriptionInfo it = prescriptionInfos.get(i);

                // Deselection happens before the row is built, so the new row shows the cleared
                // state.
                if (isReset) {
                    it.setSelected(false);
                }
                // Example: two prescriptions and every other list empty give true for index 1
                // only; with one medical service present, every prescription row gets false and
                // the service row gets true instead.
                if (packagePrescriptions.size() + medicalServices.size() + packageMedicalServices.size() == 0 && i == size - 1) {
                    medicineViewLayout.addView(mWidget.getMedicineGroupView(i, null, it, hideInclusionTitle, true));
                } else {
                    medicineViewLayout.addView(mWidget.getMedicineGroupView(i, null, it, hideInclusionTitle, false));
                }

            }
            checkChosenOneMedicine();
            calculationTotalPrice();
        }


        // PACKAGE PRESCRIPTIONS
        updatePackagePrescriptions(isReset, hideInclusionTitle, medicalServices.size() + packageMedicalServices.size() == 0);

        // MEDICAL SERVICES
        updateMedicalServices(isReset, hideInclusionTitle, packageMedicalServices.size() == 0);

        // PACKAGE MEDICAL SERVICES
        updatePackageMedicalServices(isReset, hideInclusionTitle);

    }

    /**
     * Starts from bookingInfo.onCalculateTotalPrice(), or 0 without a booking, and adds
     * getAdditionMedsPrice at most once. Example: base 20, addition 5 and two selected
     * prescriptions that are not in the exclusion list give 25, not 30, because the loop stops at
     * the first match. The result is shown formatted and also returned.
     */
    public double calculationTotalPrice() {
        double totalPrice = bookingInfo == null ? 0 : bookingInfo.onCalculateTotalPrice();
        if (Utility.isNotEmpty(prescriptionInfos)) {
            for (PrescriptionInfo it : prescriptionInfos) {
                if (it.isSelected() && !it.getIsInExclusionList()) {
                    totalPrice += bookingInfo.getAdditionMedsPrice();
                    break;
                }
            }
        }
        lblTotalPrice.setText(Utility.getMoneyFormatted(totalPrice));
        return totalPrice;
    }

    /**
     * Without a booking the flag keeps its old value. For a normal booking it becomes true when at
     * least one medication or package prescription is chosen. For a reset medication it uses
     * isChosenAtLeastOne instead and also enables or disables the next button; only in that case
     * does this method touch the button.
     */
    public void checkChosenOneMedicine() {
        if (bookingInfo == null) return;
        isChosenOneMedicine = this.bookingInfo.isChosenAtLeastOneMedOrPackagePrescription();
        if (bookingInfo.isResetMedication) {
            isChosenOneMedicine = bookingInfo.isChosenAtLeastOne();
            lblNext.setEnable(isChosenOneMedicine);
        }
    }

    /**
     * Branches in a fixed order. First, a positive cart total with a non-empty cart list always
     * goes to delivery. Second, nothing prescribed with an empty cart list goes straight to order
     * confirmation. Third, while collectionType is 0 it chooses between delivery, a pharmacy fetch
     * or a prompt. Last comes the payment-dependent routing. If the booking has no marketplace
     * fee, the first two branches are both skipped. Every path that ends in a message re-enables
     * the buttons that onClick disabled.
     */
    public void goNextStep() {
        //当购物车里有东西，无论是否选择了药品或分组，都必须选择
        if (amount > 0 && bookingInfo.getMarketplaceFee()!=null && bookingInfo.getMarketplaceFee().getCartList()!=null && !bookingInfo.getMarketplaceFee().getCartList().isEmpty()) {
            // The cart list comes from setProductInfo, which onClick calls before this method and
            // which keeps only products with a quantity above zero.
            collectionType = 2;
            updateBookingInfoWithLocalData();
            goToChooseDeliveryAddress();
            return;
        }

        // No medication and an empty cart: go straight to order confirmation
        if (bookingInfo.getNumberOfMedsAndPackages()<=0 && bookingInfo.getMarketplaceFee()!=null && bookingInfo.getMarketplaceFee().getCartList()!=null && bookingInfo.getMarketplaceFee().getCartList().isEmpty()) {
            // Both the back permission and the no-prescription flag in the bundle are derived from
            // this count.
            boolean isMedicinesUnpruchase = bookingInfo.getNumberOfMedsAndPackages() == 0;
            ConfirmOrderFragment fragment = new ConfirmOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("COLLECT_TYPE", 0);
            // Going back is allowed only while the countdown is visible and some medication was
            // prescribed.
            bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE && !isMedicinesUnpruchase);
            bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
            // Any type other than "Myself" is sent as a child booking; getType must not be null
            // here.
            bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
            bundle.putSerializable("BOOKING_INFO", bookingInfo);
            bundle.putSerializable("ADDRESS", null);
            bundle.putSerializable("BOOKING_HISTORY_INFO", historyInfo);

            // A Vietnamese booking with zero items always sends true; every other booking sends
            // isMedicinesUnpruchase.
            if (MasterDataUtils.getInstance().isVietnameseUser() && bookingInfo.getNumberOfMedsAndPackages() == 0) {
                bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
            } else {
                bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", isMedicinesUnpruchase);
            }
            fragment.setArguments(bundle);
            pushFragment(fragment, "Payment Details", 0, true, false);
            return;
        }

        if (collectionType == 0) {
            // Delivery is chosen only when something is selected and not every prescription is a
            // partner item; otherwise status value 4 fetches the pharmacy so that the cost is
            // calculated without delivery.
            if (isChosenOneMedicine && !isAllMedsFromPartner) {
                collectionType = 2;
                updateBookingInfoWithLocalData();
                goToChooseDeliveryAddress();
            } else if (this.bookingInfo.getStatusValue() == 4) {

                // The connection is checked before the request, so offline users get a message
                // instead of a failed call.
                if (Utility.isConnectionAvailable(context)) {
                    mPresenter.onGetPharmacy();
                } else {
                    setButtonEnable(true);
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }

            } else {
                setButtonEnable(true);
                showMessage(getString(R.string.choose_medication), getString(R.string.choose_medicine_prompt));
            }
            return;
        }

        // A temporary profile built only from the booking's subscription and corporate info, so
        // Utility can decide whether payment is needed; having a child profile is passed as the
        // second argument.
        ProfileInfo pInfo = new ProfileInfo();
        pInfo.setSubscription(bookingInfo.getPaymentSubscription());
        pInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());

        // Once collectionType is 2, the branches below decide: something chosen with payment
        // needed goes to delivery. Nothing chosen with either no payment needed or a saved card
        // leads to the cost calculation. Nothing chosen, payment needed and no card leads to a
        // pharmacy fetch. Something chosen with no payment needed matches no branch.
        boolean isPayAfterConsult = Utility.isPaymentNeededForConsultation(pInfo, bookingInfo.getChildProfileInfo() != null);

        if (isChosenOneMedicine && isPayAfterConsult) {
            if (collectionType == 2) {
                updateBookingInfoWithLocalData();
                goToChooseDeliveryAddress();
            } else {
                setButtonEnable(true);
                showMessage(getString(R.string.alert), getString(R.string.select_collection_method_prompt));
            }
        } else if ((!isChosenOneMedicine && !isPayAfterConsult)
                || (!isChosenOneMedicine && isPayAfterConsult && Utility.getCardInfo(bookingInfo) != null)) {
            // Reuses the known pharmacy address when there is one; otherwise the fetch result
            // calls processCalculationCost itself.
            if (Utility.isConnectionAvailable(context)) {
                if (whiteCoatAddress != null) {
                    processCalculationCost();
                } else {
                    mPresenter.onGetPharmacy();
                }
            } else {
                setButtonEnable(true);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (!isChosenOneMedicine) {
            if (Utility.isConnectionAvailable(context)) {
                mPresenter.onGetPharmacy();
            } else {
                setButtonEnable(true);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Handles the results of popups that name this fragment as their callback.
     * POPUP_24HR_BUY_MEDICINE1 continues with goNextStep. POPUP_24HR_BUY_MEDICINE either resets
     * every selection and fetches the pharmacy (status value 4) or goes back. The two time-up ids
     * pop fragments or clear the meds, and booking-not-found returns to the booking screen.
     */
    @Override
    public void callBackPopup(Object tag, int popupID, int value, Object data) {
        if (popupID == APIConstants.POPUP_24HR_BUY_MEDICINE1) {
            goNextStep();
        } else if (popupID == APIConstants.POPUP_24HR_BUY_MEDICINE) {
            if (bookingInfo.getStatusValue() == 4) {
                updateBookingInfoWithLocalData();
                // The lists are written back first, and the refresh with isReset true then clears
                // the selection on every item and rebuilds the rows before the pharmacy fetch
                // recalculates the cost.
                refreshMedicineList(true);
                mPresenter.onGetPharmacy();
            } else {
                onBackPressed();
            }
        } else if (popupID == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
            // Pops every fragment except the first on the stack.
            popupAllFragmentsExceptFirst();
        } else if (popupID == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
            if (bookingInfo != null) {
                if (bookingInfo.isResetMedication) {
                    backToBookingScreen();
                } else {
                    removeAllMed();
                }
            }
        } else if (popupID == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            backToBookingScreen();
        }
    }

    /**
     * Unselects everything on the booking and recalculates the cost, fetching the pharmacy first
     * when no address is known yet.
     */
    private void removeAllMed() {
        this.bookingInfo.unselectAllMedsAndPackages();
        if (whiteCoatAddress != null) {
            processCalculationCost();
        } else {
            mPresenter.onGetPharmacy();
        }
    }

    private void backToBookingScreen() {
        // Does nothing when the fragment is not attached or its state is already saved. Otherwise
        // it pops the current layer, switches to the booking layer, pops that layer too and then
        // shows it.
        if (isAdded() && !isStateSaved() && !isDetached()) {
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
    }

    /**
     * Handles the skip label and the next button. The skip path deselects the prescriptions and
     * proceeds after a confirmation dialog, an OK dialog, or a direct callback, depending on
     * country and booking status. The next path saves the marketplace cart, then either opens
     * delivery payment, asks whether to proceed without medication, or calls goNextStep.
     */
    @Override
    public void onClick(View view) {
        if (lblNoMedicine.getId() == view.getId()) {
            // isSkipMedicine suppresses the marketplace page in onCalculateCostSuccess, unless the
            // user cancels the question. Both buttons are disabled against repeated taps and are
            // enabled again in onResume, or when the user cancels the question or only gets a
            // prompt.
            isSkipMedicine = true;
            setButtonEnable(false);
            // false records that the user did not click to purchase; the next button logs true.
            logToMixpanel(false);
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setContent(getString(R.string.you_will_have_to_consult_));
                builder.setLeftButton(getString(R.string.cancel));
                builder.setRightButton(getString(R.string.text_proceed));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {

                    @Override
                    public void onLeftClick() {
                        isSkipMedicine = false;
                        setButtonEnable(true);
                    }

                    @Override
                    public void onRightClick() {
                        // Only prescriptions are deselected on this path; package prescriptions
                        // and services keep their flags until refreshMedicineList(true) clears
                        // them all.
                        for (int i = bookingInfo.getPrescriptionInfos().size() - 1; i >= 0; i--) {
                            bookingInfo.getPrescriptionInfos().get(i).setSelected(false);
                        }
                        refreshMedicineList(true);
                        // Mode 2 is passed to the delivery payment screen here, while the cost
                        // result and booking-detail paths pass 1.
                        Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 2);
                    }
                });
                builder.show();
            } else if (isConsultedOrRebuyMeds()) {
                // Outside Vietnam, the OK dialog reports POPUP_24HR_BUY_MEDICINE to callBackPopup,
                // which does the reset. The Vietnamese confirmation does the same work inline and
                // also clears the saved cart.
                if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                    new DialogOK(context,
                            getString(R.string.buy_medicine_title),
                            getString(R.string.msg_24hr_buy_medicine),
                            popupCallback, APIConstants.POPUP_24HR_BUY_MEDICINE, false, getString(R.string.ok)).show();
                } else {
                    DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.proceed_without_med_vn_prompt_title));
                    builder.setContent(getString(R.string.proceed_without_med_vn_prompt_content));
                    builder.setLeftButton(getString(R.string.cancel));
                    builder.setRightButton(getString(R.string.yes_proceed));
                    builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {

                        @Override
                        public void onLeftClick() {
                            isSkipMedicine = false;
                            setButtonEnable(true);
                        }

                        @Override
                        public void onRightClick() {
                            if (bookingInfo.getStatusValue() == 4) {
                                SharedManager.getInstance().putString("goods_list", "");
                                updateBookingInfoWithLocalData();
                                refreshMedicineList(true);

                                mPresenter.onGetPharmacy();
                            } else {
                                onBackPressed();
                            }
                        }
                    });
                    builder.show();
                }
            } else {
                // For bookings that fail isConsultedOrRebuyMeds, the same callback is invoked at
                // once, with no dialog.
                popupCallback.callBackPopup("", APIConstants.POPUP_24HR_BUY_MEDICINE, 0, null);
            }
        } else if (lblNext.getId() == view.getId()) {
            // Taps are ignored while the button is disabled, either by setButtonEnable or by
            // checkChosenOneMedicine for reset bookings.
            if (lblNext.getPrimaryEnable()) {

                // Must run before goNextStep, which reads the cart from the booking's marketplace
                // fee.
                setProductInfo();
                setButtonEnable(false);
                logToMixpanel(true);
                // An Indonesian user with no prescription selected goes straight to delivery
                // payment, with no further checks.
                if (MasterDataUtils.getInstance().isIndonesianUser() && this.bookingInfo.prescriptionSelected() == 0) {
                    Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 2);
                } else if (!this.bookingInfo.isResetMedication
                        && this.bookingInfo.hasNoBuyMedOrPackage()
                        && this.bookingInfo.getStatusValue() == 4) {
                    // Applies to a non-reset booking with status value 4 where nothing is to be
                    // bought. Every confirmation below ends in goNextStep, either directly or
                    // through POPUP_24HR_BUY_MEDICINE1; cancelling only re-enables the buttons.
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                        builder.setTitle(getString(R.string.are_you_sure));
                        builder.setContent(getString(R.string.you_will_have_to_consult_));
                        builder.setLeftButton(getString(R.string.cancel));
                        builder.setRightButton(getString(R.string.text_proceed));
                        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {

                            @Override
                            public void onLeftClick() {
                                setButtonEnable(true);
                            }

                            @Override
                            public void onRightClick() {
                                popupCallback.callBackPopup("OK", APIConstants.POPUP_24HR_BUY_MEDICINE1, 0, null);
                            }
                        });
                        builder.show();
                    } else if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                        new DialogOK(context,
                                getString(R.string.buy_medicine_title),
                                getString(R.string.msg_24hr_buy_medicine),
                                popupCallback, APIConstants.POPUP_24HR_BUY_MEDICINE1, false, getString(R.string.ok)).show();
                    } else {
                        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                        builder.setTitle(getString(R.string.proceed_without_med_vn_prompt_title));
                        builder.setContent(getString(R.string.proceed_without_med_vn_prompt_content));
                        builder.setLeftButton(getString(R.string.cancel));
                        builder.setRightButton(getString(R.string.yes_proceed));
                        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {

                            @Override
                            public void onLeftClick() {
                                setButtonEnable(true);
                            }

                            @Override
                            public void onRightClick() {
                                goNextStep();
                            }
                        });
                        builder.show();
                    }
                } else {
                    // A reset booking with a medication or package prescription chosen goes
                    // through goNextStep; with none chosen, it goes straight to the cost
                    // calculation.
                    if (bookingInfo.isResetMedication) {
                        if (bookingInfo.isChosenAtLeastOneMedOrPackagePrescription()) {
                            goNextStep();
                        } else if (whiteCoatAddress != null) {
                            processCalculationCost();
                        } else {
                            mPresenter.onGetPharmacy();
                        }
                    } else {
                        goNextStep();
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the next button and the skip label together, so neither can be tapped
     * again while a request or dialog is pending.
     */
    private void setButtonEnable(boolean isEnable) {
        lblNext.setEnable(isEnable);
        lblNoMedicine.setEnabled(isEnable);
    }

    /**
     * Requests the cost for the currently selected items, delivered to the pharmacy address, with
     * an empty card id, no payment method, and a marketplace fee that holds an empty cart. The
     * pharmacy address must be non-null. The answer arrives in onCalculateCostSuccess.
     */
    public void processCalculationCost() {
        CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(), whiteCoatAddress.getAddressID());
        // No card or payment method is sent at this stage.
        request.setCardId("");
        request.setPaymentMethod(null);
        // This request gets its own fee object with an empty cart, separate from the cart that
        // setProductInfo stores on the booking.
        BookingInfo.MarketplaceFee marketplaceFee=new BookingInfo.MarketplaceFee();
        marketplaceFee.setBookingId(bookingInfo.getBookingId());
        marketplaceFee.setCartList(new ArrayList<>());
        request.setMarketplaceFee(marketplaceFee);

        mPresenter.onCalculateCost(request);
    }

    /**
     * Callers set collectionType to 2 and write the local lists back before calling, so the
     * delivery screen receives the current selections.
     */
    public void goToChooseDeliveryAddress() {
        if (null != bookingInfo) {
            bookingInfo.isChosenAtLeastOne();
        }

        DeliveryScheduleFragment fragment = DeliveryScheduleFragment.newInstance(collectionType, bookingInfo, true);
        pushFragment(fragment, "Delivery Address", 0, true, false);
    }

    /**
     * Without a booking, it fetches the detail by id, and onGetBookingDetailSuccess then builds
     * the screen. With a booking, it starts the countdown and clears the delivery type and
     * address, so the delivery choice starts fresh each time this screen is shown again. The
     * buttons are re-enabled on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTabVisibility(false);
        if (bookingInfo == null) {
            mPresenter.onGetBookingDetail(bookingID);
        } else {
            onSetupCountDown();
            bookingInfo.setDeliveryType("");
            bookingInfo.setAddressInfo(null);
        }
        setTitleBar();
        setButtonEnable(true);
    }

    /**
     * Closes this fragment's dialogs and the countdown helper's own dialog, then disposes the
     * helper and clears the field so that no further countdown callbacks use this fragment.
     */
    @Override
    public void onDestroy() {
        dismissCurrentActiveDialog();

        if (countDownHelper != null) {
            if (countDownHelper.dialogOK2 != null) {
                countDownHelper.dialogOK2.dismiss();
            }

            countDownHelper.onDispose();
            countDownHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Creates a new progress dialog on each call and overwrites the previous reference; hideDialog
     * closes only the latest one.
     */
    public void showDialog() {
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    /**
     * Same rebuild pattern as the prescriptions section. requestFocus is true only when both
     * service lists are empty, and then only the last package prescription gets true.
     */
    private void updatePackagePrescriptions(boolean isReset, boolean hideInclusionTitle, boolean requestFocus) {
        packagePrescriptionsLayout.removeAllViews();
        if (Utility.isNotEmpty(packagePrescriptions)) {
            packagePrescriptionsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < packagePrescriptions.size(); i++) {
                PackagePrescription it = packagePrescriptions.get(i);
                if (isReset) {
                    it.isSelected = false;
                }

                if (requestFocus && i == packagePrescriptions.size() - 1) {
                    packagePrescriptionsLayout.addView(mWidget.getPackagePrescriptionView(i, it, packagePrescriptionsLayout, hideInclusionTitle, true));
                } else {
                    packagePrescriptionsLayout.addView(mWidget.getPackagePrescriptionView(i, it, packagePrescriptionsLayout, hideInclusionTitle, false));
                }
            }

            checkChosenOneMedicine();
            calculationTotalPrice();
        } else {
            packagePrescriptionsLayout.setVisibility(View.GONE);
        }
    }

    private void updateMedicalServices(boolean isReset, boolean hideInclusionTitle, boolean requestFocus) {
        medicalServicesLayout.removeAllViews();
        if (Utility.isNotEmpty(medicalServices)) {
            // Prices of services are shown only when the service type's showInBill flag is set.
            boolean isShowPrice = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
            medicalServicesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < medicalServices.size(); i++) {
                MedicalService it = medicalServices.get(i);
                if (isReset) {
                    it.isSelected = false;
                }

                if (requestFocus && i == medicalServices.size() - 1) {
                    medicalServicesLayout.addView(mWidget.getMedicalServiceView(i, it, medicalServicesLayout, isShowPrice, hideInclusionTitle, true));
                } else {
                    medicalServicesLayout.addView(mWidget.getMedicalServiceView(i, it, medicalServicesLayout, isShowPrice, hideInclusionTitle, false));
                }
            }

            checkChosenOneMedicine();
            calculationTotalPrice();
        } else {
            medicalServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This is the last section, so its last row always gets true as the final widget argument.
     */
    private void updatePackageMedicalServices(boolean isReset, boolean hideInclusionTitle) {
        packageMedicalServicesLayout.removeAllViews();
        if (Utility.isNotEmpty(packageMedicalServices)) {
            boolean isShowPrice = bookingInfo != null && bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
            packageMedicalServicesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < packageMedicalServices.size(); i++) {
                PackageMedicalService it = packageMedicalServices.get(i);

                if (isReset) {
                    it.isSelected = false;
                }
                if (i == packageMedicalServices.size() - 1) {
                    packageMedicalServicesLayout.addView(mWidget.getPackageMedicalServiceView(i, it, packageMedicalServicesLayout, isShowPrice, hideInclusionTitle, true));
                } else {
                    packageMedicalServicesLayout.addView(mWidget.getPackageMedicalServiceView(i, it, packageMedicalServicesLayout, isShowPrice, hideInclusionTitle, false));
                }

            }

            checkChosenOneMedicine();
            calculationTotalPrice();
        } else {
            packageMedicalServicesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The loading indicator is not shown here; a LoadingEvent is posted on the default EventBus
     * for whichever subscriber displays it.
     */
    @Override
    public void onToggleLoading(boolean isLoading) {
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    /**
     * Error code 0 stores the booking, starts the countdown, builds the screen, and then may leave
     * this screen at once, depending on country, approval, pending payment and whether anything
     * was prescribed. Error code 400 shows a single booking-not-found dialog, whose result returns
     * to the booking screen. Any other code shows the server message.
     */
    @Override
    public void onGetBookingDetailSuccess(StatusInfo object) {
        if (object.getErrorCode() == 0) {
            bookingInfo = (BookingInfo) object.getObject();
            onSetupCountDown();
            onUISetup();
            // A reset medication always stays on this screen.
            if (bookingInfo.isResetMedication) {
                return;
            }

            // Indonesian and Brunei bookings: unapproved ones go to the approval waiting screen.
            // Approved ones with a pending payment, or with nothing prescribed, go to delivery
            // payment; all others stay here.
            if (MasterDataUtils.getInstance().isIndonesianUser() || MasterDataUtils.getInstance().isBruneiUser()) {
                if (!bookingInfo.isApproved()) {
                    popupAllFragments();
                    pushFragment(ApproveWaitingFragment.newInstance(bookingInfo), "Medication(s) / Service(s)", 0, true, false);
                } else if ((isConsultedOrRebuyMeds() && Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals("")) || bookingInfo.getNumberOfMedsAndPackages() == 0) {
                    popupAllFragments();
                    Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                }
            } else {
                if (bookingInfo.getNumberOfMedsAndPackages() > 0) {

                    // Only a positive value from getTimeExpired for the consultation end date
                    // leads to the pending-payment check below.
                    long timeExpired = Utility.getTimeExpired(bookingInfo.getConsultEndDate());

                    if (timeExpired > 0) {
                        Bundle bundle = new Bundle();
                        // A pending payment goes straight to order confirmation, with going back
                        // disabled.
                        if (isConsultedOrRebuyMeds() && Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals("")) {
                            popupAllFragments();
                            ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                            bundle.putSerializable("ALLOW_GO_BACK", false);
                            bundle.putInt("COLLECT_TYPE", this.collectionType);
                            bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                            bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                            bundle.putSerializable("BOOKING_INFO", bookingInfo);
                            bundle.putSerializable("BOOKING_HISTORY_INFO", historyInfo);
                            bundle.putSerializable("ADDRESS", null);
                            fragment.setArguments(bundle);
                            pushFragment(fragment, getString(R.string.confirm_medication_delivery_details), 0, true, false);
                        } else {
                            bundle.putSerializable("ALLOW_GO_BACK", true);
                        }
                    }
                } else {
                    //已经显示了彩铺
                    if (null != bookingInfo.getMarketplaceSetting() && "1".equals(bookingInfo.getMarketplaceSetting().getIsShowMarketplace()) && countDownlayout.getVisibility() == View.VISIBLE) {
                        // With the marketplace on and the countdown visible, the user stays here
                        // to shop instead of being sent to payment.
                        return;
                    }
                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("COLLECT_TYPE", 0);
                    bundle.putSerializable("ALLOW_GO_BACK", false);
                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    bundle.putSerializable("ADDRESS", null);
                    bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
                    bundle.putSerializable("BOOKING_HISTORY_INFO", historyInfo);
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "Payment Details", 0, true, false);
                }
            }
        } else if (object.getErrorCode() == 400) {
            if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), object.getMessage(), popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                dialogBookingNotFound.show();
            }
        } else {
            showMessage(getString(R.string.alert), object.getMessage());
        }
    }

    /**
     * Every pharmacy fetch ends here, so a successful fetch always continues into the cost
     * calculation with the new address.
     */
    @Override
    public void onGetPharmacySuccess(AddressInfo whiteCoatAddress) {
        this.whiteCoatAddress = whiteCoatAddress;
        processCalculationCost();
    }

    /**
     * A StatusInfo result only shows its message. A BookingInfo result is merged into the current
     * booking and then routes by country. Indonesian users go to delivery payment, and Vietnamese
     * or Malaysian users with items go to delivery scheduling. All others either see the
     * marketplace page here or go on to order confirmation.
     */
    @Override
    public void onCalculateCostSuccess(Object object) {
        if (object instanceof StatusInfo) {
            StatusInfo response = (StatusInfo) object;
            showMessage(getString(R.string.alert), response.getMessage());
        } else if (object instanceof BookingInfo) {
            if (null != bookingInfo) {
                // Taken before the merge, so it reflects the item count the user saw, not the
                // server's updated booking.
                boolean isMedicinesUnpruchase = bookingInfo.getNumberOfMedsAndPackages() == 0;
                BookingInfo bookingInfoReceived = (BookingInfo) object;
                this.bookingInfo.updateBookingInfo(bookingInfoReceived);
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    Navigator.showDeliveryPayment(getActivity(), bookingInfo, "", 1);
                } else if ((MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isMalaysiaUser())
                        && bookingInfo.getNumberOfMedsAndPackages() != 0) {
                    pushFragment(DeliveryScheduleFragment.newInstance(collectionType, bookingInfo, true),
                            "Delivery Address", 0, true, false);
                } else {
                    boolean skipMedicine = isSkipMedicine;
                    // Cleared right away, so a skip affects only this one result.
                    isSkipMedicine = false;
                    // The marketplace page is shown only with the marketplace on, the countdown
                    // visible, no skip, a non-reset booking, and either nothing prescribed or at
                    // least one medication or package prescription chosen.
                    if(isShowMarketplace && countDownlayout.getVisibility()==View.VISIBLE && !skipMedicine && !bookingInfo.isResetMedication && (isMedicinesUnpruchase || bookingInfo.isChosenAtLeastOneMedOrPackagePrescription())){
                        showNoPrescription();
                    }else{
                        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("COLLECT_TYPE", 0);
                        bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE && !isMedicinesUnpruchase);
                        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                        bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                        bundle.putSerializable("ADDRESS", null);
                        bundle.putSerializable("BOOKING_HISTORY_INFO", historyInfo);

                        if (MasterDataUtils.getInstance().isVietnameseUser() && bookingInfo.getNumberOfMedsAndPackages() == 0) {
                            bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
                        } else {
                            bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", isMedicinesUnpruchase);
                        }
                        fragment.setArguments(bundle);
                        pushFragment(fragment, "Payment Details", 0, true, false);
                    }

                }
            }
        }
    }

    /**
     * Every row callback replaces the item at its position in the local list, assigns the list to
     * the booking again, and then recomputes the chosen flag, the total and the delivery and tip
     * layouts. Position must be a valid index into the list the row came from.
     */
    private void onSetupWidget(){
        DispensedMedicineWidget2.OnMedicineListener listener = new DispensedMedicineWidget2.OnMedicineListener() {
            @Override
            public void onPackageMedicalServiceSelect(int position, PackageMedicalService selectedModel) {
                DispensedMedicineFragment.this.packageMedicalServices.set(position, selectedModel);
                DispensedMedicineFragment.this.bookingInfo.packageMedicalServices = DispensedMedicineFragment.this.packageMedicalServices;
                checkChosenOneMedicine();
                calculationTotalPrice();
                setDeliveryLayoutVisibility();
            }

            @Override
            public void onMedicalServiceSelect(int position, MedicalService selectedModel) {
                DispensedMedicineFragment.this.medicalServices.set(position, selectedModel);
                DispensedMedicineFragment.this.bookingInfo.medicalServices = DispensedMedicineFragment.this.medicalServices;
                checkChosenOneMedicine();
                calculationTotalPrice();
                setDeliveryLayoutVisibility();
            }

            @Override
            public void onPrescriptionSelect(int position, PrescriptionInfo selectedModel) {
                DispensedMedicineFragment.this.prescriptionInfos.set(position, selectedModel);
                DispensedMedicineFragment.this.bookingInfo.setPrescriptionInfos(DispensedMedicineFragment.this.prescriptionInfos);
                checkChosenOneMedicine();
                calculationTotalPrice();
                setDeliveryLayoutVisibility();
            }

            @Override
            public void onPackagePrescriptionSelect(int position, PackagePrescription selectedModel) {
                DispensedMedicineFragment.this.packagePrescriptions.set(position, selectedModel);
                DispensedMedicineFragment.this.bookingInfo.packagePrescriptions = DispensedMedicineFragment.this.packagePrescriptions;
                checkChosenOneMedicine();
                calculationTotalPrice();
                setDeliveryLayoutVisibility();
            }
        };

        mWidget = new DispensedMedicineWidget2(requireContext(), listener);
    }

    /**
     * Logs the purchase-page event through TrackingService. Patient id comes from the child
     * profile when there is one, otherwise from the signed-in profile. The benefit property falls
     * back to the string "null". The three prescription properties also fall back to "null" when
     * the booking has no prescription list.
     */
    private void logToMixpanel(boolean isSelectedToPurchase) {
        TrackingService.logAnalyticsToMixpanel("Viewed Purchase Page",
                new EventProperty()
                        .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                        .put("Account Type", bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                        .put("Consult Number", bookingInfo.getCode())
                        .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null ?
                                MasterDataUtils.getInstance().getProfileInfo().getPatientId() :
                                bookingInfo.getChildProfileInfo().getId())
                        .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                        .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName())
                        .put("Diagnosis", bookingInfo.getDiagnosis())
                        .put("Medication Type", bookingInfo.isEnrolledToCDMP() ? "CDMP" : "Medication")
                        .put("Number of Medication Prescribed", bookingInfo.getPrescriptionInfos() == null ? "null" :
                                bookingInfo.getPrescriptionInfos().size())
                        .put("Prescription Amount", bookingInfo.getPrescriptionInfos() == null ? "null" :
                                bookingInfo.getPrescriptionInfos().stream().mapToDouble(PrescriptionInfo::getAmount).sum())
                        .put("Number of Medication Purchased", bookingInfo.getPrescriptionInfos() != null ?
                                bookingInfo.getPrescriptionInfos().stream().filter(PrescriptionInfo::isSelected).count() : "null")
                        .put("Is Clicked to Purchase", isSelectedToPurchase)
                        .put("booking_detail_medications", bookingInfo.getMedictionsNames())
        );
    }

    /**
     * Only for bookings that are not a reset medication. It sets up the goods grid and the
     * free-delivery bar, requests the product list, and attaches the cart listener that keeps
     * amount, the bar and the text in step. For a reset medication the goods section is just
     * hidden.
     */
    private void initProduct(){

        if(!bookingInfo.isResetMedication){
            GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.dp_30)
                    .setVerticalSpan(R.dimen.dp_8)
                    .setColorResource(R.color.white)
                    .setShowLastLine(true)
                    .build();
            // Repeated calls would otherwise add the same spacing once more each time.
            if (rcList.getItemDecorationCount() == 0) {
                rcList.addItemDecoration(gridItemDecoration);
            }
            // A new adapter replaces any earlier one, so the listener below is always attached to
            // the adapter that is on screen.
            goodsListAdapter = new GoodsListAdapter(requireActivity(), goodsList);
            rcList.setAdapter(goodsListAdapter);
            layoutGoods.setVisibility(View.VISIBLE);
            freeShippingThreshold =  MasterDataUtils.getInstance().getSettingInfo().getFreeShippingThreshold();
            // The seek bar takes an int, so the threshold is truncated: 49.9 becomes a maximum of
            // 49.
            mDeliverSeekBarStatus.setMax((int)(freeShippingThreshold));
            mDeliverSeekBarStatus.setProgress(0);

            // Before any product is chosen, the text asks for the whole threshold.
            String text = "Spend <font color='#00ADEE'> " + Utility.getMoneyFormatted(freeShippingThreshold) + " </font> more to get <font color='#0E8345'> free delivery </font>";
            tvDeliveryTitle.setText(Html.fromHtml(text));

            // The result arrives in getProductListSuccess, which then restores the saved cart.
            marketPresenter.getProductList(bookingID);
            if(null != bookingInfo && null != bookingInfo.getAiaCorporate()){
                tvAiaTips.setVisibility(View.VISIBLE);
            }else{
                tvAiaTips.setVisibility(View.GONE);
            }

            // The tips container is hidden only when both of its lines are hidden.
            if (View.GONE == tvIncludeMeds.getVisibility() && View.GONE == tvAiaTips.getVisibility()) {
                layoutTips.setVisibility(View.GONE);
            } else {
                layoutTips.setVisibility(View.VISIBLE);
            }

            goodsListAdapter.setNumChangeListener(new GoodsListAdapter.NumChangeListener() {
                @Override
                public void onChange(float num) {
                    // The remaining spend is the threshold minus the cart total, never below 0.
                    // Example: threshold 50 and cart 32.5 give 17.5 and progress 32; a cart of 60
                    // gives 0.
                    amount = num;
                    float mMoreSpend;
                    if(num >= freeShippingThreshold || freeShippingThreshold-num <=0){
                        mMoreSpend = 0;
                    }else{
                        mMoreSpend = freeShippingThreshold - num;
                    }
                    mDeliverSeekBarStatus.setProgress((int)num);

                    String text = "Spend <font color='#00ADEE'> " + Utility.getMoneyFormatted(mMoreSpend) + " </font> more to get <font color='#0E8345'> free delivery </font>";
                    tvDeliveryTitle.setText(Html.fromHtml(text));
                    // Refreshes the chosen flag, which for a reset booking also updates the next
                    // button.
                    checkChosenOneMedicine();

                }
            });
        }else{
            layoutGoods.setVisibility(View.GONE);
        }



    }

    /**
     * True as soon as any prescription or package prescription is selected; medical services and
     * package services are not checked.
     */
    private boolean isSelectMedications() {
        if (prescriptionInfos != null) {
            for (PrescriptionInfo prescriptionInfo : prescriptionInfos) {
                if (prescriptionInfo.isSelected()) {
                    return true;
                }
            }
        }

        if (packagePrescriptions != null) {
            for (PackagePrescription packagePrescription : packagePrescriptions) {
                if (packagePrescription.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * The free-delivery bar is shown only while no medication or package prescription is selected.
     * The include-meds tip follows whether the booking reports a chosen medication or package
     * prescription, and the tips container stays visible while either tip line is showing.
     */
    private void setDeliveryLayoutVisibility() {
        if(isSelectMedications()){
            layoutDelivery.setVisibility(View.GONE);
        }else{
            layoutDelivery.setVisibility(View.VISIBLE);
        }

        if(bookingInfo.isChosenAtLeastOneMedOrPackagePrescription()){
            layoutTips.setVisibility(View.VISIBLE);
            tvIncludeMeds.setVisibility(View.VISIBLE);
        }else{
            tvIncludeMeds.setVisibility(View.GONE);
            if (View.GONE == tvIncludeMeds.getVisibility() && View.GONE == tvAiaTips.getVisibility()) {
                layoutTips.setVisibility(View.GONE);
            } else {
                layoutTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the products and then restores any previously saved quantities; this relies on
     * initProduct having created goodsListAdapter before it requested the list.
     */
    @Override
    public void getProductListSuccess(BasePageBean<ProductBean> bean) {
        goodsListAdapter.setData(bean.getList());
        setShowMarketplaceByNum();
    }

    /**
     * The product grid is set up only when the server setting is exactly the string "1".
     */
    @Override
    public void getMarketplaceSettingSuccess(MPSetingBean bean) {
        //关闭彩铺
        if(!"1".equals(bean.getIsShowMarketplace())){
            return;
        }
        initProduct();
    }

    /**
     * Returns without change when there is no booking or no product data. Otherwise it builds a
     * cart of every product with a quantity above zero, stores it on the booking as its
     * marketplace fee, and saves it as JSON under "goods_list". An all-zero selection still stores
     * an empty cart, which lets goNextStep take its nothing-to-buy branch.
     */
    private void setProductInfo(){
        if(null == bookingInfo || null == goodsListAdapter || goodsListAdapter.getData().isEmpty()){
            return;
        }

        BookingInfo.MarketplaceFee marketplaceFee = new BookingInfo.MarketplaceFee();
        marketplaceFee.setBookingId(bookingID);

        List<BookingInfo.MarketplaceFee.CartList> list = new ArrayList<>();
        for (ProductBean productBean : goodsListAdapter.getData()) {
            if(productBean.getBuyNum() <= 0){
                continue;
            }
            BookingInfo.MarketplaceFee.CartList cartList = new BookingInfo.MarketplaceFee.CartList();
            cartList.setProductId(productBean.getProductId());
            cartList.setProductPurchaseQuantity(productBean.getBuyNum());
            list.add(cartList);
        }
        marketplaceFee.setCartList(list);

        bookingInfo.setMarketplaceFee(marketplaceFee);
        // The saved JSON is what setShowMarketplaceByNum reads back; the countdown end and the
        // Vietnamese skip confirmation clear it.
        String result = GsonUtils.getInstance().getParser().toJson(list);
        SharedManager.getInstance().putString("goods_list", result);
    }

    /** 显示彩铺页面 */
    private void showNoPrescription(){
        // Resets the page for the marketplace-only view. It sets the total to 0, shows the
        // free-delivery bar and the no-prescription label, and registers the next-button listener
        // again, because onUISetup may have returned before doing so. The tips container is then
        // hidden unless the other tip is showing.
        lblDispensedTitle.setText(context.getString(R.string.review_your_medication_and_or_services));
        lblTotalPrice.setText(Utility.getMoneyFormatted(0.0));
        layoutDelivery.setVisibility(View.VISIBLE);
        lblTextNoPrescription.setVisibility(View.VISIBLE);
        lblNext.setOnClickListener(this);
        tvIncludeMeds.setVisibility(View.GONE);
        if (View.GONE == tvIncludeMeds.getVisibility() && View.GONE == tvAiaTips.getVisibility()) {
            layoutTips.setVisibility(View.GONE);
        } else {
            layoutTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no cart was saved. Otherwise it copies saved quantities onto products with
     * the same id and sums quantity times price into the cart total. It then refreshes the grid,
     * the free-delivery bar and its text, the same way the adapter's change listener does.
     */
    private void setShowMarketplaceByNum(){
        String lastResults = SharedManager.getInstance().getString("goods_list", "");
        if(TextUtils.isEmpty(lastResults)){
            return;
        }
        ArrayList<BookingInfo.MarketplaceFee.CartList> lastList = GsonUtils.getInstance().gsonToList(lastResults, BookingInfo.MarketplaceFee.CartList.class);
        float num = 0;
        for (ProductBean productBean : goodsListAdapter.getData()) {
            for (BookingInfo.MarketplaceFee.CartList cartList : lastList) {
                if(productBean.getProductId().equals(cartList.getProductId())){
                    productBean.setBuyNum(cartList.getProductPurchaseQuantity());
                    // Prices are strings and must parse as floats, because Float.parseFloat throws
                    // on anything else. Example: two of "12.5" and one of "5" give 30.
                    num+=productBean.getBuyNum() * Float.parseFloat(productBean.getProductPrice());
                }
            }
        }

        goodsListAdapter.notifyDataSetChanged();

        // Restoring the cart also restores amount, so goNextStep sees the earlier cart without the
        // user touching it again.
        amount = num;

        float mMoreSpend;
        if(num >= freeShippingThreshold || freeShippingThreshold-num <=0){
            mMoreSpend = 0;
        }else{
            mMoreSpend = freeShippingThreshold - num;
        }
        mDeliverSeekBarStatus.setProgress((int)num);

        String text = "Spend <font color='#00ADEE'> " + Utility.getMoneyFormatted(mMoreSpend) + " </font> more to get <font color='#0E8345'> free delivery </font>";
        tvDeliveryTitle.setText(Html.fromHtml(text));
        checkChosenOneMedicine();
    }
}
