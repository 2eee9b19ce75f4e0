/*
 * Shows a video consult's doctor, room and running time, and reacts to booking status from three
 * sources: the booking in the arguments, socket updates, and pushes that trigger a reload. Each
 * source ends in updateBooking, which stores the latest booking and then updates the views by
 * status. Status 3 starts the timer, 4 hands over to ConfirmOrderFragment, and -1 or -6 shows a
 * dialog. isConsultEnded makes the hand-over or dialog happen only once. The timer and socket stop
 * on end, on cancel and when the view is destroyed.
 */
package com.project.WhiteCoat.presentation.fragment.video_call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatTimerHelper;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;
import java.util.Locale;

/**
 * The video consultation screen. The video call itself runs on an outside video service (room
 * "RoomName", token "TWILIO_TOKEN"), which is not part of this app; this screen stands in for it:
 * it shows the doctor, the room and the consult time, and follows the booking (socket updates and
 * in-consult pushes) like the chat screen: consult end moves on to the medication/payment step, a
 * cancelled consult tells the user and rechecks the active booking.
 */
public class VideoFragment1 extends BaseFragment implements SocketManager.OnSocketBookingListener,
        ChatTimerHelper.Listener, BackPressInterceptor {

    /**
     * Owned by this screen: subscribed in onViewCreated and unsubscribed on end, cancel or view
     * destruction.
     */
    private final SocketManager socketManager = new SocketManager();
    /**
     * Calls onTick with a second count while it is counting.
     */
    private final ChatTimerHelper timerHelper = new ChatTimerHelper(this);

    private BookingInfo bookingInfo;
    private String bookingId;
    private String roomName;
    private int serviceType;
    /**
     * Set on end or cancel; after that, updateBooking still stores the booking but touches no
     * views.
     */
    private boolean isConsultEnded = false;

    private ImageView ivDoctor;
    private TextView tvDoctorName;
    private TextView tvRoom;
    private TextView tvCallStatus;
    private TextView tvCallTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give an empty bundle, so every field below falls back to null or 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        bookingInfo = (BookingInfo) args.getSerializable("BOOKING_INFO");
        // The passed booking's id wins over a separate BOOKING_ID argument.
        bookingId = bookingInfo != null ? bookingInfo.getBookingId() : args.getString("BOOKING_ID");
        roomName = args.getString("RoomName");
        Object type = args.getSerializable("TEXT_SELECTED_SERVICE_TYPE");
        // Read as Serializable so that a boxed Integer works; any other value, or none, leaves 0,
        // which updateBooking replaces with the booking's own type.
        serviceType = type instanceof Integer ? (Integer) type : 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.frag_video_call, container, false);
        ivDoctor = view.findViewById(R.id.iv_doctor);
        tvDoctorName = view.findViewById(R.id.tv_doctor_name);
        tvRoom = view.findViewById(R.id.tv_room);
        tvCallStatus = view.findViewById(R.id.tv_call_status);
        tvCallTime = view.findViewById(R.id.tv_call_time);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
        setHideIntroText();
        // With a booking in hand the views are filled at once; with only an id the booking is
        // fetched.
        if (bookingInfo != null) {
            updateBooking(bookingInfo);
        } else if (!TextUtils.isEmpty(bookingId)) {
            reloadBooking();
        }
        // Subscribes even when a booking was passed, so later status changes still arrive.
        if (!TextUtils.isEmpty(bookingId)) {
            socketManager.onSubscribeBooking(bookingId, this);
        }
    }

    @Override
    public void onDestroyView() {
        // Stopped before super so that no tick or socket update reaches views being torn down.
        timerHelper.stop();
        socketManager.unSubscription();
        super.onDestroyView();
    }

    /**
     * An in-consult push (doctor joined, left or ended): the booking is fetched again and its status
     * handled.
     */
    public void callbackPushNoti(NotificationInfo notiInfo) {
        // Pushes are ignored until a booking id is known.
        if (notiInfo == null || TextUtils.isEmpty(bookingId)) {
            return;
        }
        // A push with no key is taken as meant for this booking; one carrying another booking's
        // key is ignored.
        if (!TextUtils.isEmpty(notiInfo.getKeyID()) && !bookingId.equals(notiInfo.getKeyID())) {
            return;
        }
        reloadBooking();
    }

    @Override
    public void onBookingReceive(BookingInfo info) {
        if (info != null) {
            updateBooking(info);
        }
    }

    @Override
    public void onTick(long second) {
        if (tvCallTime != null) {
            // Example: 3725 seconds shows 01:02:05.
            tvCallTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    second / 3600, (second / 60) % 60, second % 60));
        }
    }

    /**
     * The consult is only left by the doctor ending it (or a cancel), so back is held here.
     */
    @Override
    public boolean onBackPressedIntercept() {
        return true;
    }

    private void reloadBooking() {
        // The result may arrive after the view is gone; updateBooking then stores the booking and
        // skips the views.
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingId)
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo info) {
                        if (info != null) {
                            updateBooking(info);
                        }
                    }
                }));
    }

    private void updateBooking(BookingInfo info) {
        // Stored before the view check so that onConsultEnd and later reloads use the latest
        // booking.
        bookingInfo = info;
        if (serviceType == 0) {
            serviceType = info.getServiceType();
        }
        // When there is no view, the booking is stored but a status change is not acted on.
        if (getView() == null || isConsultEnded) {
            return;
        }
        if (info.getDoctorInfo() != null) {
            tvDoctorName.setText(info.getDoctorInfo().getFullName());
            Utility.loadImage(requireContext(), info.getDoctorInfo().getProfilePhoto(), ivDoctor, R.drawable.icon_empty_profile);
        }
        // The room from the arguments wins over the booking's. Example: with no RoomName argument
        // and booking room "r1", "r1" is shown.
        String room = !TextUtils.isEmpty(roomName) ? roomName : info.getTwilioRoom();
        tvRoom.setText(TextUtils.isEmpty(room) ? "" : room);
        switch (info.getStatusValue()) {
            case 3: // consult start
                tvCallStatus.setText(R.string.video_call_in_progress);
                Calendar begin = info.getChatBeginTime();
                // isCounting stops repeated status-3 updates from restarting the timer, and
                // startCounting is given the booking's begin time rather than the time the screen
                // opened.
                if (begin != null && !timerHelper.isCounting()) {
                    timerHelper.startCounting(begin.getTime());
                }
                break;
            case 4: // consult end
                onConsultEnd();
                break;
            case -1: // cancel
            case -6:
                onConsultCancelled();
                break;
            default:
                tvCallStatus.setText(R.string.video_call_connecting);
                break;
        }
    }

    private void onConsultEnd() {
        // Set first so that updates arriving during the hand-over are ignored.
        isConsultEnded = true;
        timerHelper.stop();
        socketManager.unSubscription();
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
        bundle.putInt("COLLECT_TYPE", 0);
        bundle.putSerializable("ALLOW_GO_BACK", false);
        // The first payment entry's card is passed on; with no payments the key is left out.
        if (bookingInfo.getPaymentInfoList() != null && bookingInfo.getPaymentInfoList().size() > 0)
            bundle.putSerializable("CARD", bookingInfo.getPaymentInfoList().get(0).getCardInfo());
        // Any type other than exactly "Myself", including null, is sent as a_child.
        bundle.putString("TYPE_BOOKING", "Myself".equals(bookingInfo.getType()) ? "my_self" : "a_child");
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("ADDRESS", null);
        confirmOrderFragment.setArguments(bundle);
        pushFragment("LAYER_CONSULTING_IN_PROGRESS", confirmOrderFragment,
                "LAYER_CONSULTING_IN_PROGRESS " + getString(R.string.confirm_medication_delivery_details), 0, true, false);
    }

    private void onConsultCancelled() {
        // Set first, as on consult end, so the dialog is shown only once.
        isConsultEnded = true;
        timerHelper.stop();
        socketManager.unSubscription();
        DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(requireContext(), 1);
        dialogBuilder.setTitle(getString(R.string.try_again_title));
        dialogBuilder.setContent(getString(R.string.we_have_been_unable_to_reach_));
        dialogBuilder.setDialogListener(() -> {
            // Only a MainActivity host rechecks the booking; with any other host, dismissing does
            // nothing more.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onReCheckAfterConsultDisconnect();
            }
        });
        dialogBuilder.show();
    }
}
