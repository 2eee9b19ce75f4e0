/*
 * Handles paging for the history screen. A load or refresh always fetches page 1 and replaces the
 * kept list, while a next-page load appends and reports only the new page. currentPage, isLoading
 * and loadGeneration together allow one next-page load at a time and let a refresh outdate a
 * next-page reply still in flight. Booking detail and reactive-push cancellation are single
 * requests, registered with RxDisposeManager like the pages.
 */
package com.project.WhiteCoat.presentation.fragment.history;

import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.history.HistoryBookingData;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the consultation history page by page (page_index from 1) and keeps what was loaded in
 * historyBookingData, so a recreated view can show it again without a reload.
 */
public class HistoryPresenter implements HistoryContact.Presenter {

    /**
     * Number of bookings asked for in each page request.
     */
    static final int PAGE_SIZE = 10;

    private final HistoryContact.View mView;

    /**
     * All bookings loaded so far, with the total page count of the last reply; null before the
     * first page arrives.
     */
    HistoryBookingData historyBookingData;

    /**
     * Last page merged into historyBookingData; 0 until the first page arrives.
     */
    private int currentPage = 0;
    /**
     * Blocks next-page loads while any load runs; a refresh does not check it.
     */
    private boolean isLoading = false;
    /**
     * Bumped by every refresh. A next-page request remembers the value at its start and discards
     * its reply if the value has changed.
     */
    private int loadGeneration = 0;

    public HistoryPresenter(HistoryContact.View view) {
        mView = view;
    }

    @Override
    public void onLoadHistory(boolean isFromCompleteConsult) {
        // Setting isLoading and bumping the generation here makes any next-page reply still in
        // flight stale.
        isLoading = true;
        loadGeneration++;
        RxDisposeManager.instance.add(NetworkService.getBookingHistory(1, PAGE_SIZE)
                .doOnSubscribe(() -> mView.onShowRefresh(true))
                .doOnTerminate(() -> {
                    isLoading = false;
                    mView.onShowRefresh(false);
                })
                .doOnUnsubscribe(() -> {
                    isLoading = false;
                    mView.onShowRefresh(false);
                })
                .subscribe(new SubscriberImpl<HistoryBookingData>() {
                    @Override
                    public void onNext(HistoryBookingData data) {
                        // The bookings are copied into a new list, so later appends build their
                        // own lists from it.
                        List<HistoryBookingInfo> bookings = data != null && data.getBookings() != null
                                ? new ArrayList<>(data.getBookings()) : new ArrayList<>();
                        currentPage = 1;
                        // With no data the total is 0, so onLoadNextHistory stops at once because
                        // currentPage 1 is not below 0.
                        historyBookingData = new HistoryBookingData(data != null ? data.getTotalPage() : 0, bookings);
                        mView.onLoadedHistory(bookings);
                        // Detail navigation follows only a load started from a completed consult
                        // that returned at least one booking.
                        if (isFromCompleteConsult && !bookings.isEmpty()) {
                            mView.onNavigateDetail(bookings);
                        }
                    }
                }));
    }

    /**
     * Loads the page after the last one loaded; ignored while a load runs, before the first page,
     * or once the last page was loaded.
     */
    @Override
    public void onLoadNextHistory() {
        // Example: with 3 total pages, currentPage 2 loads page 3, while currentPage 3 returns
        // straight away.
        if (isLoading || historyBookingData == null || currentPage >= historyBookingData.getTotalPage()) {
            return;
        }
        isLoading = true;
        // Computed before the request, so the reply records exactly the page it asked for.
        int nextPage = currentPage + 1;
        // Captured so the reply can tell whether a refresh has happened since.
        final int generation = loadGeneration;
        RxDisposeManager.instance.add(NetworkService.getBookingHistory(nextPage, PAGE_SIZE)
                // A page outdated by a refresh leaves isLoading to the refresh still running.
                .doOnTerminate(() -> {
                    if (generation == loadGeneration) isLoading = false;
                })
                .doOnUnsubscribe(() -> {
                    if (generation == loadGeneration) isLoading = false;
                })
                .subscribe(new SubscriberImpl<HistoryBookingData>() {
                    @Override
                    public void onNext(HistoryBookingData data) {
                        // A stale page is dropped without touching currentPage or the kept list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        List<HistoryBookingInfo> page = data != null && data.getBookings() != null
                                ? data.getBookings() : new ArrayList<>();
                        currentPage = nextPage;
                        // A new list and a new HistoryBookingData are built, leaving the previous
                        // object unchanged.
                        List<HistoryBookingInfo> all = new ArrayList<>(historyBookingData.getBookings());
                        all.addAll(page);
                        historyBookingData = new HistoryBookingData(
                                data != null ? data.getTotalPage() : historyBookingData.getTotalPage(), all);
                        // An empty page is not sent to the view.
                        if (!page.isEmpty()) {
                            mView.onLoadedNextHistory(page);
                        }
                    }
                }));
    }

    /**
     * isFromRebuyMeds is passed on to GetBookingDetail as its is_rebuy flag (2 for a rebuy).
     */
    @Override
    public void onLoadBookingDetail(HistoryBookingInfo historyInfo, int navigateType, int isFromRebuyMeds) {
        // This uses the global loading indicator over EventBus rather than the list's refresh
        // spinner.
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(historyInfo.getBookingId(), isFromRebuyMeds)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        // A null booking leads to no navigation.
                        if (bookingInfo != null) {
                            mView.onProcessNavigate(historyInfo, bookingInfo, navigateType);
                        }
                    }
                }));
    }

    /**
     * The waiting flag is cleared once the server has cancelled the reactive push.
     */
    @Override
    public void onCancelReactivePush() {
        RxDisposeManager.instance.add(NetworkService.cancelPushNotiReactive()
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // On failure or a null reply the waiting flag stays set.
                        if (response != null && response.errorCode == 0) {
                            SharedManager.getInstance().putBoolean("has_reactive_push_waiting", false);
                        }
                    }
                }));
    }
}
