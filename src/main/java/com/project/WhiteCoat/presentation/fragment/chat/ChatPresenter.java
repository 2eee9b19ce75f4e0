/*
 * Presenter for one booking's text consult. It runs NetworkService calls that toggle the view's
 * loading indicator on subscribe and on termination, and it reports results to the view. Draft
 * text is kept in shared preferences under one key as "bookingId|text", so saving a draft for one
 * booking replaces any draft for another.
 */
package com.project.WhiteCoat.presentation.fragment.chat;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.fragment.chat.upload.FileItem;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.utils.SharePreferenceData;

import java.util.List;

import rx.Observable;

public class ChatPresenter implements ChatContact.Presenter {

    private ChatContact.View view;
    private final String bookingId;

    public ChatPresenter(ChatContact.View view, String bookingId) {
        this.view = view;
        this.bookingId = bookingId;
    }

    /**
     * Ends the consult, then fetches the booking detail, and passes the refreshed booking to the
     * view.
     */
    public void endConsult() {
        NetworkService.endTextBasedConsult(bookingId)
                .flatMap(s -> NetworkService.getBookingDetail(bookingId))
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<BookingInfo>() {

                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        view.endConsultSuccess(bookingInfo);
                    }
                });
    }

    /**
     * E.g. stored "42|hi|there" with bookingId "42" gives "hi|there", since only the first "|"
     * separates the id; a different id, or a leading "|", gives "".
     */
    public String getDraftMessage() {
        String data = SharePreferenceData.getString("draft_message");
        int pos = data.indexOf("|");
        if (pos > 0 && data.substring(0, pos).equals(bookingId)) {
            return data.substring(pos + 1);
        }
        return "";
    }

    public void saveDraftMessage(String text) {
        // Null or empty text clears the key instead of storing "bookingId|".
        if (text == null || text.isEmpty()) {
            SharePreferenceData.putString("draft_message", null);
        } else {
            SharePreferenceData.putString("draft_message", bookingId + "|" + text);
        }
    }

    /**
     * The upload result is ignored; only the loading indicator reflects progress.
     */
    public void uploadFile(FileItem item) {
        NetworkService.uploadTextBasedFile(bookingId, item.getName(),
                item.getUri(), item.getWidth(), item.getHeight())
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl());
    }

    public void uploadFiles(List<FileItem> fileItems) {
        // concatMap uploads one file at a time in list order under a single loading indicator; an
        // empty list completes at once.
        Observable.from(fileItems)
                .concatMap(item -> NetworkService.uploadTextBasedFile(bookingId,
                        item.getName(), item.getUri(), item.getWidth(), item.getHeight()))
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnCompleted(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl());
    }

    @Override
    public void onCalculateCost(CalculationCostRequest calculationCostRequest) {
        // The subscription is handed to RxDisposeManager, and a null result is not forwarded to
        // the view.
        RxDisposeManager.instance.add(NetworkService.calculationCost(calculationCostRequest)
                .doOnSubscribe(() -> view.onToggleLoading(true))
                .doOnTerminate(() -> view.onToggleLoading(false))
                .doOnUnsubscribe(() -> view.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object aVoid) {
                        if (aVoid != null) {
                            view.onCalculateCostSuccess(aVoid);
                        }
                    }
                }));
    }
}
