package com.project.WhiteCoat.module.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * App-wide holder for requests that are not tied to one screen. Everything added is unsubscribed
 * together by onDispose, after which new requests can be added again.
 */
public class RxDisposeManager {

    public static final RxDisposeManager instance = new RxDisposeManager();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private RxDisposeManager() {
    }

    /**
     * A null subscription is ignored.
     */
    public synchronized void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes every held request.
     */
    public synchronized void onDispose() {
        subscriptions.clear();
    }
}
