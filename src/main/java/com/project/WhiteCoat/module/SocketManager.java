/*
 * Keeps a websocket open for one booking and relays its events to a listener on the Android main
 * thread. onSubscribeBooking connects on a new thread inside an Observable; each text frame is
 * parsed into SocketData, its action is mapped to a SocketEvent, and wrappers are emitted to a
 * subscriber that calls the listener. The socket, both subscription holders, the merged temp
 * booking, the health-check handler and the disconnect flag are shared across those threads and
 * callbacks. A connect failure, a server-side disconnect and a failed health check each end in
 * unSubscription followed by a fresh onSubscribeBooking with the stored booking id and listener.
 * unSubscription also ends the session, since disposing runs the cancellable that closes the
 * socket.
 */
package com.project.WhiteCoat.module;

import android.os.Handler;
import android.os.Looper;

import com.fullstory.instrumentation.InstrumentInjector;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.SocketEvent;
import com.project.WhiteCoat.model.SocketModelWrapper;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.SocketInfo;
import com.project.WhiteCoat.remote.response.booking.SocketData;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import rx.subscriptions.CompositeSubscription;

public class SocketManager {

    /**
     * These are compared with the frame's event action; the first three use case-sensitive equals,
     * the cancel and queue-update ones equalsIgnoreCase.
     */
    public static final String EVENT_TBTC_CHAT_START = "doctor.sendfirsttbtcmessage";
    public static final String EVENT_REQUEST_UPLOAD_FILE = "doctor.requestuploadfile";
    public static final String EVENT_TBTC_APPOINTMENT_SCHEDULE = "member.gettextbasedappointmentschedule";
    public static final String EVENT_CANCEL_CONSULTATION = "doctor.cancelconsultation";
    public static final String EVENT_SET_QUEUENO = "update.callwebsocketforresetqueueno";
    public static final String EVENT_QUEUE_UPDATE = "update.callwebsocketforqueuereassignment";

    private OnSocketBookingListener listener;
    private CompositeSubscription subscription;
    private CompositeDisposable disposable;
    private BookingInfo tempBookingInfo;
    public WebSocket ws;
    private String bookingId;
    private Handler healthCheckHandler;

    /**
     * Seconds between health checks, reread from master settings on every subscribe; -1 means no
     * health-check loop is started.
     */
    int healthCheckTimer = -1;
    /**
     * True while onDisconnected's delayed reconnect is pending, so a failed health check in that
     * window does not start a second reconnect.
     */
    private boolean isDisconnect = false;

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The id is stored when a frame's action carries it; with none stored the check
            // returns without reposting, which ends the loop.
            String socket_id = SharedManager.getInstance().getString("socket_id");

            if (socket_id == null || socket_id.isEmpty())
                return;

