package com.project.WhiteCoat.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.remote.model.NetworkException;

import rx.Subscriber;

/**
 * Base subscriber for NetworkService calls. Callers override onNext, and onError where they handle
 * a failure themselves; every callback has an empty or logging default, so the class can also be
 * used as it is for fire-and-forget calls.
 *
 * The default onError only logs, except for an answer whose errorCode says the session is no
 * longer valid (401, 404 to 409, the codes ParserHelper.isGeneralError checks for the older
 * calls): that one is sent to the app as a GeneralErrorInfo in the "com.whitecoat" broadcast,
 * which MainActivity turns into the log-out alert. The error body of an HttpException is left
 * unread, so a caller can still read it after calling super.onError.
 */
public class SubscriberImpl<T> extends Subscriber<T> {
    private static final String TAG = "SubscriberImpl";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        InstrumentInjector.log_e(TAG, "request failed: " + e);
        if (e instanceof NetworkException) {
            NetworkException networkException = (NetworkException) e;
            if (isGeneralError(networkException.errorCode)) {
                sendGeneralError(new GeneralErrorInfo(1, networkException.errorCode, networkException.getMessage()));
            }
        }
    }

    @Override
    public void onNext(T t) {
    }

    private static boolean isGeneralError(int errorCode) {
        return errorCode == 401 || (errorCode >= 404 && errorCode <= 409);
    }

    private static void sendGeneralError(GeneralErrorInfo info) {
        Context context = WCApp.getContext();
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction("com.whitecoat");
        context.sendBroadcast(intent);
    }
}
