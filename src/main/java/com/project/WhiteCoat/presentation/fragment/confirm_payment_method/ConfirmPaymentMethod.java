/*
 * Lets a patient choose how to pay for a booking and then submits that choice. When the view is
 * created, the screen fetches the payment instructions into a PaymentMethodAdapter. The adapter's
 * callbacks set curPaymentMethodIns and selectedCard, and they decide whether the confirm button
 * is enabled. On resume, Vietnamese users' saved ZaloPay cards are fetched and a countdown may
 * start. Confirm routes by country and method type to a cash, bank-transfer or ZaloPay request,
 * and the follow-up fragment is pushed once that request succeeds. All requests share one
 * CompositeSubscription that exists only between onViewCreated and onDestroyView.
 */
package com.project.WhiteCoat.presentation.fragment.confirm_payment_method;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.IndoSPPaymentSummaryFragment;
import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.presentation.adapter.PaymentMethodAdapter;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.zalo_web_view.ZaloWebViewFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CancelAppointmentRequest;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayAddCardResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayPaymentResponse;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstruction;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstructionResponse;
import com.project.WhiteCoat.utils.DebounceClickListener;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * The booking arrives as Gson JSON in the fragment arguments and is decoded once in onCreate.
 * After that, bookingInfo is the shared copy that later responses may replace.
 */
public class ConfirmPaymentMethod extends BaseFragmentNew {

