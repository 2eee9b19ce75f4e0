/*
 * Blocks a Robolectric test until a reply made on a background thread has been delivered, by
 * idling the main looper in a polling loop. next and error both go through subscribe. subscribe
 * records either the emitted value or the error in a two-slot array and waits with until. next
 * fails the test on an error, and error fails it on a value.
 */
package com.project.WhiteCoat.data;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.project.WhiteCoat.remote.SubscriberImpl;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Waits for replies that reach the app on background threads and are delivered on the main looper. */
final class Await {

    private Await() {
    }

    /**
     * Polls every 20 ms for up to 15 seconds and runs the queued main-looper tasks on each pass,
     * so callbacks posted to the main thread get to run; a condition that is already true returns
     * at once.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the reply");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner still sees the
                // interruption.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Subscribes as the screens do (a SubscriberImpl) and returns the value the call emits. */
    static <T> T next(Observable<T> call) {
        Object[] outcome = subscribe(call);
        if (outcome[1] != null) {
            throw new AssertionError("the call failed: " + outcome[1], (Throwable) outcome[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) outcome[0];
        return value;
    }

    /** The error that reached the subscriber's onError. */
    static Throwable error(Observable<?> call) {
        Object[] outcome = subscribe(call);
        if (outcome[1] == null) {
            throw new AssertionError("the call succeeded with " + outcome[0]);
        }
        return (Throwable) outcome[1];
    }

    private static <T> Object[] subscribe(Observable<T> call) {
        // Slot 0 holds the value and slot 1 the error; each array that is set fills only one of
        // them.
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        // The first onNext or onError ends the wait; a call that completes without emitting
        // anything times out after 15 seconds.
        call.subscribe(new SubscriberImpl<T>() {
            @Override
            public void onNext(T value) {
                outcome.set(new Object[]{value, null});
            }

            @Override
            public void onError(Throwable e) {
                outcome.set(new Object[]{null, e});
                // Passes the error on, so SubscriberImpl's own error handling still runs as it
                // does for the screens.
                super.onError(e);
            }
        });
        until(() -> outcome.get() != null);
        return outcome.get();
    }
}
