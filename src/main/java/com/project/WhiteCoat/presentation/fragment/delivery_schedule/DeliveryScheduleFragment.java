/*
 * Lets the user choose a delivery address for a booking or, for Vietnamese users, a pickup
 * pharmacy on a second tab. Each onResume rebuilds the adapters and asks the presenter for
 * addresses; its success callbacks fill addressInfoList and pickupList and call refreshUI, which
 * picks the active address and moves it to the top. The next button starts a country-specific cost
 * or geocode request whose callback pushes the confirm or time-schedule screen or, in
 * change-address-only mode, posts the choice to the booking directly. A countdown may end the flow
 * early, and EventBus delivers location fixes and sticky flow events.
 */
package com.project.WhiteCoat.presentation.fragment.delivery_schedule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.ProceedWithoutMedicationEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.presentation.adapter.AddressAdapter2;
import com.project.WhiteCoat.presentation.adapter.AddressPickupAdapter;
import com.project.WhiteCoat.presentation.custom_view.TabDelivery;
import com.project.WhiteCoat.presentation.dialog.DialogNewAddress;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogOutOfDeli;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.address_vn.AddAddressVNFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.GeoCode;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.ContentUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the presenter's view and as the listener DialogNewAddress reports back to. Every
 * button click is routed through onClick with this fragment registered as the click listener.
 */
