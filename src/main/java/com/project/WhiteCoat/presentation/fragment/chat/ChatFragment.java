/*
 * Runs a text consultation screen for one booking. It opens a chat connection on the booking's
 * channel, passes incoming and deleted messages through a list delegate into a RecyclerView
 * adapter, and sends typed text, typing signals and replies back through the same manager. A
 * socket subscription delivers booking updates, and their status value starts the elapsed-time
 * counter, opens the end-of-consult dialog or shows the cancellation dialog. Uploads go from an
 * options dialog through the camera, gallery or PDF pickers, a size check and a preview into a
 * multi-file dialog, then on to the presenter. The chat manager lives from onCreate to onDestroy,
 * while the adapter, LiveData observers and socket subscription belong to each created view.
 */
package com.project.WhiteCoat.presentation.fragment.chat;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.FileType;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.custom_view.ReplyPopup;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.dialog.DialogUploadFilePhoto;
import com.project.WhiteCoat.presentation.dialog.DialogUploadPhoto;
import com.project.WhiteCoat.presentation.dialog.ThinkWellAlertDialog;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.presentation.fragment.FilePreviewFragment;
import com.project.WhiteCoat.presentation.fragment.chat.list.BaseMessageItem;
import com.project.WhiteCoat.presentation.fragment.chat.list.MessageAdapter;
import com.project.WhiteCoat.presentation.fragment.chat.upload.ChatFilePreviewDialog;
import com.project.WhiteCoat.presentation.fragment.chat.upload.FileItem;
import com.project.WhiteCoat.presentation.fragment.chat.upload.UploadMultiFileDialog;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.utils.BoundScrollListener;
import com.project.WhiteCoat.utils.FileUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.Utility;
import com.pubnub.api.models.consumer.PNErrorData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view and as the listener for the timer, socket booking updates, the
 * chat manager, the multi-file upload dialog and the message list, so the callbacks of all of them
 * arrive here.
 */