            RxDisposeManager.instance.add(NetworkService.onSocketHealthCheck(String.format(APIConstants.API_CHECK_SOCKET, socket_id)).subscribe(new SubscriberImpl<NetworkResponse<SocketInfo>>() {

                @Override
                public void onNext(NetworkResponse<SocketInfo> result) {


                    SocketInfo socketInfo = result.data;

                    // A failed check clears the stored id, stops this loop and resubscribes; the
                    // new subscribe starts a fresh loop when the timer is enabled.
                    if (socketInfo != null && socketInfo.isHealthCheckedFailed() && !isDisconnect) {

                        SharedManager.getInstance().putString("socket_id", null);
                        unSubscription();

                        if (healthCheckHandler != null) {
                            healthCheckHandler.removeCallbacks(runnable);
                            healthCheckHandler = null;
                        }

                        unSubscription();
                        onSubscribeBooking(bookingId, listener);

                    } else {
                        // Reposting happens only while the handler exists, so disposal or a
                        // disconnect that nulled it ends the loop; e.g. a timer of 30 reposts
                        // after 30000 ms.
                        if (healthCheckHandler != null)
                            healthCheckHandler.postDelayed(runnable, healthCheckTimer * 1000L);
                    }

                }

            }));

        }
    };

    /**
     * Needs a non-null listener, since the subscriber calls it directly. Each call replaces
     * disposable and subscription, so the internal reconnects call unSubscription first to close
     * the previous session.
     */
    public void onSubscribeBooking(String bookingId, OnSocketBookingListener listener) {

        this.healthCheckTimer = MasterDataUtils.getInstance().getSettingInfo().getSocketHealthCheckTimer();
        this.bookingId = bookingId;
        this.listener = listener;
        this.subscription = new CompositeSubscription();
        this.disposable = new CompositeDisposable();
        // Captured so the delayed retry checks this session's disposable, even after a later
        // subscribe has replaced the field.
        final CompositeDisposable currentDisposable = this.disposable;

        ObservableOnSubscribe<SocketModelWrapper> subscribe = emitter -> {

            WebSocketFactory webSocket = new WebSocketFactory().setConnectionTimeout(5000);

            webSocket.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            try {

                // The socket URL comes from a system property with a fallback, plus the booking id
                // and the stored member id as query parameters.
                ws = webSocket.createSocket(System.getProperty("whitecoat.websocketurl", "wss://api.example/ws/GetHttp") + "?booking_id=" + bookingId + "&member_id=" + SharedManager.getInstance().getString("member_id"));
                ws.addListener(new WebSocketAdapter() {

                    @Override
                    public void onTextMessage(WebSocket websocket, String text) throws Exception {
                        InstrumentInjector.log_e("TAG", "message=" + text);
                        InstrumentInjector.log_d("SocketTrace", "onTextMessage: " + text);
                        if (!emitter.isDisposed()) {

                            // Defaults to a booking update; only the chat-start action changes it,
                            // so cancel and queue-update frames still emit as updateBooking.
                            SocketEvent socketEvent = SocketEvent.updateBooking;

                            SocketData socketData = new SocketData(text);

                            // An action carrying "socket_id:" stores the text after that prefix,
                            // e.g. "socket_id:abc" stores "abc" for the health check.
                            if (socketData.getEventAction().contains("socket_id")) {
                                SharedManager.getInstance().putString("socket_id", socketData.getEventAction().replace("socket_id:", ""));
                            }

                            if (Utility.isNotEmpty(socketData.getEventAction())) {

                                // Upload-request and schedule frames emit their own event and
                                // return, so they are not acknowledged and trigger no booking
                                // emission.
                                if (socketData.getEventAction().equals(EVENT_REQUEST_UPLOAD_FILE)) {
                                    emitter.onNext(new SocketModelWrapper(SocketEvent.requestUploadFile));
                                    return;
                                } else if (socketData.getEventAction().equals(EVENT_TBTC_CHAT_START)) {
                                    socketEvent = SocketEvent.sendFirstTbtcMessage;
                                } else if (socketData.getEventAction().equals(EVENT_TBTC_APPOINTMENT_SCHEDULE)) {
                                    emitter.onNext(new SocketModelWrapper(SocketEvent.getTextBasedAppointmentSchedule, socketData.getViewer()));
                                    return;
                                } else if (socketData.getEventAction().equalsIgnoreCase(EVENT_CANCEL_CONSULTATION)) {
                                    // Clearing the booking sends a cancellation down the refetch
                                    // branch, so the listener gets the server's current booking
                                    // detail.
                                    socketData.setBookingInfo(null);
                                } else if (socketData.getEventAction().equalsIgnoreCase(EVENT_QUEUE_UPDATE)) {
                                    // Queue update does not return: it emits queueUpdate, is
                                    // acknowledged, and then also emits an updateBooking wrapper.
                                    emitter.onNext(new SocketModelWrapper(socketData.getBookingInfo(), SocketEvent.queueUpdate));
                                }

                                // Every other action is acknowledged to the server unless the
                                // event name contains "joinRoom".
                                if (!socketData.getEventName().contains("joinRoom"))
                                    commitRecivevedEvent(bookingId, socketData.getEventAction());
                            }

                            // A frame carrying a booking is merged into the temp booking;
                            // otherwise the booking detail is fetched and emitted under the chosen
                            // event if non-null.
                            if (socketData.getBookingInfo() != null) {
                                SocketModelWrapper model = new SocketModelWrapper(checkParseTempBookingInfo(socketData.getBookingInfo()), socketEvent);
                                emitter.onNext(model);
                            } else {

                                // The inner subscriber needs an effectively final copy of the
                                // event.
                                SocketEvent finalSocketEvent = socketEvent;
                                NetworkService.getBookingDetail(bookingId).subscribe(new SubscriberImpl<BookingInfo>() {

                                    @Override
                                    public void onNext(BookingInfo result) {

                                        if (result != null)
                                            emitter.onNext(new SocketModelWrapper(result, finalSocketEvent));

                                    }

                                });
                            }

                        }

                    }

                });
                ws.setPingInterval(60000L);
                ws.connect();

                // Disposing the observable, as unSubscription does, runs this: it detaches and
                // closes the socket and stops the health-check loop.
                emitter.setCancellable(() ->{
                    toastSocketEvent("Socket disconnect");
                    if (ws != null) {
                        ws.clearListeners();
                        ws.disconnect();
                    }

                    if(healthCheckHandler != null){
                        healthCheckHandler.removeCallbacks(runnable);
                        healthCheckHandler = null;
                    }
                });

                // Added after connecting; this listener owns reconnection on server or network
                // disconnects.
                ws.addListener(socketListener);

            } catch (IOException | WebSocketException exception) {
                // On a connect failure, unless the current disposable is already disposed, the
                // stream completes, the worker thread waits 5 s, then the main thread resubscribes
                // only if this session was not disposed in the meantime.
                if (!disposable.isDisposed()) {

                    toastSocketEvent("Socket error " + exception.toString());
                    emitter.onComplete();
                    java.lang.Thread.sleep(5000);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (currentDisposable.isDisposed())
                            return;
                        unSubscription();
                        onSubscribeBooking(bookingId, listener);
                    });
                }
            }

        };

        // Work runs on a new thread while events reach the listener on the main thread;
        // updateBooking and sendFirstTbtcMessage both go to onBookingReceive.
        disposable.add(Observable.create(subscribe)
                .subscribeOn(new NewThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socketModelWrapper -> {
                    if (socketModelWrapper.getSocketEvent() == SocketEvent.requestUploadFile) {
                        listener.onRequestUploadFile();
                    } else if (socketModelWrapper.getSocketEvent() == SocketEvent.updateBooking) {
                        listener.onBookingReceive(socketModelWrapper.getBookingInfo());
                    } else if (socketModelWrapper.getSocketEvent() == SocketEvent.sendFirstTbtcMessage) {
                        listener.onBookingReceive(socketModelWrapper.getBookingInfo());
                    } else if (socketModelWrapper.getSocketEvent() == SocketEvent.getTextBasedAppointmentSchedule) {
                        listener.onGetViewer(socketModelWrapper.getViewer());
                    } else if (socketModelWrapper.getSocketEvent() == SocketEvent.queueUpdate) {
                        listener.queueUpdate(socketModelWrapper.getBookingInfo());
                    }

                }));


        // With the timer enabled, any old loop is stopped and a new Handler on the calling
        // thread's looper runs the first check after one interval.
        if (healthCheckTimer != -1) {

            if (healthCheckHandler != null) {
                healthCheckHandler.removeCallbacks(runnable);
                healthCheckHandler = null;
            }

            healthCheckHandler = new Handler();
            healthCheckHandler.postDelayed(runnable, healthCheckTimer * 1000L);
        }

    }

    public SocketListener socketListener = new SocketListener() {

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            if (healthCheckHandler != null) {
                healthCheckHandler.removeCallbacks(runnable);
                healthCheckHandler = null;
            }

            isDisconnect = true;

            // Reconnect after a short delay unless the subscription was disposed
            CompositeDisposable current = disposable;
            if (!current.isDisposed()) {
                java.lang.Thread.sleep(5000);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (current.isDisposed()) {
                        isDisconnect = false;
                        return;
                    }
                    if (ws != null) {
                        ws.clearListeners();
                        ws.disconnect();
                        ws = null;
                    }

                    unSubscription();
                    onSubscribeBooking(bookingId, listener);
                    isDisconnect = false;
                });
            }
        }

        @Override
        public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {
            if (ws != null) {
                ws.clearListeners();
                ws.disconnect();
                ws = null;
            }

            unSubscription();
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onError(websocket, cause);
        }
    };

    /**
     * Only writes a debug log; nothing is shown to the user.
     */
    public void toastSocketEvent(String content){
        InstrumentInjector.log_d("SocketLog", content);
    }

    /**
     * Only onBookingReceive must be implemented; the other callbacks default to doing nothing.
     */
    public interface OnSocketBookingListener {

        default void onGetViewer(int pViewer) {

        }


        void onBookingReceive(BookingInfo info);


        default void onRequestUploadFile() {

        }

        default void queueUpdate(BookingInfo info) {

        }

    }

    /**
     * The acknowledgement ignores its result and errors; it is held in subscription, so
     * unSubscription cancels pending ones, and it needs onSubscribeBooking to have created
     * subscription first.
     */
    public void commitRecivevedEvent(String bookingId, String eventName) {
        subscription.add(NetworkService.commitRecivevedEvent(bookingId, eventName).subscribe(result -> {
        }, error -> {
        }));
    }

    public void unSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Clearing the temp booking makes the next session start merging from the first frame it
        // receives.
        tempBookingInfo = null;

    }

    /**
     * The websocket may send different booking objects; only one with a bookingId replaces
     * the temp booking object, otherwise its details are merged into the temp booking object.
     */

    private BookingInfo checkParseTempBookingInfo(BookingInfo bookingInfo) {

        // A frame with a non-empty booking id is treated as complete and replaces the held booking
        // outright.
        if (Utility.isNotEmpty(bookingInfo.getBookingId())) {
            tempBookingInfo = bookingInfo;
            return tempBookingInfo;
        }

        // A partial frame copies status, sub-status, deleted flag and queue number onto the held
        // booking; e.g. a frame with only a new queue number updates that number and keeps the
        // held booking id.
        if (tempBookingInfo != null) {

            tempBookingInfo.setStatus(bookingInfo.getStatus());
            tempBookingInfo.setStatusValue(bookingInfo.getStatusValue());
            tempBookingInfo.setSubStatusValue(bookingInfo.getSubStatusValue());
            tempBookingInfo.setDeleted(bookingInfo.isDeleted());
            tempBookingInfo.setQueueNo(bookingInfo.getQueueNo());
            DoctorInfo doctorInfo = tempBookingInfo.getDoctorInfo();

            // The incoming doctor info is read without a null check, so a partial frame must carry
            // it; its fields are copied onto the held doctor object.
            if (doctorInfo != null) {
                doctorInfo.setId(bookingInfo.getDoctorInfo().getId());
                doctorInfo.setFirstName(bookingInfo.getDoctorInfo().getFirstName());
                doctorInfo.setLastName(bookingInfo.getDoctorInfo().getLastName());
                doctorInfo.setLicenseNo(bookingInfo.getDoctorInfo().getLicenseNo());
                doctorInfo.setEstimatedTimeText(bookingInfo.getDoctorInfo().getEstimatedTimeText());
                doctorInfo.setProfilePhoto(bookingInfo.getDoctorInfo().getProfilePhoto());
                doctorInfo.setSignaturePhoto(bookingInfo.getDoctorInfo().getSignaturePhoto());
                doctorInfo.setDoctorType(bookingInfo.getDoctorInfo().getDoctorType());
                doctorInfo.setTimezone(bookingInfo.getDoctorInfo().getTimezone());
            } else {
                tempBookingInfo.setDoctorInfo(bookingInfo.getDoctorInfo());
            }

        } else {
            // With nothing held yet, the first partial frame becomes the temp booking as is.
            tempBookingInfo = bookingInfo;
        }

        return tempBookingInfo;

    }

}