public class DeliveryScheduleFragment extends BaseFragment
        implements DialogNewAddress.OnDialogNewAddressListener, DeliveryScheduleContact.View {

    /**
     * Argument key. Of the two factories, only the single-argument one sets it true. That makes
     * the next button post the chosen address to the existing booking instead of starting a cost
     * calculation, and it skips the countdown.
     */
    public static final String EXTRA_CHANGE_ADDRESS_ONLY = "EXTRA_CHANGE_ADDRESS_ONLY";

    @BindView(R.id.tv_delivery_content)
    protected TextView tvDeliveryContent;

    @BindView(R.id.rcv_address)
    protected RecyclerView rcvAddress;

    @BindView(R.id.rcv_pickup_address)
    protected RecyclerView rcvPickupAddress;

    @BindView(R.id.addNewAddressLayout)
    protected RelativeLayout addNewAddressLayout;

    @BindView(R.id.lblNext)
    protected TextView lblNext;

    @BindView(R.id.lblDeliveryEstimated)
    protected TextView lblDeliveryEstimated;

    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;

    /**
     * Segment control for delivery versus pickup; onUISetup shows it only to Vietnamese users.
     */
    @BindView(R.id.segment_control)
    protected TabDelivery tabDelivery;

    @BindView(R.id.pickupScheduleLayout)
    protected RelativeLayout pickupScheduleLayout;

    @BindView(R.id.deliveryScheduleLayout)
    protected RelativeLayout deliveryScheduleLayout;

    /**
     * Countdown banner. Its visibility at the moment a cost result arrives becomes the
     * ALLOW_GO_BACK flag passed to the confirm screen.
     */
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;

    /**
     * Info line shown for Malaysian users and on each countdown tick; hidden on the pickup tab and
     * when the countdown ends.
     */
    @BindView(R.id.lbl_infoText)
    protected TextView tvInfoText;

    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;

    /**
     * Read from COLLECT_TYPE and 0 when absent, as in the change-address-only factory. A value of
     * 3 makes calculationCostMalaysia omit the time slot; the value is forwarded to the Malaysian
     * confirm screen and the time-schedule screen.
     */
    private int collectionType;

    /**
     * Which of these three gets bound depends on the host in initUI: the toolbar button in a
     * BaseContainerActivity, the two add-address layouts in a MainActivity. The others stay null.
     */
    private ImageView ivAddAddress;
    private RelativeLayout ivAddAddress2;
    private RelativeLayout ivAddAddress3;
    private Context context;
    /**
     * Set to this fragment so success popups from DialogOK come back to callBackPopup.
     */
    private PopupCallback popupCallback;

    private BookingInfo bookingInfo;
    private CardInfo cardInfo;
    private DialogNewAddress dialogNewAddress;
    /**
     * Kept so the non-Vietnamese countdown end handler can dismiss it if it is still open.
     */
    DialogOutOfDeli dialogOutOfDeli;

    private AddressAdapter2 addressAdapter2;
    private AddressPickupAdapter addressPickupAdapter;
    private String layerId;
    /**
     * Null until the first address response arrives. The Vietnamese callback stores the
     * presenter's list itself, while the other callback fills a list this fragment owns.
     */
    private List<AddressInfo> addressInfoList;
    /**
     * Taken from the settings in setTimeSlot; indexed by selectedIndexTimeSlot when the Malaysian
     * cost request is built.
     */
    private List<TimeSlotInfo> timeSlotInfoList;
    /**
     * Consumed once at the end of refreshUI, where it overrides both the selection and the active
     * address and is then cleared.
     */
    private AddressInfo latestAddressAddedOrUpdated;
    /**
     * The delivery address the user picked. It is set by the adapter callback, or from the booking
     * in change-address-only mode, and cleared on returning to the delivery tab or when the picked
     * address is deleted.
     */
    private AddressInfo selectedAddressInfo;
    /**
     * Pickup pharmacy choice. The next button consults it only for Vietnamese users, and it is
     * reset in onCreateView and on switching to tab 0.
     */
    private PharmacyPickup selectedPickupAddressInfo = null;
    /**
     * Holds only the latest pharmacy from onGetPickupAddressSuccess, which clears the list before
     * each add.
     */
    private List<PharmacyPickup> pickupList = new ArrayList<>();
    /**
     * Index of the highlighted slot. A tap stores the new index and redraws every slot through
     * setTimeSlot.
     */
    private int selectedIndexTimeSlot = 0;
    /**
     * From FROM_MEDICINE. It switches the next button to the filled style with the select-location
     * label, the countdown banner to its primary-colour theme, and the menu title in onResume.
     */
    boolean fromMedsFrag = false;
    /**
     * Guards the automatic jump to the add-address screen when the Vietnamese list is empty, so
     * the jump happens at most once. A Vietnamese delete also sets it, which stops the jump after
     * the last address is removed.
     */
    boolean isCheckedNoAddress = false;
    /**
     * 0 is the delivery tab and any other value the pickup tab; only the Vietnamese segment
     * control changes it.
     */
    private int currentTab;
    /**
     * Last deliverable address found by refreshUI's fallback loop. A later refresh writes it into
     * the booking when the booking already carried an address.
     */
    private AddressInfo myaddressInfo = null;

    /**
     * Recreated in each onCreateView with this fragment as its view. Every network call except
     * changeDeliveryAddress goes through it.
     */
    private DeliveryShcedulePresenter mPresenter;
    private boolean changeAddressOnly;

    /**
     * Promo code name taken from a sticky ChangeDeliveryAddressDuringConfirmEvent, and null if no
     * such event arrived. It is passed on to the Malaysian confirm screen and to the time-schedule
     * screen.
     */
    private String changeAddressDuringConfirm;
    private ConsultationCountDownHelper countDownHelper;
    /**
     * Pharmacy address from onGetPharmacySuccess; its id becomes the third argument of the cost
     * request.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * The address treated as active. onSelectAddress compares taps against its member delivery id,
     * and refreshUI moves the matching list entry to the top.
     */
    private AddressInfo currentActiveAddress;

    /**
     * Builds the change-address-only variant. COLLECT_TYPE and CARD are not set, so collectionType
     * reads 0 and cardInfo null. TYPE_BOOKING is my_self only when the booking type equals Myself
     * exactly; any other type, for example Child, gives a_child.
     */
    public static DeliveryScheduleFragment newInstance(BookingInfo bookingInfo) {
        DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", DeliveryScheduleFragment.class.getName());
        bundle.putBoolean(EXTRA_CHANGE_ADDRESS_ONLY, true);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putString("TYPE_BOOKING",
                bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
        bundle.putBoolean("FROM_MEDICINE", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full-flow variant. CARD is derived from the booking through Utility.getCardInfo, and
     * fromMeds selects the medicine-flow styling.
     */
    public static DeliveryScheduleFragment newInstance(int collectionType, BookingInfo bookingInfo, boolean fromMeds) {
        DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", DeliveryScheduleFragment.class.getName());
        bundle.putInt("COLLECT_TYPE", collectionType);
        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putString("TYPE_BOOKING",
                bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
        bundle.putBoolean("FROM_MEDICINE", fromMeds);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_schedule, container, false);
        ButterKnife.bind(this, view);

        // Holds the activity for later dialogs, resources and network callbacks that run outside
        // the view lifecycle.
        context = getActivity();
        popupCallback = this;
        mPresenter = new DeliveryShcedulePresenter(this);
        setFragmentActivity(getActivity());

        // Arguments must be read before initUI, because initUI checks changeAddressOnly and
        // fromMedsFrag.
        DataFromPreviousPage();
        // Fields outlive a recreated view, so any pickup choice from an earlier view of this
        // instance is dropped here.
        selectedPickupAddressInfo = null;
        initUI();

        callingGoogleAnalytic("Delivery Address");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pairs with the unregister in onDestroy. Sticky subscribers below receive any pending
        // sticky event as soon as registration happens.
        EventBus.getDefault().register(this);

        // Changing the address of an existing booking needs no countdown, so only the booking flow
        // starts one.
        if (!changeAddressOnly) {
            onSetupCountDown();
        }
    }

    /**
     * Runs on every resume, so both adapters are recreated with empty lists each time. The address
     * fetch that follows in onResume refills them through refreshUI.
     */
    private void onUISetup() {
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            tvDeliveryContent.setVisibility(View.VISIBLE);
            tvDeliveryContent.setText(R.string.select_your_delivery_address_2);
        } else if (MasterDataUtils.getInstance().isMalaysiaUser()) {
            tvInfoText.setVisibility(View.VISIBLE);
            tvInfoText.setText(R.string.select_address_malaysia);
            tvDeliveryContent.setVisibility(View.GONE);
        } else {
            tvDeliveryContent.setVisibility(View.GONE);
        }

        // onEventSetup attaches listeners to both adapters created here, so it must run after this
        // method.
        addressAdapter2 = new AddressAdapter2(context, new ArrayList<>(), AddressAdapter2.SELECT_DELIVERY);
        rcvAddress.setAdapter(addressAdapter2);

        addressPickupAdapter = new AddressPickupAdapter(context, new ArrayList<>());
        rcvPickupAddress.setAdapter(addressPickupAdapter);

        // Only Vietnamese users get the delivery and pickup tabs; other users see just the
        // delivery list.
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            String[] titles = new String[] {getString(R.string.lbl_delivery), getString(R.string.lbl_delivery_pickup)};
            tabDelivery.setTitles(titles);
            tabDelivery.setTabItemListener((position, title) -> {
                currentTab = position;
                onUpdateTabUI();
            });
            tabDelivery.selectSegmentAtPosition(0, true);

            tabDelivery.setVisibility(View.VISIBLE);
            // With nothing chosen yet, the next button is shown disabled and made non-clickable.
            if (selectedAddressInfo == null) {
                lblNext.setClickable(false);
                lblNext.setTextColor(getResources().getColor(R.color.white));
                lblNext.setBackground(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_disable, null));
            }
        } else {
            tabDelivery.setVisibility(View.GONE);
        }
    }

    /**
     * Connects adapter taps to this fragment. Editing differs by country: Indonesian and default
     * users edit in a DialogNewAddress, while Vietnamese users edit in a pushed
     * AddAddressVNFragment whose success reloads the list.
     */
    private void onEventSetup() {
        addressAdapter2.setListener(new AddressAdapter2.OnAddressListener() {
            @Override
            public void onEdit(AddressInfo addressInfo) {
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    // Dismisses any open dialog first, so at most one DialogNewAddress exists at a
                    // time.
                    if (dialogNewAddress != null) {
                        dialogNewAddress.dismiss();
                        dialogNewAddress = null;
                    }
                    // Differs from the default branch below only in the sixth constructor flag:
                    // true here, false there.
                    dialogNewAddress =
                            new DialogNewAddress(requireActivity(), DeliveryScheduleFragment.this, false, addressInfo,
                                    null, true, false);
                    dialogNewAddress.show();
                } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
                    AddAddressVNFragment fragment = AddAddressVNFragment.newInstance(addressInfo);
                    fragment.setListener(new AddAddressVNFragment.AddAddressVNListener() {
                        @Override
                        public void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> netWorkResponse,
                                boolean isUpdate) {
                            onInsertUpdateNewApiSuccess(netWorkResponse, isUpdate);
                        }
                    });
                    // The tag is layerId plus " ADDRESS", the same tag the add path in onClick
                    // uses.
                    pushFragment(layerId, fragment, layerId + " ADDRESS", 0, true, false);
                } else {
                    closeDialogAddress();
                    dialogNewAddress =
                            new DialogNewAddress(requireActivity(), DeliveryScheduleFragment.this, false, addressInfo,
                                    null, false, false);
                    dialogNewAddress.show();
                }
            }

            @Override
            public void onDelete(AddressInfo addressInfo) {
                // Nothing is deleted until the user confirms with the right button. For Vietnamese
                // users the presenter reports back through onDeleteDeliveryAddressVNSuccess.
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setContent(getString(R.string.delete_address_prompt));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        if (MasterDataUtils.getInstance().isVietnameseUser()) {
                            mPresenter.onDeleteDeliveryAddressVN(addressInfo);
                            // Marks the empty-list case as handled, so deleting the last address
                            // does not reopen the add-address screen automatically.
                            isCheckedNoAddress = true;
                        } else {
                            mPresenter.onDeleteDeliveryAddress(addressInfo);
                        }
                    }

                });
                builder.show();
            }

            @Override
            public void onSelectAddress(AddressInfo address) {
                // Falls back to an empty string when no address is active, so a non-empty id
                // cannot match.
                String curActiveId = currentActiveAddress != null ? currentActiveAddress.getMemberDeliveryAddressId() : "";
                String addressId = address.getMemberDeliveryAddressId();
                if (address.getAddressID().isEmpty() || address.getAddressID().equalsIgnoreCase("")) {
                    addressId = address.getMemberDeliveryAddressId();
                }
                // A tap on the already active address keeps the next button disabled, except in
                // the medicine flow, where onUpdateUI re-enables it. Example: with active id A
                // outside the medicine flow, tapping A leaves the button disabled and tapping B
                // enables it.
                if (addressId != null && addressId.equalsIgnoreCase(curActiveId)) {
                    lblNext.setClickable(false);
                    lblNext.setTextColor(getResources().getColor(R.color.white));
                    lblNext.setBackground(
                            ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_disable, null));
                    if (fromMedsFrag) {
                        onUpdateUI();
                    }
                } else {
                    onUpdateUI();
                }
                // The address is stored even when the button stayed disabled, so later code that
                // reads the selection still sees it.
                selectedAddressInfo = address;
                // The estimate label is only ever shown here; onUpdateTabUI and refreshUI are what
                // hide it.
                if (!TextUtils.isEmpty(selectedAddressInfo.getDeliveryTimeText())) {
                    lblDeliveryEstimated.setVisibility(View.VISIBLE);
                    lblDeliveryEstimated.setText(Html.fromHtml(String.format(getString(R.string.txt_delivery_note),
                            selectedAddressInfo.getDeliveryTimeText())));
                }
            }

            @Override
            public void onSelectOutOfDeliAddress(AddressInfo address) {
                // Out-of-area addresses open an explanatory dialog and are not selected. The
                // reference is kept so the countdown end can close the dialog.
                dialogOutOfDeli = new DialogOutOfDeli(getContext(), address.getOutOfDeliveryDescription());
                dialogOutOfDeli.show();
            }
        });

        addressPickupAdapter.setListener(new AddressPickupAdapter.OnAddressListener() {

            @Override
            public void onSelectPickupAddress(PharmacyPickup addressInfo) {
                // A null pickup clears the choice without enabling the button.
                if (addressInfo != null) {
                    onUpdateUI();
                }
                selectedPickupAddressInfo = addressInfo;
            }
        });
    }

    /**
     * Enables the next button and routes its clicks to onClick. The medicine flow gets the filled
     * style, the select-location label and a height from the dp_56 dimension; otherwise an
     * outlined style keeps the current label.
     */
    public void onUpdateUI() {
        lblNext.setClickable(true);
        lblNext.setOnClickListener(this);
        if (fromMedsFrag) {
            lblNext.setTextColor(getResources().getColor(R.color.white));
            lblNext.setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_solid_primary_color, null));
            lblNext.setText(R.string.lbl_select_loc);
            int height = (int) context.getResources().getDimension(R.dimen.dp_56);
            lblNext.setHeight(height);
        } else {
            lblNext.setTextColor(getResources().getColor(R.color.primary_color));
            lblNext.setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_stroke_primary, null));
        }
    }

    /**
     * Tab 0 clears both choices and disables the next button, so returning to delivery always
     * requires a fresh pick.
     */
    private void onUpdateTabUI() {
        if (currentTab == 0) {
            deliveryScheduleLayout.setVisibility(View.VISIBLE);
            pickupScheduleLayout.setVisibility(View.GONE);
            tvInfoText.setVisibility(View.VISIBLE);
            selectedPickupAddressInfo = null;
            selectedAddressInfo = null;
            addressAdapter2.setCurrentAddress(null);
            lblNext.setClickable(false);
            lblNext.setTextColor(getResources().getColor(R.color.white));
            lblNext.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_disable, null));
        } else {
            tvInfoText.setVisibility(View.GONE);
            deliveryScheduleLayout.setVisibility(View.GONE);
            pickupScheduleLayout.setVisibility(View.VISIBLE);
            lblDeliveryEstimated.setVisibility(View.GONE);
            // Switching to pickup highlights position 0 in the adapter. selectedPickupAddressInfo
            // is only set once the adapter reports a selection.
            addressPickupAdapter.setCurrentAddressPos(0);
        }
    }

    /**
     * Called by DialogNewAddress after an insert or update; a non-zero error code does nothing
     * here. On success the list is reloaded when online. An insert closes the dialog silently,
     * while an update also shows the server message in an alert.
     */
    @Override
    public void onInsertUpdateSuccess(NetworkResponse<Boolean> response, boolean isUpdate) {
        if (!isUpdate) {
            if (response.errorCode == 0) {
                closeDialogAddress();
                if (Utility.isConnectionAvailable(context)) {
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else {
            if (response.errorCode == 0) {
                if (Utility.isConnectionAvailable(context)) {
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
                closeDialogAddress();
                DialogOK2.showDialog(requireContext(), getString(R.string.alert), response.message);
            }
        }
    }

    /**
     * Handles results from AddAddressVNFragment. Unlike the similarly named listener method below,
     * it only reloads the list on success and shows no dialog.
     */
    private void onInsertUpdateNewApiSuccess(NetworkResponse<AddressInfo> response, boolean isUpdate) {
        if (response.errorCode == 0) {
            if (Utility.isConnectionAvailable(context)) {
                processGetAddressList();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Dialog listener for the newer API. Both branches reload the list and close the dialog on
     * success, and differ only in the success title and text shown.
     */
    @Override
    public void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> netWorkResponse, boolean isUpdate) {
        if (!isUpdate) {
            if (netWorkResponse.errorCode == 0) {
                if (Utility.isConnectionAvailable(context)) {
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
                closeDialogAddress();
                DialogOK2.showDialog(requireContext(), getString(R.string.success),
                        getString(R.string.address_added_prompt_desc_vn));
            }
        } else {
            if (netWorkResponse.errorCode == 0) {
                if (Utility.isConnectionAvailable(context)) {
                    processGetAddressList();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
                closeDialogAddress();
                DialogOK2.showDialog(requireContext(), getString(R.string.update),
                        getString(R.string.address_updated_success));
            }
        }
    }

    /**
     * Unregisters from the bus and disposes the countdown so its callbacks stop touching this
     * fragment's views. The helper is nulled so disposal runs at most once.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (countDownHelper != null) {
            countDownHelper.onDispose();
            countDownHelper = null;
        }

        super.onDestroy();
    }

    /**
     * Indonesian users get no countdown. Both other branches refresh the same banner on every
     * tick. When the count ends they either return to booking, if the booking's isResetMedication
     * is set, or clear its medicines and packages and push ConfirmOrderFragment.
     */
    private void onSetupCountDown() {
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            return;
        }
        countDownHelper = new ConsultationCountDownHelper();
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            // The Vietnamese call passes an extra argument of 30 to the helper; the other branch
            // calls the overload without it.
            countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String countDownTime) {
                    // The tick text is HTML, hence Html.fromHtml. Every tick also re-shows the
                    // banner and info line.
                    lblCountDownTime.setText(Html.fromHtml(countDownTime));
                    countDownlayout.setVisibility(View.VISIBLE);
                    tvInfoText.setVisibility(View.VISIBLE);

                    if (fromMedsFrag) {
                        countDownlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        lblCountDownTime.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        countDownlayout.setBackgroundColor(getResources().getColor(R.color.soft_blue));
                        lblCountDownTime.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                }

                @Override
                public void onCountEnded() {
                    countDownlayout.setVisibility(View.GONE);
                    tvInfoText.setVisibility(View.GONE);

                    if (bookingInfo.isResetMedication) {
                        backToBookingScreen();
                    } else {
                        // Drops every selected medicine and package from the booking before
                        // opening the confirm screen.
                        bookingInfo.unselectAllMedsAndPackages();

                        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                        Bundle bundle = new Bundle();
                        // The confirm screen opened here gets ALLOW_GO_BACK false and an
                        // explicitly null ADDRESS, whatever is currently selected.
                        bundle.putSerializable("ALLOW_GO_BACK", false);
                        bundle.putString("LAYER_NAME", layerId);
                        bundle.putInt("COLLECT_TYPE", collectionType);
                        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                        bundle.putString("TYPE_BOOKING", bookingInfo.getType());
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                        bundle.putSerializable("ADDRESS", null);
                        fragment.setArguments(bundle);
                        pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                    }
                }
            }, 30);
        } else {
            countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String countDownTime) {
                    lblCountDownTime.setText(Html.fromHtml(countDownTime));
                    countDownlayout.setVisibility(View.VISIBLE);
                    tvInfoText.setVisibility(View.VISIBLE);

                    if (fromMedsFrag) {
                        countDownlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        lblCountDownTime.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        countDownlayout.setBackgroundColor(getResources().getColor(R.color.soft_blue));
                        lblCountDownTime.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                }

                @Override
                public void onCountEnded() {
                    countDownlayout.setVisibility(View.GONE);
                    tvInfoText.setVisibility(View.GONE);

                    // Only this branch closes an open out-of-delivery dialog before leaving.
                    if (dialogOutOfDeli != null) {
                        dialogOutOfDeli.dismiss();
                        dialogOutOfDeli = null;
                    }

                    if (bookingInfo.isResetMedication) {
                        backToBookingScreen();
                    } else {
                        bookingInfo.unselectAllMedsAndPackages();

                        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ALLOW_GO_BACK", false);
                        bundle.putString("LAYER_NAME", layerId);
                        bundle.putInt("COLLECT_TYPE", collectionType);
                        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                        bundle.putString("TYPE_BOOKING", bookingInfo.getType());
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                        bundle.putSerializable("ADDRESS", null);
                        fragment.setArguments(bundle);
                        pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                    }
                }
            });
        }
    }

    /**
     * Copies the arguments into fields. Missing booleans read false and a missing COLLECT_TYPE
     * reads 0. The CARD cast sits in a try, so a failing cast leaves cardInfo null.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            collectionType = getArguments().getInt("COLLECT_TYPE");
            fromMedsFrag = getArguments().getBoolean("FROM_MEDICINE");
            changeAddressOnly = getArguments().getBoolean(EXTRA_CHANGE_ADDRESS_ONLY);
            try {
                cardInfo = (CardInfo) getArguments().getSerializable("CARD");
            } catch (Exception ignored) {
            }
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            // When the booking has marketplace details but no cart list, one is built from the
            // details. setProductInfo reads bookingInfo, so this must run after the assignment
            // above.
            if (bookingInfo.getMarketplaceFee() != null && bookingInfo.getMarketplaceFee().getCartList() == null
                    && bookingInfo.getMarketplaceFee().getDetailList() != null) {
                bookingInfo.getMarketplaceFee().setCartList(setProductInfo());
            }
            if (bookingInfo != null) {
                // Builds the time-slot views from the settings; initUI calls this again
                // afterwards.
                setTimeSlot();
                if (bookingInfo.getPrescriptionInfos() != null) {
                    for (int i = 0, size = bookingInfo.getPrescriptionInfos().size(); i < size; i++) {
                        // Collapses every prescription entry so none shows its details.
                        bookingInfo.getPrescriptionInfos().get(i).setShowDetail(false);
                    }
                }
                if (changeAddressOnly) {
                    // In change-address-only mode the booking's current address starts as the
                    // selection, so the next button can post it without a tap.
                    selectedAddressInfo = bookingInfo.getAddressInfo();
                }
            }
        }
    }

    /**
     * Hooks the host activity's add-address controls to onClick, depending on which activity hosts
     * the fragment, then prepares the in-page controls.
     */
    public void initUI() {
        if (getActivity() instanceof BaseContainerActivity) {
            ivAddAddress = getActivity().findViewById(R.id.appBar_btnRight);
            ivAddAddress.setVisibility(View.VISIBLE);
            ivAddAddress.setImageResource(R.drawable.icon_add_white);
            ivAddAddress.setOnClickListener(this);
        } else if (getActivity() instanceof MainActivity) {
            ivAddAddress2 = getActivity().findViewById(R.id.addAddressLayout);
            ivAddAddress2.setOnClickListener(this);
            ivAddAddress3 = getActivity().findViewById(R.id.addAddressLayout1);
            ivAddAddress3.setOnClickListener(this);
        }

        addNewAddressLayout.setOnClickListener(this);
        // The in-page add layout is hidden, but its click listener stays registered, so onClick
        // still handles it if it becomes visible.
        addNewAddressLayout.setVisibility(View.GONE);

        setTimeSlot();

        if (changeAddressOnly) {
            // Only the label changes here; the button's enabled style still follows the selection
            // logic.
            lblNext.setText(R.string.change_delivery_address);
        }
        if (fromMedsFrag) {
            onUpdateUI();
        }
    }

    /**
     * Vietnamese users load the address list and, when a booking exists, that booking's pickup
     * pharmacy. Each answer arrives in its own success callback, and both callbacks end in
     * refreshUI. Other users use the plain address call.
     */
    public void processGetAddressList() {
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            mPresenter.onGetDeliveryLocationAddress();
            if (bookingInfo != null) {
                mPresenter.onGetPickupAddress(bookingInfo.getBookingId());
            }
        } else {
            mPresenter.onGetDeliveryAddress();
        }
    }

    /**
     * Discards the old slot views and inflates a fresh one per slot from the settings, so a tap
     * that changes selectedIndexTimeSlot is redrawn by calling this again. Without settings
     * nothing changes.
     */
    public void setTimeSlot() {
        if (getSettingInfo() != null) {
            deliveryTimeLayout.setVisibility(View.GONE);
            timeSlotInfoList = getSettingInfo().getTimeslotInfoList();

            deliveryTimeLayout.removeAllViews();
            if (Utility.isNotEmpty(timeSlotInfoList)) {
                for (int i = 0, size = timeSlotInfoList.size(); i < size; i++) {
                    deliveryTimeLayout.addView(getDeliveryTimeSlot(i, null, timeSlotInfoList.get(i)));
                }
            }
        }
    }

    /**
     * Rebuilds the address list and the active choice from addressInfoList, selectedAddressInfo
     * and bookingInfo. The loop below skips addressInfoList while it has not loaded yet.
     */
    public void refreshUI() {
        // An explicit selection wins. Otherwise, if the booking carries an address with a member
        // delivery id, that address is replaced by myaddressInfo, the value an earlier refresh
        // found, and the replacement becomes the adapter's current address.
        if (selectedAddressInfo != null) {
            addressAdapter2.setCurrentAddress(selectedAddressInfo);
        } else if (bookingInfo != null && bookingInfo.getAddressInfo() != null
                && bookingInfo.getAddressInfo().getMemberDeliveryAddressId() != null) {
            bookingInfo.setAddressInfo(myaddressInfo);
            addressAdapter2.setCurrentAddress(bookingInfo.getAddressInfo());
        }

        // Re-applies the pickup choice to the adapter, which onUISetup recreated.
        if (selectedPickupAddressInfo != null) {
            addressPickupAdapter.setCurrentAddress(selectedPickupAddressInfo);
        }
        // Example: for [A deliverable, B not, C deliverable and default, D deliverable], the scan
        // stops at C. For [A, D], both deliverable with no default, D wins.
        if (bookingInfo.getAddressInfo() == null) {
            // Take the last deliverable address, stopping early at the default one
            for (AddressInfo addressInfo : addressInfoList != null ? addressInfoList : new ArrayList<AddressInfo>()) {
                if (addressInfo.getCanDeliver() == 1) {
                    currentActiveAddress = addressInfo;
                    myaddressInfo = addressInfo;
                    if (addressInfo.isDefault()) {
                        break;
                    }
                }
            }
        } else {
            // When the booking already has an address, the user's selection, which may be null,
            // becomes the active address.
            currentActiveAddress = selectedAddressInfo;
        }

        // Vietnamese users keep the full list, including entries that cannot be delivered to.
        // Other users keep only entries whose canDeliver is not 0, collected into a new list.
        List<AddressInfo> activeAddressInfos = addressInfoList;
        if (!MasterDataUtils.getInstance().isVietnameseUser()) {
            activeAddressInfos =
                    addressInfoList.stream().filter(e -> e.getCanDeliver() != 0).collect(Collectors.toList());
        }
        // Finds the active entry by comparing each entry's address id, ignoring case, with the
        // active address's member delivery id.
        if (currentActiveAddress != null && Utility.isNotEmpty(addressInfoList)) {
            AddressInfo addressInfoFind = null;
            for (AddressInfo addressInfo : activeAddressInfos) {
                if (addressInfo.getAddressID()
                        .equalsIgnoreCase(currentActiveAddress.getMemberDeliveryAddressId())) {
                    addressInfoFind = addressInfo;
                    break;
                }
            }
            // When the active address is missing from the visible list or cannot be delivered to,
            // the estimate is hidden and the next button disabled.
            if (addressInfoFind == null || addressInfoFind.getCanDeliver() == 0) {
                lblDeliveryEstimated.setVisibility(View.GONE);

                lblNext.setClickable(false);
                lblNext.setTextColor(getResources().getColor(R.color.white));
                lblNext.setBackground(
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_rect_disable));
            } else {
                // Move the active address to the top of the list
                activeAddressInfos.remove(addressInfoFind);
                activeAddressInfos.add(0, addressInfoFind);
            }
        }

        // For Vietnamese users activeAddressInfos is addressInfoList itself, so the reorder above
        // also changed the stored list.
        if (activeAddressInfos != null) {
            addressAdapter2.setCurrentAddress(currentActiveAddress);
            addressAdapter2.setAddressInfos(activeAddressInfos);
        }
        // The pickup list is pushed on every refresh; it stays empty for non-Vietnamese users,
        // since only the Vietnamese path fills it.
        addressPickupAdapter.setPickupAddressInfos(pickupList);

        // A pending address from an add or update overrides both the selection and the active
        // address, and is then cleared so it applies only once.
        if (latestAddressAddedOrUpdated != null) {
            selectedAddressInfo = latestAddressAddedOrUpdated;
            currentActiveAddress = latestAddressAddedOrUpdated;

            addressAdapter2.setCurrentAddress(selectedAddressInfo);
            latestAddressAddedOrUpdated = null;
        }
    }

    /**
     * Inflates a row when view is null, which setTimeSlot always passes, then binds it. Times are
     * parsed as HH:mm:ss and shown with pattern haa in lower case, so a 09:00:00 start and a
     * 12:00:00 end read 9am-12pm.
     */
    public View getDeliveryTimeSlot(int index, View view, TimeSlotInfo timeSlotInfo) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.delivery_time_info, null);
        }
        TextView lblTimeSlot = view.findViewById(R.id.lblTimeSlot);
        RelativeLayout borderLayout = view.findViewById(R.id.borderLayout);
        ImageView imgTick = view.findViewById(R.id.imgTick);

        if (timeSlotInfo != null) {
            String period =
                    Utility.getDateFormat("HH:mm:ss", "haa",
                            timeSlotInfo.getStartTime()) + "-" + Utility.getDateFormat("HH:mm:ss",
                            "haa", timeSlotInfo.getEndTime());
            lblTimeSlot.setText((period).replaceAll("AM", "am").replaceAll("PM", "pm"));

            // Only the slot at the selected index gets the red tick and border; all others get the
            // grey ones.
            if (selectedIndexTimeSlot == index) {
                imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
            } else {
                imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
            }

            // The click captures this row's index; redrawing every slot through setTimeSlot moves
            // the highlight.
            borderLayout.setOnClickListener(view1 -> {
                selectedIndexTimeSlot = index;
                setTimeSlot();
            });
        }
        return view;
    }

    /**
     * Skips navigation when the fragment is no longer added, is detached, or has saved its state,
     * since fragment transactions then fail. It pops the current layer, switches to LAYER_BOOKING,
     * pops that layer too, and shows it.
     */
    private void backToBookingScreen() {
        if (!isAdded()) return;
        if (isStateSaved() || isDetached()) return;
        popupAllFragments();
        setCurrentLayer("LAYER_BOOKING");
        popupAllFragments();
        setFragment("LAYER_BOOKING");
    }

    /**
     * All error handling is left to the base class.
     */
    @Override
    public void jsonError(String message, int type) {
        int addressListId = APIConstants.ID_GET_ADDRESS_LIST;
        super.jsonError(message, type);
    }

    /**
     * The caller must set dialogNewAddress first. With location permission, a current-location fix
     * is fed to onLocationEventReceived to prefill the dialog; without it, permission is requested
     * and the dialog opens unfilled. The dialog is shown in both cases.
     */
    private void checkPermAndShowDialog() {
        if (PermissionUtils.hasPermissions(requireContext(), PermissionConstant.LOCATION)) {
            // The fix arrives asynchronously and may land after the show call below; it is written
            // into whichever dialog dialogNewAddress holds at that moment.
            LocationManager.getInstance(getActivity())
                    .getCurrentLocation(locationEvent -> onLocationEventReceived(new LocationEvent(locationEvent)));
        } else {
            PermissionUtils.grantPermissions(requireActivity(), 1004,
                    PermissionConstant.LOCATION);
        }
        dialogNewAddress.show();
    }

    /**
     * Dispatches by view id. The first branch handles the in-page add layout. The second applies
     * inside a BaseContainerActivity, to its toolbar add button and the next button. The third
     * compares against MainActivity's add layouts, and the last branch handles the next button
     * there. The two next-button paths differ: the container path has no Malaysian branch, and
     * when changing the address it warns on any non-zero error code, while the last path warns
     * only on 449.
     */
    @Override
    public void onClick(View v) {
        // Indonesian users get the dialog without the booking. Others pass bookingInfo and set the
        // from-delivery-schedule and change-only flags on the dialog.
        if (addNewAddressLayout.getId() == v.getId()) {
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                closeDialogAddress();
                dialogNewAddress = new DialogNewAddress(requireActivity(), this, true, null, null, true, false);
                checkPermAndShowDialog();
            } else {
                closeDialogAddress();
                dialogNewAddress =
                        new DialogNewAddress(requireActivity(), this, true, null, bookingInfo, false, false);
                dialogNewAddress.setAddressFromDeliverySchedule(true);
                dialogNewAddress.setChangeAddressOnly(changeAddressOnly);
                checkPermAndShowDialog();
            }

        } else if (getActivity() instanceof BaseContainerActivity) {
            if (ivAddAddress.getId() == v.getId()) {
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    closeDialogAddress();
                    dialogNewAddress = new DialogNewAddress(requireActivity(), this, true, null, null, true, false);
                    checkPermAndShowDialog();
                } else {
                    closeDialogAddress();
                    dialogNewAddress =
                            new DialogNewAddress(requireActivity(), this, true, null, bookingInfo, false, false);
                    dialogNewAddress.setAddressFromDeliverySchedule(true);
                    dialogNewAddress.setChangeAddressOnly(changeAddressOnly);
                    checkPermAndShowDialog();
                }
            } else if (lblNext.getId() == v.getId()) {
                // Outside change-address-only mode, the choice becomes the next request according
                // to the user's country.
                if (!changeAddressOnly) {
                    // This path proceeds only when either a delivery address is chosen or, for
                    // Vietnam, a pickup pharmacy is chosen.
                    if ((selectedAddressInfo != null
                            || (selectedPickupAddressInfo != null
                            && MasterDataUtils.getInstance().isVietnameseUser()))) {
                        if (MasterDataUtils.getInstance().isIndonesianUser()) {
                            // Indonesian flow: a DeliveryPayment3rdActivity host receives the
                            // address directly. Otherwise the address is stored as a temporary
                            // address on the booking before delivery payment opens.
                            if (getActivity() instanceof DeliveryPayment3rdActivity) {
                                ((OnDeliveryPayment3rdContact) getActivity()).onUpdateAddress(selectedAddressInfo);
                            } else {
                                bookingInfo.setAddressInfoTemp(selectedAddressInfo);
                                Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 0);
                            }
                        } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
                            // The Vietnamese cost request carries no card and no payment method. A
                            // pickup choice takes priority over a delivery address when both are
                            // set.
                            CalculationCostRequest calculationCostRequest =
                                    new CalculationCostRequest(bookingInfo.getBookingId(),
                                            bookingInfo.getSelectedMedsAndPackages2(), "");
                            calculationCostRequest.setCardId("");
                            calculationCostRequest.setPaymentMethod(null);
                            if (bookingInfo.getMarketplaceFee() != null) {
                                calculationCostRequest.setMarketplaceFee(bookingInfo.getMarketplaceFee());
                            }
                            if (selectedPickupAddressInfo != null) {
                                mPresenter.onCalculateCostVN(calculationCostRequest, null, selectedPickupAddressInfo);
                            } else if (selectedAddressInfo != null) {
                                calculationCostRequest.setDeliveryType("deliver");
                                calculationCostRequest.setDeliveryAddressId(selectedAddressInfo.getAddressID());
                                mPresenter.onCalculateCostVN(calculationCostRequest, selectedAddressInfo, null);
                            }
                        } else {
                            // Other countries geocode the address text first.
                            // getLocationFromAddressSuccess then saves the coordinates, and the
                            // flow continues in onUpdateAddressNewSuccess.
                            mPresenter.getLocationFromAddress(selectedAddressInfo.getAddress());
                        }
                        // Analytics are logged as soon as a request has started, whatever its
                        // later outcome.
                        logToMixpanel();
                    } else {
                        if (selectedAddressInfo == null) {
                            showMessage(getString(R.string.delivery_address),
                                    ContentUtils.getInstance().getDeliveryAddressPrompt(getContext()));
                        }
                    }
                } else {
                    // Change-address-only: the address id is sent unless it is empty, in which
                    // case the member delivery id is used. A loading event is posted on subscribe
                    // and cleared on both terminate and unsubscribe.
                    NetworkService.changeDeliveryAddress(bookingInfo.getBookingId(),
                            TextUtils.isEmpty(selectedAddressInfo.getAddressID())
                                    ? selectedAddressInfo.getMemberDeliveryAddressId()
                                    : selectedAddressInfo.getAddressID())
                            .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                            .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                            .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                            .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                                @Override
                                public void onNext(NetworkResponse<Boolean> networkResponse) {
                                    // On this path any non-zero error code shows a warning with
                                    // the server message and stops.
                                    if (networkResponse != null && networkResponse.errorCode != 0) {
                                        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
                                        builder.setTitle(getString(R.string.alert));
                                        builder.setContent(networkResponse.message);
                                        builder.setPositive(getString(R.string.ok));
                                        builder.showWithImage(R.drawable.ic_warn);
                                        return;
                                    }

                                    // The success popup routes back through popupCallback, and
                                    // callBackPopup then closes the screen.
                                    if (networkResponse != null && networkResponse.data) {
                                        new DialogOK(context, getString(R.string.delivery_updated),
                                                networkResponse.message, 0, popupCallback,
                                                APIConstants.POPUP_SUCCESS).show();
                                    }
                                }
                            });
                }
            }
        } else if (ivAddAddress2.getId() == v.getId() || ivAddAddress3.getId() == v.getId()) {
            // Vietnamese users add through AddAddressVNFragment, whose result reloads the list
            // through onInsertUpdateNewApiSuccess; other users get DialogNewAddress as in the
            // branches above.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                closeDialogAddress();
                dialogNewAddress = new DialogNewAddress(requireActivity(), this, true, null, null, true, false);
                checkPermAndShowDialog();
            } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
                AddAddressVNFragment fragment = AddAddressVNFragment.newInstance(null);
                fragment.setListener(new AddAddressVNFragment.AddAddressVNListener() {
                    @Override
                    public void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> netWorkResponse,
                            boolean isUpdate) {
                        onInsertUpdateNewApiSuccess(netWorkResponse, isUpdate);
                    }
                });
                pushFragment(layerId, fragment, layerId + " ADDRESS", 0, true, false);
            } else {
                closeDialogAddress();
                dialogNewAddress =
                        new DialogNewAddress(requireActivity(), this, true, null, bookingInfo, false, false);
                dialogNewAddress.setAddressFromDeliverySchedule(true);
                dialogNewAddress.setChangeAddressOnly(changeAddressOnly);
                checkPermAndShowDialog();
            }
        } else if (lblNext.getId() == v.getId()) {
            if (!changeAddressOnly) {
                // Same rule as the container path, written in negated form: the prompt appears
                // unless a delivery address is chosen or a Vietnamese user chose a pickup
                // pharmacy.
                if ((selectedAddressInfo == null)
                        && (selectedPickupAddressInfo == null || !MasterDataUtils.getInstance().isVietnameseUser())) {
                    showMessage(getString(R.string.delivery_address),
                            ContentUtils.getInstance().getDeliveryAddressPrompt(getContext()));
                } else {
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        if (getActivity() instanceof DeliveryPayment3rdActivity) {
                            ((OnDeliveryPayment3rdContact) getActivity()).onUpdateAddress(selectedAddressInfo);
                        } else {
                            bookingInfo.setAddressInfoTemp(selectedAddressInfo);
                            Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 0);
                        }
                    } else if (MasterDataUtils.getInstance().isVietnameseUser()) {
                        CalculationCostRequest calculationCostRequest =
                                new CalculationCostRequest(bookingInfo.getBookingId(),
                                        bookingInfo.getSelectedMedsAndPackages2(), "");
                        calculationCostRequest.setCardId("");
                        calculationCostRequest.setPaymentMethod(null);
                        if (bookingInfo.getMarketplaceFee() != null) {
                            calculationCostRequest.setMarketplaceFee(bookingInfo.getMarketplaceFee());
                        }
                        if (selectedPickupAddressInfo != null) {
                            mPresenter.onCalculateCostVN(calculationCostRequest, null, selectedPickupAddressInfo);
                        } else if (selectedAddressInfo != null) {
                            calculationCostRequest.setDeliveryType("deliver");
                            calculationCostRequest.setDeliveryAddressId(selectedAddressInfo.getAddressID());
                            mPresenter.onCalculateCostVN(calculationCostRequest, selectedAddressInfo, null);
                        }
                    } else if (MasterDataUtils.getInstance().isMalaysiaUser()) {
                        // Malaysian users go straight to a cost calculation with a time slot and
                        // the stored card, with no geocode step.
                        calculationCostMalaysia();
                    } else {
                        mPresenter.getLocationFromAddress(selectedAddressInfo.getAddress());
                    }
                    logToMixpanel();
                }
            } else {
                // Falls back to the member delivery id when the address id is empty.
                String addressID = selectedAddressInfo.getAddressID();
                if(TextUtils.isEmpty(addressID)) {
                    addressID = selectedAddressInfo.getMemberDeliveryAddressId();
                }
                NetworkService.changeDeliveryAddress(bookingInfo.getBookingId(), addressID)
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> networkResponse) {
                                // Here only error code 449 stops with a warning. Other responses
                                // go on to the data check, which shows the success popup only when
                                // data is true.
                                if (networkResponse != null && 449 == networkResponse.errorCode) {
                                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
                                    builder.setTitle(getString(R.string.alert));
                                    builder.setContent(networkResponse.message);
                                    builder.setPositive(getString(R.string.ok));
                                    builder.showWithImage(R.drawable.ic_warn);
                                    return;
                                }
                                if (networkResponse != null && networkResponse.data) {
                                    new DialogOK(context, 0, getString(R.string.delivery_updated),
                                            networkResponse.message, 290,
                                            popupCallback, APIConstants.POPUP_SUCCESS).show();
                                }
                            }
                        });

            }

        } else super.onClick(v);
    }

    /**
     * Requires selectedAddressInfo to be non-null. The time slot is attached only when
     * collectionType is not 3 and an index is chosen. The index starts at 0, so the first slot is
     * sent by default, and no slot is sent when timeSlotInfoList lacks that index.
     */
    public void calculationCostMalaysia() {
        CalculationCostRequest calculationCostRequest = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(), null);
        calculationCostRequest.setDeliveryType("deliver");
        calculationCostRequest.setDeliveryAddressId(selectedAddressInfo.getAddressID());
        if (collectionType != 3) {
            if (selectedIndexTimeSlot != -1 && timeSlotInfoList != null
                    && selectedIndexTimeSlot < timeSlotInfoList.size()) {
                calculationCostRequest.setDeliveryTimeslotId(timeSlotInfoList.get(selectedIndexTimeSlot).getId());
                calculationCostRequest.setDeliveryDate(timeSlotInfoList.get(selectedIndexTimeSlot).getDate());
            }
        }

        // The first stored payment entry supplies the card id, and its PayPal flag picks PayPal or
        // Card as the method. With no entries, an empty card id and a null method are sent.
        if (Utility.isNotEmpty(bookingInfo.getPaymentInfoList())) {
            calculationCostRequest.setCardId(bookingInfo.getPaymentInfoList().get(0).getCardInfo().getId());
            if (bookingInfo.getPaymentInfoList().get(0).getCardInfo().isFromPaypal()) {
                calculationCostRequest.setPaymentMethod("PayPal");
            } else {
                calculationCostRequest.setPaymentMethod("Card");
            }
        } else {
            calculationCostRequest.setCardId("");
            calculationCostRequest.setPaymentMethod(null);
        }
        if (bookingInfo.getMarketplaceFee() != null) {
            calculationCostRequest.setMarketplaceFee(bookingInfo.getMarketplaceFee());
        }
        // The result arrives in onCalculateCostSuccess, whose Malaysian branch writes
        // selectedAddressInfo into the booking.
        mPresenter.onCalculateCost(calculationCostRequest);
    }

    /**
     * Rebuilds the adapters and listeners and refetches the addresses on every resume. The title
     * and menu depend on the host activity, on the medicine flow and, within that flow, on whether
     * the user is Vietnamese.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onUISetup creates the adapters that onEventSetup attaches listeners to, so this order is
        // required.
        onUISetup();
        onEventSetup();

        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setToolbarTitle(getString(R.string.delivery_address));
        } else {
            if (fromMedsFrag) {
                if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                    setMenuVisibility(true, 1, getString(R.string.lbl_delivery), 14);
                } else {
                    setMenuVisibility(true, 1, getString(R.string.lbl_delivery_2), 14);
                }

                setMenuBarBackground(true);
            } else {
                setMenuVisibility(true, 5, getString(R.string.delivery_address), 9);
            }
        }
        setTabVisibility(false);
        // Without a connection the lists stay empty, because onUISetup has just recreated the
        // adapters.
        if (Utility.isConnectionAvailable(context)) {
            processGetAddressList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    /**
     * Dismisses and forgets the current dialog, and does nothing when none is open.
     */
    private void closeDialogAddress() {
        if (dialogNewAddress != null) {
            dialogNewAddress.dismiss();
            dialogNewAddress = null;
        }
    }

    /**
     * Copies into the fragment's own list only entries with non-empty address text and a positive
     * country id. Example: A valid, B with an empty address and C with country id 0 leave just A.
     */
    @Override
    public void onGetDeliveryAddressSuccess(List<AddressInfo> addressList) {
        if (addressInfoList == null) {
            addressInfoList = new ArrayList<>();
        } else {
            addressInfoList.clear();
        }
        for (AddressInfo addressInfo : addressList) {
            if (!TextUtils.isEmpty(addressInfo.getAddress()) && addressInfo.getCountryId() > 0) {
                addressInfoList.add(addressInfo);
            }
        }
        refreshUI();
    }

    /**
     * Clears the selection and the active address when either matches the deleted address by
     * address id, and disables the next button. The list itself is not reloaded here.
     */
    @Override
    public void onDeleteDeliveryAddressVNSuccess(AddressInfo addressInfo) {
        if (selectedAddressInfo != null
                && selectedAddressInfo.getAddressID().equals(addressInfo.getAddressID())) {
            selectedAddressInfo = null;

            lblNext.setClickable(false);
            lblNext.setTextColor(getResources().getColor(R.color.white));
            lblNext.setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_disable, null));
        }
        if (currentActiveAddress != null
                && currentActiveAddress.getAddressID().equals(addressInfo.getAddressID())) {
            currentActiveAddress = null;

            lblNext.setClickable(false);
            lblNext.setTextColor(getResources().getColor(R.color.white));
            lblNext.setBackground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_rect_disable, null));
        }
    }

    /**
     * Handles the Vietnamese list result. An empty result before any deletion schedules the
     * add-address screen after 500 ms; otherwise the received list becomes addressInfoList as it
     * is, with no copy or filtering.
     */
    @Override
    public void onGetDeliveryAddressLocationSuccess(List<AddressInfo> addressList) {
        if (addressInfoList == null) {
            addressInfoList = new ArrayList<>();
        } else {
            addressInfoList.clear();
        }
        if (Utility.isEmpty(addressList) && !isCheckedNoAddress) {
            // No saved address yet: open the add-address screen once
            new Handler().postDelayed(() -> {
                isCheckedNoAddress = true;
                AddAddressVNFragment fragment = AddAddressVNFragment.newInstance(null);
                // This listener is empty, so saving from the automatically opened screen triggers
                // no reload through it.
                fragment.setListener(new AddAddressVNFragment.AddAddressVNListener() {
                    @Override
                    public void onInsertUpdateNewAPISuccess(NetworkResponse<AddressInfo> netWorkResponse,
                            boolean isUpdate) {

                    }
                });
                pushFragment(layerId, fragment, layerId + " ADDRESS", 0, true, false);
            }, 500);
        } else {
            addressInfoList = addressList;
        }
        refreshUI();
    }

    /**
     * The list ends up holding just this one result, whatever it held before.
     */
    @Override
    public void onGetPickupAddressSuccess(PharmacyPickup pharmacyPickup) {
        if (pickupList == null) {
            pickupList = new ArrayList<>();
        } else {
            pickupList.clear();
        }
        pickupList.add(pharmacyPickup);
        refreshUI();
    }

    /**
     * Reached after the proceed-without-medication event. The pharmacy's address id is the cost
     * request's third argument, with no card or payment method, and the result comes back through
     * onCalculateCostSuccess.
     */
    @Override
    public void onGetPharmacySuccess(AddressInfo addressInfo) {
        whiteCoatAddress = addressInfo;
        CalculationCostRequest calculationCostRequest = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(), whiteCoatAddress.getAddressID());
        calculationCostRequest.setCardId("");
        calculationCostRequest.setPaymentMethod(null);
        if (bookingInfo.getMarketplaceFee() != null) {
            calculationCostRequest.setMarketplaceFee(bookingInfo.getMarketplaceFee());
        }
        mPresenter.onCalculateCost(calculationCostRequest);
    }

    /**
     * A StatusInfo result is a server message and is shown as an alert. Anything else is cast to
     * BookingInfo and merged into the booking. Malaysian users also store the chosen address and
     * forward collectionType and the promo name; others get COLLECT_TYPE 0. ALLOW_GO_BACK is true
     * only while the countdown banner is visible.
     */
    @Override
    public void onCalculateCostSuccess(Object res) {
        if (res instanceof StatusInfo) {
            StatusInfo status = (StatusInfo) res;
            showMessage(getString(R.string.alert), status.getMessage());
        } else {
            if (MasterDataUtils.getInstance().isMalaysiaUser()) {
                BookingInfo resp = (BookingInfo) res;
                bookingInfo.updateBookingInfo(resp);
                bookingInfo.setAddressInfo(selectedAddressInfo);
                // Rechecked after the merge, so a fee that has details but no cart list gets one
                // built from its details.
                if (bookingInfo.getMarketplaceFee() != null && bookingInfo.getMarketplaceFee().getCartList() == null
                        && bookingInfo.getMarketplaceFee().getDetailList() != null) {
                    bookingInfo.getMarketplaceFee().setCartList(setProductInfo());
                }

                ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putInt("COLLECT_TYPE", collectionType);
                bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                bundle.putString("TYPE_BOOKING",
                        bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putSerializable("ADDRESS", null);
                bundle.putString("EXTRA_CHANGE_ADDRESS_DURING_CONFIRM",
                        changeAddressDuringConfirm);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
            } else {
                BookingInfo resp = (BookingInfo) res;
                bookingInfo.updateBookingInfo(resp);

                if (bookingInfo.getMarketplaceFee() != null && bookingInfo.getMarketplaceFee().getCartList() == null
                        && bookingInfo.getMarketplaceFee().getDetailList() != null) {
                    bookingInfo.getMarketplaceFee().setCartList(setProductInfo());
                }

                ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putInt("COLLECT_TYPE", 0);
                bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                bundle.putString("TYPE_BOOKING",
                        bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                bundle.putSerializable("ADDRESS", null);
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
            }
        }
    }

    /**
     * The booking's previous address is saved before the merge and restored when the response
     * carries none. Both choices travel to the confirm screen; onClick passes exactly one of them
     * as non-null to onCalculateCostVN.
     */
    @Override
    public void onCalculateCostSuccessVN(Object res, AddressInfo deliveryInfo, PharmacyPickup pharmacyPickup) {
        if (res instanceof StatusInfo) {
            StatusInfo status = (StatusInfo) res;
            showMessage(getString(R.string.alert), status.getMessage());
        } else {
            BookingInfo resp = (BookingInfo) res;
            AddressInfo addressInfoTemp = null;
            if (bookingInfo.getAddressInfo() != null) {
                addressInfoTemp = bookingInfo.getAddressInfo();
            }
            bookingInfo.updateBookingInfo(resp);
            if (resp.getAddressInfo() == null && addressInfoTemp != null) {
                bookingInfo.setAddressInfo(addressInfoTemp);
            }

            // deliveryInfo is null when a pickup pharmacy was chosen
            if (deliveryInfo != null && resp.getAddressInfo() != null
                    && Utility.isNotEmpty(resp.getAddressInfo().getAddress())) {
                // Copies the server's address text into the chosen delivery address before it is
                // passed on.
                deliveryInfo.setAddress(resp.getAddressInfo().getAddress());
            }

            if (bookingInfo.getMarketplaceFee() != null && bookingInfo.getMarketplaceFee().getCartList() == null
                    && bookingInfo.getMarketplaceFee().getDetailList() != null) {
                bookingInfo.getMarketplaceFee().setCartList(setProductInfo());
            }

            ConfirmOrderFragment fragment = new ConfirmOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putInt("COLLECT_TYPE", 0);
            bundle.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
            bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
            bundle.putString("TYPE_BOOKING",
                    bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
            bundle.putSerializable("BOOKING_INFO", bookingInfo);
            bundle.putSerializable("ADDRESS", null);

            bundle.putSerializable("EXTRA_VN_DELIVERY", deliveryInfo);
            bundle.putSerializable("EXTRA_VN_PICKUP", pharmacyPickup);

            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
        }
    }

    /**
     * A null response, an empty result list or a status other than OK counts as not found and
     * shows the same warning as the error path. Otherwise the first result's coordinates go into
     * the selected address, which is then saved through the presenter.
     */
    @Override
    public void getLocationFromAddressSuccess(GeoCode request) {
        if (request == null
                || request.getResults().isEmpty()
                || !"OK".equals(request.getStatus())) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
            builder.setTitle(getString(R.string.dialog_nolatlng_title));
            builder.setContent(getString(R.string.dialog_nolatlng_content));
            builder.setPositive(getString(R.string.ok));
            builder.setShowIcon(true);
            builder.showWithImage(R.drawable.ic_warn);
        } else {
            GeoCode.Result results = request.getResults().get(0);
            selectedAddressInfo.setLatitude(results.getGeometry().getLocation().lat);
            selectedAddressInfo.setLongitude(results.getGeometry().getLocation().lng);
            mPresenter.onUpdateAddress(selectedAddressInfo);
        }
    }

    @Override
    public void getLocationFromAddressError(Throwable err) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
        builder.setTitle(getString(R.string.dialog_nolatlng_title));
        builder.setContent(getString(R.string.dialog_nolatlng_content));
        builder.setPositive(getString(R.string.ok));
        builder.setShowIcon(true);
        builder.showWithImage(R.drawable.ic_warn);
    }

    /**
     * The response body is not read; the in-memory selectedAddressInfo, which now holds
     * coordinates, is passed on to the time-schedule screen.
     */
    @Override
    public void onUpdateAddressNewSuccess(NetworkResponse<AddressInfo> response) {
        DeliveryTimeScheduleFragment fragment =
                DeliveryTimeScheduleFragment.newInstance(collectionType, cardInfo, bookingInfo,
                        selectedAddressInfo, changeAddressDuringConfirm, fromMedsFrag);
        pushFragment(layerId, fragment, layerId + " Delivery Address", 0, true, false);
    }

    /**
     * The sticky event is removed once read, so a later registration does not receive it again. A
     * null promo code leaves the previous value in place.
     */
    @Subscribe(sticky = true)
    public void onChangeDeliveryAddressDuringConfirmEvent(ChangeDeliveryAddressDuringConfirmEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.promoCode != null) changeAddressDuringConfirm = event.promoCode.name;
    }

    /**
     * Receives every LocationEvent posted on the bus while registered, not only the fix requested
     * in checkPermAndShowDialog, and writes the place into the current dialog.
     */
    @Subscribe
    public void onLocationEventReceived(LocationEvent event) {
        PlaceModel place = event.getPlaceModel();
        dialogNewAddress.setLocationDetailContent(place);
    }

    /**
     * Consumes the sticky event and asks the presenter for the pharmacy; the flow continues in
     * onGetPharmacySuccess.
     */
    @Subscribe(sticky = true)
    public void onProceedWithoutMedicationEvent(ProceedWithoutMedicationEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        mPresenter.onGetPharmacy();
    }

    /**
     * Relays the presenter's loading state to the host over the bus.
     */
    @Override
    public void onToggleLoading(boolean isShowed) {
        EventBus.getDefault().post(new LoadingEvent(isShowed));
    }

    /**
     * Success popups close this screen through a back press; every other popup id goes to the base
     * class.
     */
    @Override
    public void callBackPopup(Object o, int popupId, int id, Object other) {
        if (popupId == APIConstants.POPUP_SUCCESS) {
            requireActivity().onBackPressed();
        } else {
            super.callBackPopup(o, popupId, id, other);
        }
    }

    /**
     * Sends a page-view analytics event with the service, the account type, the consult code, the
     * patient id (the child's id when a child profile exists), the chosen benefit (the text null
     * when unset) and the doctor's name. The delivery address is empty when nothing is selected.
     */
    private void logToMixpanel() {
        EventProperty mixpanelEvent = new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(
                        SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type",
                        bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null
                        ? MasterDataUtils.getInstance().getProfileInfo().getPatientId()
                        : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance()
                        .getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName());
        TrackingService.logAnalyticsToMixpanel("Viewed Delivery Address Page",
                mixpanelEvent.put("Delivery Address",
                        selectedAddressInfo == null ? "" : selectedAddressInfo.getMixPanelAddressFormat()));
    }

    /**
     * Maps each detail entry to a cart entry with its product id and quantity. Example: details
     * (p1, 2) and (p2, 1) give carts (p1, 2) and (p2, 1). Returns an empty list when the booking
     * or fee is missing or the details are empty.
     */
    private List<BookingInfo.MarketplaceFee.CartList> setProductInfo() {
        List<BookingInfo.MarketplaceFee.CartList> cartList = new ArrayList<>();
        if (bookingInfo != null && bookingInfo.getMarketplaceFee() != null
                && !bookingInfo.getMarketplaceFee().getDetailList().isEmpty()) {
            for (BookingInfo.MarketplaceFee.DetailList list : bookingInfo.getMarketplaceFee().getDetailList()) {
                BookingInfo.MarketplaceFee.CartList cart = new BookingInfo.MarketplaceFee.CartList();
                cart.setProductId(list.getProductId());
                cart.setProductPurchaseQuantity(list.getQuantity());
                cartList.add(cart);
            }
        }
        return cartList;
    }

}