public class ChatFragment extends BaseFragment implements
        TextView.OnEditorActionListener, View.OnClickListener,
        ChatTimerHelper.Listener, BackPressInterceptor, ChatContact.View,
        SocketManager.OnSocketBookingListener, ChatManager.Listener, UploadMultiFileDialog.Callback, MessageAdapter.Listener {
    private static final String TAG = "ChatFragment";
    /**
     * These strings become replyType when a reply is set up: "message" for a text item, "image" or
     * "file" for a file item.
     */
    public static final String SESSION_TYPE_MESSAGE = "message";
    public static final String SESSION_TYPE_IMAGE = "image";
    public static final String SESSION_TYPE_FILE = "file";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BOOKING_ID_KEY = "booking_id_key";
    private static final String BOOKING_INFO_KEY = "booking_info_key";
    /**
     * Subscribed in onViewCreated and unsubscribed in onDestroyView, so booking updates only reach
     * this fragment while a view exists to show them.
     */
    private final SocketManager socketManager = new SocketManager();

    /**
     * Bound by ButterKnife in onCreateView; use them only between onCreateView and onDestroyView.
     */
    @BindView(R.id.chat_info_container)
    protected LinearLayout llChat;
    @BindView(R.id.chat_time)
    protected TextView txtChatTime;
    @BindView(R.id.btn_close)
    protected ImageButton btnClose;
    @BindView(R.id.chat_recycler)
    protected RecyclerView chatRecycler;
    @BindView(R.id.ll_chat_input)
    protected LinearLayoutCompat llChatInput;
    @BindView(R.id.chat_input)
    protected EditText chatInput;
    @BindView(R.id.send_btn)
    protected ImageButton btnSend;
    @BindView(R.id.doctor_image)
    protected CircleImageView doctorImage;
    @BindView(R.id.txt_chat_with)
    protected TextView txtChatWith;
    @BindView(R.id.frameLayout2)
    protected FrameLayout titleBar;
    @BindView(R.id.upload_btn)
    protected ImageButton btnUpload;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.input_container)
    protected LinearLayoutCompat inputContainer;
    /**
     * The reply bar is shown and filled by setReply, and hidden when the reply is sent, cancelled
     * or dropped by opening the upload options.
     */
    @BindView(R.id.btnReplyClose)
    ImageView btnReplyClose;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutReply)
    LinearLayout layoutReply;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvName)
    TextView tvName;

    private BookingInfo bookingInfo;
    private String bookingId;
    /**
     * Holds the last typing state sent, so a signal goes out only when the input switches between
     * empty and non-empty.
     */
    private boolean isMeTyping = false;
    /**
     * Set in onCreate when the specialisation id is 14. It switches theme colours, dialog style,
     * the adapter's mode and the file preview argument.
     */
    private boolean isEatwell = false;
    /**
     * Built in onCreate: booking id "123" gives channel "consult_123", and the user id is
     * "patient_" followed by the member id.
     */
    private String channelName;
    private String pubnubUserId;
    /**
     * One instance is kept for the fragment's whole life; its firstInsert flag is reset in each
     * onViewCreated.
     */
    private final MessageScrollingDataObserver messageScrollingDataObserver = new MessageScrollingDataObserver();
    private MessageAdapter messageAdapter;
    private ChatListDelegate chatListDelegate;
    private ChatManager chatManager;
    /**
     * Bound to the main looper, so the toast and the delayed error dialog posted through it run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports elapsed seconds to onTick. It is started when the status is 3 and stopped at consult
     * end and in onDestroyView.
     */
    private final ChatTimerHelper chatTimerHelper = new ChatTimerHelper(this);
    private ChatPresenter presenter;

    /**
     * Created on the first onToggleLoading call and reused after that.
     */
    private DialogProgressBar dialogProgressBar = null;

    /**
     * The delegate registers activity result launchers in its field initializers, so it has to be
     * built here in onCreate; registering after the fragment has started throws.
     */
    private UploadFileDelegate uploadFileDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentActivity(getActivity());
        SettingInfo settingInfo = getSettingInfo();
        // Both values come from newInstance. bookingInfo may be null here, which the next line
        // guards against.
        bookingId = requireArguments().getString(BOOKING_ID_KEY);
        bookingInfo = (BookingInfo) requireArguments().getSerializable(BOOKING_INFO_KEY);
        // With no booking info the id is -1, so isEatwell ends up false.
        int specialisationId = bookingInfo != null ? bookingInfo.getSpecialisationID() : -1;
        isEatwell = specialisationId == 14;
        channelName = "consult_" + bookingId;
        pubnubUserId = "patient_" + MasterDataUtils.getInstance().getProfileInfo().getMemberId();
        presenter = new ChatPresenter(this, bookingId);

        uploadFileDelegate = new UploadFileDelegate();

        // Guarded so the chat connection is created and subscribed once per fragment instance, not
        // once per view. onDestroy drops it, so an instance added again (back from a screen that
        // replaced it) connects anew.
        if (chatManager == null) {
            chatManager = new ChatManager(pubnubUserId, channelName, settingInfo.getPubnubSubKey(),
                    settingInfo.getPubnubPubKey(), this);
            chatListDelegate = new ChatListDelegate(
                    requireContext(),
                    chatManager,
                    isEatwell
            );

            // Subscribing comes last because onConnected calls chatListDelegate.loadMoreHistory,
            // so the delegate must exist before the connection can report.
            chatManager.subscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        // The layout is inflated and its views bound here; styling and listeners wait for
        // onViewCreated.
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the base screen's intro text, tab bar and menu for the full-screen chat.
        setHideIntroText();
        setTabVisibility(false);
        setMenuVisibility(false, 0, "", 0);

        // Eatwell theme: the title, send tint, headers and input all take the eatwell colours.
        if (isEatwell) {
            title.setText(R.string.nutrition_coaching);
            btnSend.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.eatwell_theme_color)));
            llChat.setBackgroundColor(getResources().getColor(R.color.eatwell_theme_color));
            inputContainer.setBackgroundColor(getResources().getColor(R.color.eatwell_theme_color));
            chatInput.setHintTextColor(getResources().getColor(R.color.eatwell_theme_color));
            chatInput.setTextColor(getResources().getColor(R.color.eatwell_theme_color));
            llChatInput.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.eatwell_theme_light)));
        }

        // For service type 20 the title changes, the close button's parent is hidden so no
        // end-consult prompt can be opened here, and a blue theme is used. If the eatwell block
        // also ran, this block runs later, so its colours win on the views both set.
        if (bookingInfo != null && bookingInfo.getServiceType() == 20) {
            title.setText(R.string.mental_health_services);
            ((View) btnClose.getParent()).setVisibility(View.GONE);
            llChat.setBackgroundColor(getResources().getColor(R.color.blue));
            inputContainer.setBackgroundColor(getResources().getColor(R.color.blue));
            btnSend.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.blue)));
            chatInput.setHintTextColor(getResources().getColor(R.color.gray_b1));
            llChatInput.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }

        // Reads the service type directly, so bookingInfo must be non-null by this point.
        messageAdapter = new MessageAdapter(this, isEatwell, bookingInfo.getServiceType());
        // The scroll observer is registered before the first submitList, so the initial full
        // insert is seen and scrolls to the bottom, once for each new view.
        messageScrollingDataObserver.firstInsert = true;
        messageAdapter.registerAdapterDataObserver(messageScrollingDataObserver);

        // Both observers use the view lifecycle, so they detach on onDestroyView and are added
        // again for the next view. Typing state goes into the delegate, and the delegate's item
        // list goes into the adapter.
        chatManager.getIsDoctorTyping().observe(getViewLifecycleOwner(), chatListDelegate::setTyping);
        chatListDelegate.getMessageItems().observe(getViewLifecycleOwner(), messageAdapter::submitList);

        // Booking updates from the socket arrive in onBookingReceive.
        socketManager.onSubscribeBooking(bookingId, this);
        chatRecycler.setAdapter(messageAdapter);
        chatRecycler.setHasFixedSize(true);
        // Hands loadMoreHistory to a BoundScrollListener, which drives history loading from
        // scrolling.
        chatRecycler.addOnScrollListener(new BoundScrollListener(false, chatListDelegate::loadMoreHistory));
        // Keeps the visible messages in place when the list's height changes, as when the keyboard
        // opens.
        chatRecycler.addOnLayoutChangeListener(new ScrollKeepingLayoutChangeListener());

        btnClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        doctorImage.setOnClickListener(this);
        txtChatWith.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        // The draft is restored before the text watcher is added, so restoring it sends no typing
        // signal.
        chatInput.setText(presenter.getDraftMessage());
        chatInput.setOnEditorActionListener(this);
        chatInput.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only transitions send a signal. Typing "h" then "i" sends true once, and
                // clearing the field sends false once.
                boolean nowTyping = s.length() > 0;
                if (isMeTyping != nowTyping) {
                    isMeTyping = nowTyping;
                    chatManager.sendTypingSignal(nowTyping);
                }
            }
        });

        // forceHandle is true because at this point the old and new booking are the same object,
        // so their statuses would always match and the status step would be skipped.
        updateBooking(bookingInfo, true);
        btnReplyClose.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter, stops the ticking that writes to txtChatTime and drops the socket
        // subscription, so nothing touches this view's widgets after it is gone.
        chatRecycler.setAdapter(null);
        chatTimerHelper.stop();
        socketManager.unSubscription();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the field lets the null check in onCreate build a new connection if this
        // instance is created again.
        chatManager.cleanUp();
        chatManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saves or clears the draft each time the screen pauses.
        handleDraftMessage();
        super.onPause();
    }

    /**
     * Keeps non-empty input as the draft, unless the status is 4 (consult end). In that case, or
     * when the input is empty, the stored draft is cleared with null.
     */
    private void handleDraftMessage() {
        String message = chatInput.getText().toString();
        if (!message.isEmpty() && bookingInfo.getStatusValue() != 4) {
            presenter.saveDraftMessage(message);
        } else {
            presenter.saveDraftMessage(null);
        }
    }

    private void bindBookingInfo(BookingInfo bookingInfo) {

        // With no doctor info the header keeps whatever it showed before.
        if (bookingInfo.getDoctorInfo() == null) return;

        txtChatWith.setText(String.format(getString(R.string.chatting_with_format),
                bookingInfo.getDoctorInfo().getFullName()));

        Utility.loadImage(requireContext(), bookingInfo.getDoctorInfo().getProfilePhoto(),
                doctorImage, R.drawable.icon_empty_profile);
    }

    /**
     * Empty input sends nothing. Clearing the field fires the text watcher, which sends a typing
     * false signal. With a reply pending, the message goes out with the reply fields, and then the
     * reply state and bar are reset.
     */
    private void sendMessage() {
        String message = chatInput.getText().toString();
        if (message.isEmpty()) return;

        chatInput.setText("");

        if (TextUtils.isEmpty(replyMessage)) {
            chatManager.sendMessage(message);
        } else {
            chatManager.sendMessage(message, replyType, replyMessage, replyTowho, replyUrl);
            layoutReply.setVisibility(View.GONE);
            replyMessage = "";
            replyType = "";
            replyTowho = "";
            replyUrl = "";
        }

    }

    /**
     * Dispatches by view id. Close asks for confirmation before presenter.endConsult, and success
     * returns through endConsultSuccess. Opening the upload options drops any pending reply. Any
     * other view goes to the base class.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == btnClose.getId()) {
            new ThinkWellAlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.end_consultation))
                    .setPositive(getString(R.string.yes), () -> presenter.endConsult())
                    .setNegative(getString(R.string.no), () -> {
                    })
                    .setEatWell(isEatwell)
                    .setContent(getString(
                            isEatwell ?
                                    R.string.end_textbased_nutritionist_consult_promt :
                                    R.string.end_textbased_consult_promt))
                    .show();
        } else if (view.getId() == btnSend.getId()) {

            sendMessage();

        } else if (view.getId() == doctorImage.getId() || view.getId() == txtChatWith.getId()) {

            // Needs the booking's doctor info to be present, since it reads the doctor id
            // directly.
            pushFragment(DoctorDetailFragment2.newInstance(bookingInfo.getDoctorInfo().getId(), false, true), "Doctor detail", 0, true, false);
        } else if (view.getId() == btnUpload.getId()) {
            uploadFileDelegate.showUploadOptions();
            layoutReply.setVisibility(View.GONE);
            replyMessage = "";
            replyType = "";
            replyTowho = "";
            replyUrl = "";
        } else if (view.getId() == btnReplyClose.getId()) {
            layoutReply.setVisibility(View.GONE);
            replyMessage = "";
            replyType = "";
            replyTowho = "";
            replyUrl = "";
        } else {
            super.onClick(view);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Both the Send and Go keyboard actions send the message and consume the event; other
        // actions return false so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO) {
            sendMessage();
            return true;
        }
        return false;
    }

    /**
     * Formats elapsed seconds as hours, minutes and seconds. For example, 3725 gives 3725/3600 =
     * 1, (3725/60)%60 = 2 and 3725%60 = 5, so "01:02:05". Hours never wrap, so 100 hours prints
     * "100".
     */
    @Override
    public void onTick(long second) {
        long hours = second / 3600;
        long minute = ((second / 60) % 60);
        long sec = second % 60;
        txtChatTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minute, sec));
    }

    @Override
    public void onBookingReceive(BookingInfo bookingInfo) {
        updateBooking(bookingInfo, false);
    }

    /**
     * Stores the new booking and rebinds the header before anything else; a deleted booking stops
     * here. The status step runs when forced, whenever the status is 3, or when the status has
     * changed. So each status 3 update restarts the timer from the chat begin time, while a
     * repeated status 4 update is ignored.
     */
    private void updateBooking(BookingInfo newBookingInfo, boolean forceHandle) {
        BookingInfo oldBookingInfo = bookingInfo;
        bookingInfo = newBookingInfo;

        bindBookingInfo(bookingInfo);

        if (bookingInfo.isDeleted()) return;

        if (forceHandle || bookingInfo.getStatusValue() == 3
                || bookingInfo.getStatusValue() != oldBookingInfo.getStatusValue()) {
            switch (bookingInfo.getStatusValue()) {
                case 3: //Consult start
                    Calendar startTime = bookingInfo.getChatBeginTime();
                    // Without a begin time the timer is not started.
                    if (startTime == null) break;
                    chatTimerHelper.startCounting(startTime.getTime());
                    break;
                case 4: //Consult end
                    onConsultEnd();
                    break;
                case -1: //Cancel
                // Statuses -1 and -6 both lead to the cancellation dialog.
                case -6:
                    bookingCancelled();
                    break;
            }
        }
    }

    /**
     * For service type 20 the cost is calculated first, and onCalculateCostSuccess then opens the
     * confirm order screen; every other booking goes there directly.
     */
    private void completeConsult() {
        if (bookingInfo != null && bookingInfo.getServiceType() == 20) {
            calculationCostTBTC();
        } else {
            gotoChatFragment();
        }
    }

    /**
     * Despite its name, opens ConfirmOrderFragment. It saves the draft and cleans up the chat
     * connection first. The card comes from the first payment entry when one exists, and
     * TYPE_BOOKING is "my_self" only when the type equals "Myself", otherwise "a_child".
     */
    private void gotoChatFragment() {
        handleDraftMessage();
        chatManager.cleanUp();
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
        bundle.putInt("COLLECT_TYPE", 0);
        bundle.putSerializable("ALLOW_GO_BACK", false);
        bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
        if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0)
            bundle.putSerializable("CARD", bookingInfo.getPaymentInfoList().get(0).getCardInfo());
        bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("ADDRESS", null);
        confirmOrderFragment.setArguments(bundle);
        this.pushFragment("LAYER_CONSULTING_IN_PROGRESS", confirmOrderFragment, "LAYER_CONSULTING_IN_PROGRESS" + " " + getString(R.string.confirm_medication_delivery_details), 0, true, false);
    }

    /**
     * The dialog's listener acts only when the host is MainActivity: it cleans up the chat
     * connection and asks the activity to recheck after the disconnect.
     */
    private void bookingCancelled() {
        DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(requireContext(), 1);
        dialogBuilder.setTitle(getString(R.string.try_again_title));
        dialogBuilder.setContent(getString(R.string.we_have_been_unable_to_reach_));
        dialogBuilder.setDialogListener(() -> {
            if (getActivity() instanceof MainActivity) {
                chatManager.cleanUp();
                ((MainActivity) getActivity()).onReCheckAfterConsultDisconnect();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Stops the timer so the counter freezes, then shows the thank-you dialog; both its OK button
     * and its dismissal call completeConsult.
     */
    private void onConsultEnd() {
        chatTimerHelper.stop();
        new ThinkWellAlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.thank_you_for_speaking_with_us))
                .setEatWell(isEatwell)
                .setServiceType(bookingInfo != null ? bookingInfo.getServiceType() : 0)
                .setContent(getString(R.string.you_may_now_view_session_summary))
                .setPositive(getString(R.string.ok), this::completeConsult)
                .setOnDismiss(this::completeConsult)
                .show();
    }

    /**
     * Result of presenter.endConsult. It replaces the booking without going through updateBooking,
     * so the header is not rebound and the status step does not run before the end dialog.
     */
    @Override
    public void endConsultSuccess(BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo; // update booking
        onConsultEnd();
    }

    @Override
    public void onConnected() {
        // Loads history through the delegate once the chat connection is up.
        chatListDelegate.loadMoreHistory();
    }

    /**
     * Logs the error at debug level and shows a short toast through the main handler, but only
     * while the fragment is attached to an activity.
     */
    @Override
    public void onConnectError(PNErrorData errorData) {
        try {
            InstrumentInjector.log_d(TAG, "onConnectError() called with: errorData = [" + errorData + "]");
            if (getActivity() != null) {
                handler.post(() -> Toast.makeText(getActivity(), "Failed to connect", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onMessageReceive(BaseMessageItem baseMessageItem) {
        // Both message callbacks only update the delegate; its LiveData then feeds the new list to
        // the adapter.
        chatListDelegate.onNewMessage(baseMessageItem);
    }

    @Override
    public void onMessageDeleted(long messageId) {
        chatListDelegate.deleteMessage(messageId);
    }

    /**
     * Show is skipped if the dialog is already visible, so repeated calls do not stack dialogs;
     * hide always dismisses.
     */
    @Override
    public void onToggleLoading(boolean show) {
        if (dialogProgressBar == null) {
            dialogProgressBar = new DialogProgressBar(requireContext(), false);
        }
        if (show) {
            if (!dialogProgressBar.isShowing()) {
                dialogProgressBar.show();
            }
        } else {
            dialogProgressBar.dismiss();
        }
    }

    @Override
    public void onConfirm(List<FileItem> fileItemList) {
        // The fragment's upload dialog callbacks go straight to the upload delegate.
        uploadFileDelegate.onConfirm(fileItemList);
    }

    @Override
    public void uploadMore() {
        uploadFileDelegate.uploadMore();
    }

    @Override
    public void onFileClicked(BaseMessageItem.FileMessageItem fileMessageItem) {
        // Opens the file preview with 2 as the last argument for the eatwell theme and 1
        // otherwise.
        if (isEatwell) {
            pushFragment(FilePreviewFragment.newInstance(
                    fileMessageItem.getFileName(),
                    fileMessageItem.getUrl(),
                    2
            ), "", 0, true, false);
        } else {
            pushFragment(FilePreviewFragment.newInstance(
                    fileMessageItem.getFileName(),
                    fileMessageItem.getUrl(),
                    1
            ), "", 0, true, false);
        }
    }

    @Override
    public void onItemLongClicked(BaseMessageItem baseMessageItem, RecyclerView.ViewHolder holder) {
        // A long press opens the reply popup, and choosing reply loads the item into the reply bar
        // through setReply.
        ReplyPopup replyPopup = new ReplyPopup(getActivity(), baseMessageItem);
        replyPopup.showDialog();
        replyPopup.setOnReplyClickListener(new ReplyPopup.OnReplyClickListener() {

            @Override
            public void onReplyClick() {
                setReply(baseMessageItem);
            }
        });
    }

    /**
     * Pending reply state. An empty replyMessage means no reply is pending, which is what
     * sendMessage checks.
     */
    private String replyType = "";
    private String replyMessage = "";
    private String replyTowho = "";
    private String replyUrl = "";

    /**
     * A text item gives replyType "message" and its text. A file item gives its name and URL, with
     * "image" for images (shown as a thumbnail) or "file" for other files (shown as the name with
     * a note icon). replyTowho is "2" for the user's own items and "1" for others. Other item
     * kinds leave the reply fields as they were.
     */
    private void setReply(BaseMessageItem baseMessageItem) {
        if (baseMessageItem instanceof BaseMessageItem.TextMessageItem) {
            replyType = SESSION_TYPE_MESSAGE;
            BaseMessageItem.TextMessageItem textMessageItem = (BaseMessageItem.TextMessageItem) baseMessageItem;
            replyMessage = textMessageItem.getMessage();
            replyTowho = textMessageItem.isMe() ? "2" : "1";
            replyUrl = "";
            String content = ((BaseMessageItem.TextMessageItem) baseMessageItem).getMessage();
            layoutReply.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvContent.setText(content);
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else if (baseMessageItem instanceof BaseMessageItem.FileMessageItem) {
            BaseMessageItem.FileMessageItem fileMessageItem = (BaseMessageItem.FileMessageItem) baseMessageItem;
            replyMessage = fileMessageItem.getFileName();
            replyTowho = fileMessageItem.isMe() ? "2" : "1";
            replyUrl = fileMessageItem.getUrl();
            layoutReply.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            Utility.loadImage(getActivity(), fileMessageItem.getUrl(), ivImage);
            if (fileMessageItem.isImage()) {
                replyType = SESSION_TYPE_IMAGE;
                tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                replyType = SESSION_TYPE_FILE;
                tvContent.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.GONE);
                tvContent.setText(fileMessageItem.getFileName());
                tvContent.setCompoundDrawablePadding(WCApp.context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
                tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(WCApp.context, R.drawable.ic_note), null, null, null);
                // setCompoundDrawableTintList exists only from API 23, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    tvContent.setCompoundDrawableTintList(ColorStateList.valueOf(WCApp.context.getResources().getColor(R.color.black)));
            }
        }

        // The name label reads "You" for the user's own items and the doctor's full name
        // otherwise.
        if (baseMessageItem.isMe()) {
            tvName.setText(getResources().getString(R.string.you));
            tvName.setTextColor(getResources().getColor(R.color.purple_9f));
        } else {
            tvName.setText(bookingInfo.getDoctorInfo().getFullName());
            tvName.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Collects files one by one: an options dialog picks camera, gallery or PDF; each pick is
     * size-checked and previewed; each confirmed preview is added to one shared multi-file dialog;
     * and confirming that dialog hands the whole list to the presenter.
     */
    private class UploadFileDelegate implements DialogUploadFilePhoto.OnUploadPhotoListener, UploadMultiFileDialog.Callback {

        /**
         * Kept across picks so each new file joins the same dialog's list until onConfirm resets
         * it.
         */
        private UploadMultiFileDialog uploadMultiFileDialog = null;

        /**
         * GetContent returns null when the picker is cancelled, which showUploadMorePreview
         * ignores.
         */
        private final ActivityResultLauncher<String> getContentLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> showUploadMorePreview(uri, FileType.pdf)
        );

        private void showUploadOptions() {
            new DialogUploadFilePhoto(requireContext(), this).show();
        }

        @Override
        public void onUploadImage() {
            new DialogUploadPhoto(requireContext(), (uri, base64, addressPhotoType, sizeImage) -> {
                // 2: take a photo, 1: choose from gallery
                if (addressPhotoType == 2) {
                    onTakePictureUpload();
                } else if (addressPhotoType == 1) {
                    openGallery((chosenUri, uri1, base641, addressPhotoType1) ->
                            showUploadMorePreview((Uri) chosenUri, FileType.image), 0, false
                    );
                }
            }, -1, -1).show();
        }

        @Override
        public void onUploadFile() {
            // The MIME filter limits the picker to PDF documents.
            getContentLauncher.launch("application/pdf");
        }

        @Override
        public void onConfirm(List<FileItem> fileItemList) {
            // Resetting the dialog reference makes the next upload start a new list.
            uploadMultiFileDialog = null;
            presenter.uploadFiles(fileItemList);
        }

        @Override
        public void uploadMore() {
            showUploadOptions();
        }

        /**
         * Without camera permission, it asks for it; the result handler calls this method again
         * when permission is granted, which then takes the picture.
         */
        private void onTakePictureUpload() {
            if (!PermissionUtils.hasPermissions(requireContext(), PermissionConstant.CAMERA)) {
                requestCameraPermission.launch(Manifest.permission.CAMERA);
            } else {
                takePicture((uri, base64, addressPhotoType, sizeImage) -> showUploadMorePreview((Uri) uri, FileType.image), 0, CameraFacing.BACK);
            }
        }

        /**
         * Like getContentLauncher, it is registered during construction, which happens in the
         * fragment's onCreate.
         */
        private final ActivityResultLauncher<String> requestCameraPermission = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::handleCameraResult
        );

        private void handleCameraResult(boolean isGranted) {
            if (!isGranted) {
                Toast.makeText(requireContext(), "You need to enable camera permission", Toast.LENGTH_SHORT).show();
                return;
            }

            onTakePictureUpload();
        }

        /**
         * A null URI stops here. A file over 52428800 bytes gets an error dialog posted 500 ms
         * later. A file whose info can't be read gets a toast. Otherwise a preview opens, and
         * confirming it adds the file to the multi-file dialog.
         */
        private void showUploadMorePreview(Uri uri, FileType fileType) {

            if (uri == null) {
                return;
            }

            // 50 MB limit
            if (FileUtils.getUriFileSize(uri, requireContext().getContentResolver()) > 52428800L) {
                handler.postDelayed(() ->
                        DialogOK2.showError(requireContext(), getString(R.string.the_file_size_reach_limit)), 500);
                return;
            }

            FileItem fileItem = getFileItem(uri, fileType);
            if (fileItem == null) {
                Toast.makeText(requireContext(), "Failed to load image info", Toast.LENGTH_SHORT).show();
                return;
            }

            ChatFilePreviewDialog chatFilePreviewDialog = new ChatFilePreviewDialog(uri, fileItem.getName(), isEatwell);
            chatFilePreviewDialog.setListener(() -> showUploadMultiDialog(fileItem));
            chatFilePreviewDialog.show(getSupportFragmentManager(), null);
        }

        /**
         * Creates the dialog on first use and shows it only when it isn't already added, so later
         * files are added to the dialog already on screen.
         */
        private void showUploadMultiDialog(FileItem fileItem) {
            if (uploadMultiFileDialog == null) {
                uploadMultiFileDialog = UploadMultiFileDialog.newInstance(isEatwell);
            }

            if (!uploadMultiFileDialog.isAdded()) {
                uploadMultiFileDialog.show(getChildFragmentManager(), null);
            }

            if (fileItem != null) {
                uploadMultiFileDialog.addNewFile(fileItem);
            }
        }

        /**
         * For images, only the bounds are decoded, so width and height are read without loading
         * the pixels; the stream is closed by try-with-resources, and any failure returns null.
         * Other files get 0 by 0 dimensions.
         */
        private FileItem getFileItem(Uri uri, FileType fileType) {
            String fileNameFromUri = FileUtils.fileNameFromUri(uri, requireContext());
            if (fileType == FileType.image) {
                try (InputStream inputStream = requireContext().getContentResolver().openInputStream(uri)) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);

                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    return new FileItem(uri, fileNameFromUri,
                            FileType.image, imageWidth, imageHeight);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return new FileItem(uri, fileNameFromUri, fileType, 0, 0);
            }
        }
    }

    /**
     * The first layout change is skipped. After that, when the list's bottom moves, it scrolls by
     * the difference unless the last item is shown and the bottom moved down. For example, a
     * keyboard opening moves the bottom from 1800 to 1100, so scrollBy(0, 700) lifts the content
     * by 700 px. The scroll is posted so it runs after the layout pass.
     */
    private class ScrollKeepingLayoutChangeListener implements View.OnLayoutChangeListener {

        private boolean firstLayoutChange = true;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) chatRecycler.getLayoutManager();
            if (layoutManager != null && !firstLayoutChange) {
                int currentLastItemPosition = layoutManager.findLastVisibleItemPosition();
                int keyboardHeightChanged = oldBottom - bottom;
                boolean shouldKeepScroll = currentLastItemPosition
                        != messageAdapter.getItemCount() - 1 || keyboardHeightChanged > 0;
                if (bottom != oldBottom && messageAdapter != null && shouldKeepScroll) {
                    chatRecycler.post(() -> chatRecycler.scrollBy(0, keyboardHeightChanged));
                }
            } else {
                firstLayoutChange = false;
            }
        }
    }

    /**
     * Inserts that start more than one position before itemCount below the end are ignored. For
     * example, 10 items inserted at 0 leave 30 items, so the cut-off is 20 and 0 < 19 returns,
     * while 1 item inserted at 29 passes. A passing insert scrolls to the end when the delegate's
     * newest message is the user's own, or when the item just before the new last one was the last
     * visible.
     */
    private class MessageScrollingDataObserver extends RecyclerView.AdapterDataObserver {

        private boolean firstInsert = true;

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) chatRecycler.getLayoutManager();
            List<BaseMessageItem> messagesList = chatListDelegate.getMessageList();
            int newItemViewPosition = messageAdapter.getItemCount() - 1;
            int newMessagePosition = messagesList.size() - 1;
            int loadingViewPosition = messageAdapter.getItemCount() - itemCount;
            if (messagesList.isEmpty() || layoutManager == null ||
                    positionStart < loadingViewPosition - 1) return;
            // The whole list arrived at once (first load); it scrolls to the bottom only the first
            // time for each view.
            if (itemCount == messageAdapter.getItemCount()) {
                if (firstInsert) {
                    firstInsert = false;
                    layoutManager.scrollToPosition(newItemViewPosition);
                }

                return;
            }

            if (messagesList.get(newMessagePosition).isMe() ||
                    layoutManager.findLastVisibleItemPosition() == newItemViewPosition - 1) {
                layoutManager.scrollToPosition(newItemViewPosition);
            }

        }
    }

    /**
     * Stores both the booking id and the serialised booking for onCreate to read.
     */
    public static ChatFragment newInstance(BookingInfo bookingInfo) {
        Bundle bundle = new Bundle(2);
        bundle.putString(BOOKING_ID_KEY, bookingInfo.getBookingId());
        bundle.putSerializable(BOOKING_INFO_KEY, bookingInfo);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    /**
     * The request takes the booking id and the selected meds and packages. When a payment entry
     * exists, its first card is used with method "PayPal" or "Card"; otherwise the card id is
     * empty and the method is null. The result comes back through onCalculateCostSuccess.
     */
    public void calculationCostTBTC() {
        {

            CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                    bookingInfo.getSelectedMedsAndPackages2(), null);

            if (Utility.isNotEmpty(bookingInfo.getPaymentInfoList())) {
                request.setCardId(bookingInfo.getPaymentInfoList().get(0).getCardInfo().getId());

                if (bookingInfo.getPaymentInfoList().get(0).getCardInfo().isFromPaypal()) {
                    request.setPaymentMethod("PayPal");
                } else
                    request.setPaymentMethod("Card");
            } else {
                request.setCardId("");
                request.setPaymentMethod(null);
            }
            presenter.onCalculateCost(request);
        }
    }

    /**
     * Merges the returned booking into the current object rather than replacing it, then opens the
     * confirm order screen.
     */
    @Override
    public void onCalculateCostSuccess(Object t) {
        BookingInfo bookingInfo = (BookingInfo) t;
        this.bookingInfo.updateBookingInfo(bookingInfo);
        gotoChatFragment();
    }

    /**
     * Returns true on every call, so each back press is reported as intercepted while this screen
     * is shown.
     */
    @Override
    public boolean onBackPressedIntercept() {
        return true;
    }
}
