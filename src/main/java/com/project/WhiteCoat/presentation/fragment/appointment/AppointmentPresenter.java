/*
 * Pages the member's appointment history from the network and reports the results to
 * AppointmentContract.View. The first-page load and the next-page loads share currentPage,
 * totalPage, isLoading and loadGeneration. A refresh resets paging to page one and bumps the
 * generation, so a next-page response started before the refresh is discarded. Requests are added
 * to RxDisposeManager.instance. Cancelling a booking only reports the outcome, and the view
 * decides whether to reload.
 */
package com.project.WhiteCoat.presentation.fragment.appointment;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CancelAppointmentRequest;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the member's appointments page by page (page_index from 1) and cancels one on request.
 */
public class AppointmentPresenter implements AppointmentContract.Presenter {

    /**
     * Items requested per page, both for page one and for each later page.
     */
    static final int PAGE_SIZE = 10;

    private final AppointmentContract.View mView;
    /**
     * Stays 0 until page one arrives; next-page loads are refused while it is 0.
     */
    private int currentPage = 0;
    /**
     * Taken from the latest response; paging stops once currentPage reaches it. For example, with
     * totalPage 3, pages 2 and 3 load and then requests stop.
     */
    private int totalPage = 0;
    /**
     * Prevents overlapping next-page requests; a refresh sets it whatever its current value.
     */
    private boolean isLoading = false;
    /**
     * Incremented by every refresh. A next-page request remembers the value it started with, and
     * once that value has moved on it ignores both its response and its isLoading reset.
     */
    private int loadGeneration = 0;

    public AppointmentPresenter(AppointmentContract.View view) {
        mView = view;
    }

    @Override
    public void onLoadAppointments() {
        // A refresh doesn't wait for a load that is already running; it starts at once and marks
        // loading so that no next-page call starts meanwhile.
        isLoading = true;
        loadGeneration++;
        RxDisposeManager.instance.add(NetworkService.getAppointmentHistory(1, PAGE_SIZE)
                .doOnSubscribe(() -> mView.onShowRefresh(true))
                .doOnTerminate(() -> {
                    // Terminate and unsubscribe both clear the flag and the spinner, so a failed
                    // or disposed request doesn't leave paging blocked.
                    isLoading = false;
                    mView.onShowRefresh(false);
                })
                .doOnUnsubscribe(() -> {
                    isLoading = false;
                    mView.onShowRefresh(false);
                })
                .subscribe(new SubscriberImpl<AppointmentHistoryData>() {
                    @Override
                    public void onNext(AppointmentHistoryData data) {
                        // Page one resets paging. Null data gives totalPage 0, which blocks
                        // further pages until the next refresh.
                        currentPage = 1;
                        totalPage = data != null ? data.getTotalPage() : 0;
                        mView.onLoadedAppointments(appointmentsOf(data));
                    }
                }));
    }

    /**
     * Ignored while a load runs or once the last page was loaded.
     */
    @Override
    public void onLoadNextAppointments() {
        // Example: currentPage 2 with totalPage 2 is ignored, while currentPage 1 with totalPage 3
        // requests page 2.
        if (isLoading || currentPage == 0 || currentPage >= totalPage) {
            return;
        }
        isLoading = true;
        int nextPage = currentPage + 1;
        int generation = loadGeneration;
        RxDisposeManager.instance.add(NetworkService.getAppointmentHistory(nextPage, PAGE_SIZE)
                .doOnTerminate(() -> {
                    // Only the current generation releases isLoading, so an old request finishing
                    // after a refresh can't clear the flag the refresh set.
                    if (generation == loadGeneration) isLoading = false;
                })
                .doOnUnsubscribe(() -> {
                    if (generation == loadGeneration) isLoading = false;
                })
                .subscribe(new SubscriberImpl<AppointmentHistoryData>() {
                    @Override
                    public void onNext(AppointmentHistoryData data) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // currentPage advances even when the page comes back empty or the data is
                        // null, so the next call asks for the page after it.
                        currentPage = nextPage;
                        if (data != null) {
                            totalPage = data.getTotalPage();
                        }
                        List<AppointmentHistoryInfo> page = appointmentsOf(data);
                        // Empty pages are not passed on to the view.
                        if (!page.isEmpty()) {
                            mView.onLoadedNextAppointments(page);
                        }
                    }
                }));
    }

    /**
     * Cancels without a chosen reason (empty reason id and text).
     */
    @Override
    public void onCancelAppointment(String bookingId) {
        RxDisposeManager.instance.add(NetworkService.cancelAppointmentBooking(new CancelAppointmentRequest(bookingId, "", ""))
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // A null response reports nothing; a non-zero errorCode hands the server's
                        // message to the view.
                        if (response != null && response.errorCode == 0) {
                            mView.onAppointmentCancelled(bookingId);
                        } else if (response != null) {
                            mView.onCancelAppointmentError(response.message);
                        }
                    }
                }));
    }

    /**
     * Copies into a new list so the view gets its own. It never returns null: the result is empty
     * when either the data or its list is null.
     */
    private static List<AppointmentHistoryInfo> appointmentsOf(AppointmentHistoryData data) {
        return data != null && data.getAppointments() != null
                ? new ArrayList<>(data.getAppointments()) : new ArrayList<>();
    }
}
