/*
 * Loads the user's push notifications page by page and runs the per-notification actions behind
 * that list: marking read, deleting, fetching lab result, GOC and booking details, starting a
 * consultation and reading app services. Every request is registered with
 * RxDisposeManager.instance. The two list loads report to the view through
 * NotificationContact.View and share offset, isLoading and the last NotificationResponse, so a
 * second list load is ignored while one is in flight. The other actions report to an APIListener
 * passed per call, except getAppServer, which reports to the view, and most of them show progress
 * by posting LoadingEvent on the default EventBus rather than through the view.
 */
package com.project.WhiteCoat.presentation.fragment.notification;

import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.LabResult;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OnAppServicesResponse;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.notification.NotificationResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NotificationPresenter implements BasePresenter {

    /**
     * Screen that receives list results and loading and refresh state; set once in the
     * constructor.
     */
    NotificationContact.View mView;

    /**
     * Most recent page response, kept for its total page count, which bounds
     * onGetNextNotification; null before the first load or when the server returned null.
     */
    private NotificationResponse notificationResponse;
    /**
     * Page number of the last requested page; pages start at 1, so 0 means nothing has been
     * requested yet.
     */
    int offset = 0;

    /**
     * Set when a list request starts and cleared in onNext or onError; while it is true both list
     * loads return without doing anything.
     */
    boolean isLoading = false;

    public  NotificationPresenter(NotificationContact.View view) {
        mView = view;
    }

    public void onLoadNotification() {
        if (isLoading) return;
        isLoading = true;
        // A refresh always restarts from page 1 with a page size of 20, dropping whatever page
        // load-more had reached.
        offset = 1;
        // The view's loading indicator is shown on subscribe and hidden when the request
        // terminates or is unsubscribed, so disposing the request through RxDisposeManager also
        // clears it.
        RxDisposeManager.instance.add(NetworkService.getPushNotification(offset, 20)
                .doOnSubscribe(()-> mView.onLoading(true))
                .doOnTerminate(() -> mView.onLoading(false))
                .doOnUnsubscribe(() -> mView.onLoading(false))
                .subscribe(new SubscriberImpl<NotificationResponse>() {
                    @Override
                    public void onNext(NotificationResponse response) {
                        notificationResponse = response;
                        isLoading = false;
                        // A null body becomes an empty list so the view always receives a list to
                        // display.
                        if (response == null) {
                            mView.onLoadNotificationSuccess(new ArrayList<>());
                        } else {
                            mView.onLoadNotificationSuccess(response.getPushNotifications());
                        }

                        // The refresh indicator is stopped on both success and failure.
                        mView.onShowRefresh(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        mView.onShowRefresh(false);
                        super.onError(e);
                    }
                }));
    }

    public void onGetNextNotification() {
        // Stops once the last known page has been loaded: with getTotalPage() 3 and offset 3 the
        // call returns, with offset 2 it goes on to request page 3. Before any response exists the
        // check is skipped, so a first call requests page 1.
        if (notificationResponse!=null && notificationResponse.getTotalPage() <= offset) return;
        if (isLoading) return;
        isLoading = true;
        // offset is advanced before the request and onError steps it back, so the next call
        // asks for the same page again.
        offset ++;
        RxDisposeManager.instance.add(NetworkService.getPushNotification(offset, 20)
                .doOnSubscribe(()-> mView.onLoading(true))
                .doOnTerminate(() -> mView.onLoading(false))
                .doOnUnsubscribe(() -> mView.onLoading(false))
                .subscribe(new SubscriberImpl<NotificationResponse>() {
                    @Override
                    public void onNext(NotificationResponse response) {
                        // Overwrites the stored response, so the next call's total page count
                        // comes from the newest page.
                        notificationResponse = response;
                        isLoading = false;
                        if (response == null) {
                            mView.onLoadMoreNotificationSuccess(new ArrayList<>());
                        } else {
                            // Only this page's items are passed; earlier pages are not sent again.
                            mView.onLoadMoreNotificationSuccess(response.getPushNotifications());
                        }
                        mView.onShowRefresh(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        offset --;
                        isLoading = false;
                        mView.onShowRefresh(false);
                        super.onError(e);
                    }
                }));
    }


    public void onMarkAsReadNotification(PushNotification _item, APIListener _apiListener){
        // Already-read items skip the network call and notify the listener straight away.
        if(_item.isRead()) {
            _apiListener.onMarkAsReadNotification();
        } else {
            RxDisposeManager.instance.add(NetworkService.markAsReadNotification(_item.getId(), null)
                    .doOnSubscribe(()-> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse response) {
                            // The local read flag changes only after the server call succeeds, and
                            // the listener is only called from onNext, so a failed request leaves
                            // the item unread.
                            _item.setRead(true);
                            _apiListener.onMarkAsReadNotification();
                        }
                    }));
        }
    }

    public void markAsReadAndGetBookingDetail(PushNotification _item, APIListener _listener){
        // Already-read items go straight to the booking fetch; otherwise the mark-as-read request
        // is chained into getBookingDetail with the item's booking id, so the booking is fetched
        // only after the mark succeeds.
        if(_item.isRead()) {
            onGetBookingDetail(_item.getBookingId(), _listener);
        }else {
            RxDisposeManager.instance.add(NetworkService.markAsReadNotification(_item.getId(), null)
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .flatMap(response -> NetworkService.getBookingDetail(_item.getBookingId()))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo bookingInfo) {
                            // The item is marked read locally only once both requests have
                            // succeeded.
                            _item.setRead(true);
                            _listener.onGetBookingDetail(bookingInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        }
    }

    public void onDeleteNotification(String _id, APIListener _apiListener){
        RxDisposeManager.instance.add(NetworkService.deleteNotification(_id)
                .doOnSubscribe(()-> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // Success is reported only for errorCode 0; any other code, or a thrown
                        // error below, reports false.
                        _apiListener.onDeleteNotification(response.errorCode == 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        _apiListener.onDeleteNotification(false);
                        super.onError(e);
                    }
                }));
    }

    /**
     * Fetches one lab result by id and forwards it to the listener, with LoadingEvent posts around
     * the request.
     */
    public void getLabResultDetail(String _id, APIListener _apiListener){
        RxDisposeManager.instance.add(NetworkService.getLabResultDetail(_id)
                .doOnSubscribe(()-> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<LabResult>() {
                    @Override
                    public void onNext(LabResult pushNotifications) {
                        _apiListener.onGetLabResultSuccess(pushNotifications);
                    }
                }));
    }

    /**
     * Fetches one GOC notification by id and forwards it to the listener, with the same
     * LoadingEvent handling as the lab result fetch.
     */
    public void getGOCNotificationDetail(String _id, APIListener _apiListener){
        RxDisposeManager.instance.add(NetworkService.getGOCNotificationDetail(_id)
                .doOnSubscribe(()-> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<PushNotification>() {
                    @Override
                    public void onNext(PushNotification pushNotifications) {
                        _apiListener.onGetGOCDetail(pushNotifications);
                    }
                }));
    }

    /**
     * Runs with no loading event; the listener receives the active booking data only on success.
     */
    public void onGetActivateBookingServer(APIListener _apiListener){
        RxDisposeManager.instance.add(NetworkService.getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer pushNotifications) {
                        _apiListener.onGetActivateSuccess(pushNotifications);
                    }
                }));
    }

    /**
     * Starts the appointment with the given id, discards that response and then fetches the
     * booking detail for the same id, which is what the listener receives.
     */
    public void onStartConsult(String _id, APIListener _apiListener){
        RxDisposeManager.instance.add(NetworkService.startAppointment(_id)
                .flatMap(appointmentStart -> NetworkService.getBookingDetail(_id))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo pushNotifications) {
                        _apiListener.onStartConsult(pushNotifications);
                    }
                }));
    }

    /**
     * The result goes to the view rather than to a listener, and no loading state is shown.
     */
    public void getAppServer() {
        RxDisposeManager.instance.add(NetworkService.onGetAppServices()
                .subscribe(new SubscriberImpl<OnAppServicesResponse>() {
                    @Override
                    public void onNext(OnAppServicesResponse response) {
                        mView.onGetAppServicesUISuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

}