    @BindView(R.id.rcv_payment_method)
    RecyclerView rcvPaymentMethod;
    @BindView(R.id.btn_confirm)
    PrimaryButtonNew btnConfirm;
    @BindView(R.id.btnCopyGrandTotal)
    TextView btnCopyGrandTotal;
    @BindView(R.id.txtGrandTotal)
    TextView txtGrandTotal;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.btnBack)
    ImageView mBackButton;
    @BindView(R.id.btnClose)
    ImageView closeIndoSPPayment;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.toastCopiedToClipboard)
    protected TextView toastCopiedToClipboard;
    /**
     * Created lazily by onSetupCountDown. A non-null value means a countdown already runs for this
     * view, so onDestroyView resets it to null to let the next view start a fresh one.
     */
    private ConsultationCountDownHelper countDownHelper;

    /**
     * Created in onViewCreated, so every method that adds a request must run after that point in
     * the lifecycle.
     */
    private CompositeSubscription subscription;
    private PaymentMethodAdapter adapter;
    /**
     * Null until the adapter reports a selection. The confirm button stays disabled until then, so
     * the click handler only reads it after a selection.
     */
    private PaymentMethodInstruction curPaymentMethodIns;
    protected static final String ARG_BOOKING_INFO = "ARG_BOOKING_INFO";
    protected static final String ARG_NO_MED = "ARG_NO_MED";
    protected static final String ARG_BOOKING_JSON = "ARG_BOOKING_JSON";
    protected static final String ARG_IS_HISTORY = "ARG_IS_HISTORY";
    private BookingInfo bookingInfo;
    /**
     * Still null when onSetupUI builds the adapter. The fetched cards are pushed into the adapter
     * later by getZaloPayCardList.
     */
    private List<CardInfo> zaloPayCardList;
    /**
     * Required by the ZALOPAYCC path. Without a chosen card, onProceedZaloPay returns without
     * sending anything.
     */
    private CardInfo selectedCard;
    private boolean noPrescribedMedsOrPackages;
    /**
     * Set only when the four-argument newInstance supplied booking JSON. The ZaloPay path writes
     * payment_method and card_id into this same object before sending it.
     */
    private JSONObject bookingJson;
    /**
     * Created in onCreate on the calling thread's looper. It is used for the delayed hiding of the
     * copied-to-clipboard banner and cleared in onDestroyView.
     */
    private Handler handler;
    /**
     * The booking is serialized to a Gson string so it can live in the Bundle. This variant stores
     * no booking JSON, so bookingJson stays null for instances built here.
     */
    public static ConfirmPaymentMethod newInstance(BookingInfo bookingInfo, boolean noPrescribedMedsOrPackages) {
        ConfirmPaymentMethod instance = new ConfirmPaymentMethod();
        Bundle arg = new Bundle();
        arg.putString(ARG_BOOKING_INFO, WCApp.GSON.toJson(bookingInfo));
        arg.putBoolean(ARG_NO_MED, noPrescribedMedsOrPackages);
        instance.setArguments(arg);
        return instance;
    }

    /**
     * Like the two-argument factory, but it also stores the booking JSON as text plus a history
     * flag. bookingObject must be non-null because toString is called on it.
     */
    public static ConfirmPaymentMethod newInstance(BookingInfo bookingInfo, boolean noPrescribedMedsOrPackages, JSONObject bookingObject, boolean isHistory) {
        ConfirmPaymentMethod instance = new ConfirmPaymentMethod();
        Bundle arg = new Bundle();
        arg.putString(ARG_BOOKING_INFO, WCApp.GSON.toJson(bookingInfo));
        arg.putBoolean(ARG_NO_MED, noPrescribedMedsOrPackages);
        arg.putString(ARG_BOOKING_JSON, bookingObject.toString());
        arg.putBoolean(ARG_IS_HISTORY, isHistory);
        instance.setArguments(arg);
        return instance;
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.confirm_payment_method;
    }

    /**
     * A malformed booking JSON string is rethrown as a RuntimeException, so fragment creation
     * fails instead of going on without it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        if (getArguments() != null) {
            bookingInfo = WCApp.GSON.fromJson(getArguments().getString(ARG_BOOKING_INFO), BookingInfo.class);
            noPrescribedMedsOrPackages = getArguments().getBoolean(ARG_NO_MED);
            if (getArguments().containsKey(ARG_BOOKING_JSON)) {
                try {
                    bookingJson = new JSONObject(getArguments().getString(ARG_BOOKING_JSON));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Order matters here. The subscription must exist before any request is added, and onSetupUI
     * must create the adapter before the payment-method response arrives, because onLoadData
     * writes into it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setHideIntroText();
        setTabVisibility(false);
        onSetupUI();
        onSetupEvent();
        onGetPaymentMethods(bookingInfo.getBookingId());
    }

    @Override
    public void onDestroyView() {
        // Pending banner tasks are dropped first so the delayed hide never touches a destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Unsubscribing fires each chain's doOnUnsubscribe, which switches the loading
            // indicator off for requests still in flight.
            subscription.unsubscribe();
        }
        if (countDownHelper != null) {
            countDownHelper.onDispose();
            countDownHelper = null;
        }
        super.onDestroyView();
    }

    /**
     * Runs on every resume, so for example returning from the add-card web view reloads the card
     * list with the new card.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MasterDataUtils.getInstance().isVietnameseUser())
            getZaloPayCardList();
        setMenuVisibility(true, 1, getString(R.string.payment_instruction), 0);
        setMenuBarBackground(true);
        // Safe to repeat on every resume because onSetupCountDown returns early once a helper
        // exists.
        checkAndShowCountDownIfNeeded();
    }


    private void onSetupEvent() {
        btnConfirm.setOnClickListener(new DebounceClickListener(1000, view -> {
            // getPrimaryEnable is false until one of the four supported method types is selected,
            // which also guarantees curPaymentMethodIns is non-null below.
            if (!btnConfirm.getPrimaryEnable()) {
                return;
            }

            // For Vietnamese and Cambodian users, CASH goes to the cash request, both ZaloPay
            // types go to onProceedZaloPay, and every other type, such as TRANSFER, goes to the
            // bank-transfer request. No card id is passed.
            if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
                if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.CASH) {
                    onUseCashTransfer(bookingInfo.getBookingId(), curPaymentMethodIns.getId(), "");
                } else if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP) {
                    onProceedZaloPay();
                } else if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYCC) {
                    onProceedZaloPay();
                } else {
                    onUseBankTransfer(bookingInfo.getBookingId(), curPaymentMethodIns.getId(), "");
                }
            } else if (MasterDataUtils.getInstance().isIndonesianUser()) {
                if (bookingInfo.isWaitingPayment()) {
                    if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.CASH) {
                        onUseCashTransfer(bookingInfo.getBookingId(), curPaymentMethodIns.getId(), "");
                    } else {
                        onUseBankTransfer(bookingInfo.getBookingId(), curPaymentMethodIns.getId(), "");
                    }
                }
            }
        }));

        btnCopyGrandTotal.setOnClickListener(view -> {
            // Rounds to a whole number with no grouping separators using the English locale. For
            // example, 150000.4 becomes "150000" and 2.5 becomes "3", since Java's formatter
            // rounds half up.
            copyText(String.format(Locale.ENGLISH, "%.0f", bookingInfo.getGrandTotalWithTax()));
        });

        // Pops this fragment off the stack and returns to the previous screen.
        mBackButton.setOnClickListener(new DebounceClickListener(1000, view -> {
            IndoSPPaymentSummaryFragment fragment = IndoSPPaymentSummaryFragment.newInstance();
            fragment.setBookingInfo(bookingInfo.getBookingId());
            popupFragment();
        }));

        // Only the dialog's right button sends the cancellation, with a fixed reason; the left
        // button just dismisses the dialog.
        closeIndoSPPayment.setOnClickListener(view -> {
            DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.cancel_booking));
            builder.setContent(getString(R.string.lbl_appointment_cancel));
            builder.setLeftButton(getString(R.string.lbl_close));
            builder.setRightButton(getString(R.string.lbl_cancel_yes));
            builder.setAllCaps(false);
            builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    CancelAppointmentRequest cancelAppointmentRequest = new CancelAppointmentRequest(bookingInfo.getBookingId(), "", "Cancel Booking Payment Window closed");
                    cancelBookingAppointment(cancelAppointmentRequest);
                }
            });
            builder.showWithImage(R.drawable.icon_error);
        });
    }

    /**
     * Builds the adapter and its callbacks, attaches the adapter, and leaves confirm disabled
     * until the user makes a selection.
     */
    private void onSetupUI() {
        adapter = new PaymentMethodAdapter(getContext(), zaloPayCardList);
        adapter.setListener(new PaymentMethodAdapter.OnSelectPaymentMethodListener() {
            @Override
            public void onSelectPaymentMethod(PaymentMethodInstruction pm) {
                curPaymentMethodIns = pm;
                // Any type outside these four disables confirm again, so the confirm handler only
                // ever sees CASH, TRANSFER, ZALOPAYAPP or ZALOPAYCC.
                if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.CASH ||
                        curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.TRANSFER ||
                        curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP ||
                        curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYCC) {
                    btnConfirm.setEnable(true);
                    btnConfirm.setPositiveTheme(true);
                } else {
                    btnConfirm.setEnable(false);
                    btnConfirm.setPositiveTheme(false);
                }
            }

            @Override
            public void onSelectedZaloCard(CardInfo cardInfo) {
                // Stored for later use by the ZALOPAYCC branch of onProceedZaloPay.
                selectedCard = cardInfo;
            }

            @Override
            public void onClickAddZaloCard() {
                onAddZaloPayCard();
            }

            @Override
            public void onCopyText(String text) {
                copyText(text);
            }
        });
        rcvPaymentMethod.setAdapter(adapter);
        setupBookingInfoUI();
        // The toolbar with its back and close icons is shown only for Indonesian bookings that are
        // waiting for payment. Otherwise it keeps the layout's default visibility.
        if (MasterDataUtils.getInstance().isIndonesianUser() && bookingInfo.isWaitingPayment()) {
            rlToolbar.setVisibility(View.VISIBLE);
        }
        // Starts disabled even when a method was pre-selected earlier, so each new view needs a
        // fresh selection.
        btnConfirm.setEnable(false);
        btnConfirm.setPositiveTheme(false);
    }

    /**
     * For a Vietnamese booking already in status Consulted, Completed or Paid, a dialog is shown.
     * Its OK button clears the back stack and opens the feedback screen in the CONSULTED_COMPLETE
     * layer. The total is drawn in every case.
     */
    private void setupBookingInfoUI() {
        if (bookingInfo != null) {
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                if (bookingInfo.getStatus().equals("Consulted") || bookingInfo.getStatus().equals("Completed") || bookingInfo.getStatus().equals("Paid")) {
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireActivity());
                    builder.setTitle(getString(R.string.payment_complete));
                    builder.setContent(getString(R.string.payment_card_complete));
                    builder.setDialogListener(() -> {
                        popupAllFragments();
                        setCurrentLayer("CONSULTED_COMPLETE");
                        pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), ConsultFeedbackFragment.class.getName() + " Payment Complete", 0, true, false);
                    });
                    builder.show();
                }
            }


            // Indonesian bookings waiting for payment show the payment total; every other case
            // shows the total with tax.
            if (bookingInfo.isWaitingPayment() && MasterDataUtils.getInstance().isIndonesianUser()) {
                txtGrandTotal.setText(getMoneyByCountry(bookingInfo.getGrandTotalPayment()));
            } else {
                txtGrandTotal.setText(getMoneyByCountry(bookingInfo.getGrandTotalWithTax()));
            }
        }
    }

    private void checkAndShowCountDownIfNeeded() {
        // Without a consult end date, none of the branches below run: there is no countdown and no
        // time-up handling.
        if (bookingInfo != null && bookingInfo.getConsultEndDate() != null) {
            // if there's no prescribed medication, no need to wait
            long expired = Utility.getTimeExpired(bookingInfo.getConsultEndDate());
            // A countdown starts when time remains, the patient has not reset medication, and
            // there are prescribed meds or packages. Indonesian waiting-payment bookings always
            // get one. Every other case hides the timer and handles time-up at once.
            if (expired > 0 && !bookingInfo.isPatientResetMedication() && !noPrescribedMedsOrPackages) {
                onSetupCountDown();
            } else if (MasterDataUtils.getInstance().isIndonesianUser() && bookingInfo.isWaitingPayment()) {
                onSetupCountDown();
            } else {
                countDownlayout.setVisibility(View.GONE);
                processTimeup();
            }
        }
    }

    /**
     * A booking with status value 4 only has all its medications and packages unselected and stays
     * on this screen; any other status clears the whole fragment stack.
     */
    public void processTimeup() {
        if (bookingInfo.getStatusValue() == 4) {
            bookingInfo.unselectAllMedsAndPackages();
        }
        else {
            popupAllFragments();
        }
    }

    private void onSetupCountDown() {
        // Keeps a single running helper per view, since onResume calls this path every time the
        // screen returns.
        if (countDownHelper != null) {
            return;
        }
        countDownHelper = new ConsultationCountDownHelper();
        // When the countdown ends for Indonesian waiting-payment bookings, the booking is
        // cancelled with a fixed reason. For all other bookings it ends with changePaymentMethod.
        // The two helpers also receive different final arguments, 60 and 30.
        if (MasterDataUtils.getInstance().isIndonesianUser() && bookingInfo.isWaitingPayment()) {
            countDownHelper.onStartCountDownIndoSP(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String data) {
                    // The helper supplies HTML markup, which is rendered here, and the layout is
                    // made visible on the first tick.
                    lblCountDownTime.setText(Html.fromHtml(data));
                    countDownlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCountEnded() {
                    countDownlayout.setVisibility(View.GONE);
                    CancelAppointmentRequest cancelAppointmentRequest = new CancelAppointmentRequest(bookingInfo.getBookingId(), "", "Payment Window closed Count down end ");
                    cancelBookingAppointment(cancelAppointmentRequest);
                }
            }, 60);
        } else {
            countDownHelper.onStartCountDown(requireContext(), bookingInfo, new ConsultationCountDownHelper.OnCountDownListener() {
                @Override
                public void onTick(String data) {
                    lblCountDownTime.setText(Html.fromHtml(data));
                    countDownlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCountEnded() {
                    countDownlayout.setVisibility(View.GONE);
                    changePaymentMethod(bookingInfo.getBookingId());
                }
            }, 30);
        }
    }


    /**
     * On success this replaces bookingInfo with the server copy. Only when hosted in MainActivity
     * does it then clear the fragments and reload the active booking. Loading is switched off on
     * both terminate and unsubscribe, so it also clears if the view is destroyed mid-request.
     */
    private void changePaymentMethod(String bookingId) {
        subscription.add(
                NetworkService.changePaymentMethod(bookingId)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                            @Override
                            public void onNext(NetworkResponse<BookingInfo> res) {
                                if (res != null) {
                                    bookingInfo = res.data;
                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).popupAllFragmentsAndGetActivateBooking();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Replaces the adapter's card list with the server's list.
     */
    private void getZaloPayCardList() {
        subscription.add(
                NetworkService.getCardList()
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<List<CardInfo>>() {
                            @Override
                            public void onNext(List<CardInfo> cards) {
                                zaloPayCardList = cards;
                                adapter.setOrUpdateZaloPayCardList(zaloPayCardList);
                                // After a successful card add, the stored flag makes the card list
                                // open 2000 ms later. The flag is then cleared so this happens
                                // only once.
                                if (SharedManager.getInstance().getBoolean("key_is_add_zalo_card_success", false)) {
                                    new android.os.Handler().postDelayed(() -> {
                                        adapter.toggleOpenCardList();
                                        SharedManager.getInstance().putBoolean("key_is_add_zalo_card_success", false);
                                    }, 2000);
                                }
                            }
                        })
        );
    }

    /**
     * Shows no loading indicator. On success it finishes PreConsultNewActivity or clears the
     * fragment stack in MainActivity; any other host is left as is.
     */
    private void cancelBookingAppointment(CancelAppointmentRequest cancelAppointmentRequest) {
        subscription.add(
                NetworkService.cancelAppointmentBooking(cancelAppointmentRequest)
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse res) {
                                FragmentActivity currActivity = requireActivity();
                                if (currActivity instanceof PreConsultNewActivity) {
                                    ((PreConsultNewActivity) requireActivity()).finish();
                                } else if (currActivity instanceof MainActivity) {
                                    popupAllFragments();
                                }
                            }
                        })
        );
    }

    /**
     * Puts the text on the system clipboard as plain text. The confirmation banner comes from
     * MainActivity's own banner or, in PreConsultNewActivity, from this fragment's banner.
     */
    private void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setShowCopiedToClipboard();
        } else if (getActivity() instanceof PreConsultNewActivity) {
            setShowCopiedToClipboard();
        }
    }

    /**
     * Formats using the patient's country of residence when a booking is loaded, and the default
     * format otherwise.
     */
    public String getMoneyByCountry(double money) {
        if (bookingInfo != null) {
            return Utility.getMoneyFormatted(money, bookingInfo.getPatientCountryOfResident());
        } else {
            return Utility.getMoneyFormatted(money);
        }
    }

    private void onLoadData(List<PaymentMethodInstruction> paymentMethodInstructions) {
        List<PaymentMethodInstruction> _paymentMethodInstructions = paymentMethodInstructions;
        // Without at least one chosen medication or package, CASH options are removed. For
        // example, [CASH, TRANSFER, ZALOPAYAPP] becomes [TRANSFER, ZALOPAYAPP]. The stream builds
        // a new list, so the input list is left unchanged.
        if (!bookingInfo.isChosenAtLeastOneMedOrPackagePrescription()) {
            _paymentMethodInstructions = paymentMethodInstructions.stream()
                    .filter(item -> item.getType() != PaymentMethodInstruction.PaymentMethodInstructionType.CASH)
                    .collect(Collectors.toList());
        }
        adapter.setData(_paymentMethodInstructions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces bookingInfo with a fresh copy and redraws the total, which may also trigger the
     * payment-complete dialog again.
     */
    private void onGetBookingDetail(String bookingId) {
        subscription.add(
                NetworkService.getBookingDetail(bookingId)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo response) {
                                if (response != null) {
                                    bookingInfo = response;
                                    setupBookingInfoUI();
                                }
                            }
                        })
        );
    }

    private void onGetPaymentMethods(String bookingId) {
        subscription.add(
                NetworkService.getPaymentMethodInstruction(bookingId)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<PaymentMethodInstructionResponse>() {
                            @Override
                            public void onNext(PaymentMethodInstructionResponse response) {
                                // A null response is ignored, so the adapter keeps whatever list
                                // it had.
                                if (response != null) {
                                    onLoadData(response.getPaymentMethodInstructions());
                                }
                            }
                        })
        );
    }

    /**
     * Uses the same endpoint as onUseCashTransfer. The only difference is the next screen: proof
     * of payment for the selected instruction, pushed under this fragment's tag.
     */
    private void onUseBankTransfer(String bookingId, String paymentMethodId, String cardId) {
        subscription.add(
                NetworkService.updatePaymentScreenForDelivery(bookingId, paymentMethodId, cardId)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse response) {
                                if (response != null) {
                                    ProofOfPayment fragment = ProofOfPayment.newInstance(bookingInfo, curPaymentMethodIns, noPrescribedMedsOrPackages);
                                    pushFragment(ConfirmPaymentMethod.class.getName(), fragment, ProofOfPayment.class.getName() + " Proof Of Payment", 0, true, false);
                                }
                            }
                        })
        );
    }

    /**
     * After the payment method is recorded, this opens the payment details screen for the current
     * booking.
     */
    private void onUseCashTransfer(String bookingId, String paymentMethodId, String cardId) {
        subscription.add(
                NetworkService.updatePaymentScreenForDelivery(bookingId, paymentMethodId, cardId)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse response) {
                                if (response != null) {
                                    PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                                    pushFragment(ConfirmPaymentMethod.class.getName(), fragment, PaymentDetailsVN.class.getName() + " Payment Details VN", 0, true, false);
                                }
                            }
                        })
        );
    }

    /**
     * Requests a card-add gateway page and opens its URL in a web view. The card list is reloaded
     * by onResume when the user returns.
     */
    private void onAddZaloPayCard() {
        subscription.add(
                NetworkService.onZaloPayAddCard("CARD")
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse<ZaloPayGatewayAddCardResponse>>() {
                            @Override
                            public void onNext(NetworkResponse<ZaloPayGatewayAddCardResponse> response) {
                                if (response != null) {
                                    ZaloWebViewFragment fragment = ZaloWebViewFragment.Companion.newInstance(response.data.getZaloPaymentGatewayUrl());
                                    pushFragment(ConfirmPaymentMethod.class.getName(), fragment, ZaloWebViewFragment.class.getName() + " Payment Details VN Settings", 0, true, false);
                                }
                            }
                        })
        );
    }

    private void onProceedZaloPay() {
        // ZALOPAYAPP sends an empty card id. ZALOPAYCC sends the chosen card's id and returns
        // silently when no card is chosen. Repeated confirms overwrite the same two keys in the
        // shared bookingJson.
        if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYAPP) {
            try {
                bookingJson.put("payment_method", "zalopayapp");
                bookingJson.put("card_id", "");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else if (curPaymentMethodIns.getType() == PaymentMethodInstruction.PaymentMethodInstructionType.ZALOPAYCC) {
            if (selectedCard == null) {
                return;
            }
            try {
                bookingJson.put("payment_method", "CC");
                bookingJson.put("card_id", selectedCard.getId());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Loading is switched on here and switched off by the chain in onZaloPayPayment, so one
        // indicator spans both requests. If this request fails, it is switched off here.
        subscription.add(
                NetworkService.completeBookingForVN(bookingJson)
                        .doOnSubscribe(() -> {
                            toggleLoading(true);
                        })
                        .doOnError(throwable -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                            @Override
                            public void onNext(NetworkResponse<BookingInfo> response) {
                                // The completed booking replaces the local copy and is the one
                                // used to build the payment request.
                                bookingInfo = response.data;
                                onZaloPayPayment(response.data);
                            }
                        })
        );
    }

    /**
     * Builds the gateway request by appending a SHA-256 value, computed from the payment reference
     * number, booking code and grand total, to the pay URL. It has no doOnSubscribe because
     * onProceedZaloPay already switched loading on.
     */
    private void onZaloPayPayment(BookingInfo bookingInfo) {
        String paymentUrl = Utility.getPayUrl(bookingInfo);
        String sha256 = bookingInfo.getSHA256(Utility.getPaymentRefNo(bookingInfo), bookingInfo.getCode(), bookingInfo.getGrandTotal());
        subscription.add(
                NetworkService.onZaloPayPayment(paymentUrl + sha256)
                        .doOnTerminate(() -> {
                            toggleLoading(false);
                        })
                        .doOnUnsubscribe(() -> {
                            toggleLoading(false);
                        })
                        .subscribe(new SubscriberImpl<NetworkResponse<ZaloPayGatewayPaymentResponse>>() {
                            @Override
                            public void onNext(NetworkResponse<ZaloPayGatewayPaymentResponse> response) {
                                if (response != null) {
                                    // The gateway's payment page opens in a web view pushed under
                                    // this fragment's tag.
                                    ZaloWebViewFragment fragment = ZaloWebViewFragment.Companion.newInstance(response.data.getPaymentUrl());
                                    pushFragment(ConfirmPaymentMethod.class.getName(), fragment, ZaloWebViewFragment.class.getName() + " Payment Details VN Settings", 0, true, false);
                                }
                            }
                        })
        );
    }

    /**
     * Shows the banner with a slide-in animation now. After 3000 ms it slides out and is hidden.
     * The delayed step is posted on the field handler, so onDestroyView cancels it.
     */
    public void setShowCopiedToClipboard() {
        toastCopiedToClipboard.setVisibility(View.VISIBLE);

        handler.postDelayed(() -> {
            Animation slideInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_bottom_toast);
            toastCopiedToClipboard.startAnimation(slideInAnimation);
            toastCopiedToClipboard.setVisibility(View.GONE);
        }, 3000);

        Animation slideInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_bottom_toast);
        toastCopiedToClipboard.startAnimation(slideInAnimation);
    }
}
