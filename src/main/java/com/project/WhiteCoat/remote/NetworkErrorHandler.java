package com.project.WhiteCoat.remote;

import android.content.Context;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.model.NetworkException;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.HttpException;
import rx.Observable;

/**
 * Turns the failures of a server call into NetworkException, so a subscriber sees one error type
 * with the server's errorCode and message.
 */
public class NetworkErrorHandler {

    /**
     * An HttpException becomes NetworkException(errorCode, message) read from its JSON body, or
     * the HTTP code and reason when the body has none. A connection failure becomes
     * NetworkException(-1, ...), with the no-connection text when a context is given. Other errors
     * pass unchanged.
     */
    public static <T> Observable.Transformer<T, T> handleError(Context context) {
        return observable -> observable.onErrorResumeNext(throwable -> Observable.error(toNetworkException(context, throwable)));
    }

    static Throwable toNetworkException(Context context, Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int errorCode = httpException.code();
            String message = httpException.message();
            String body = peekErrorBody(httpException);
            if (body != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.has("errorCode")) {
                        errorCode = ParserHelper.getJsonInfoInt("errorCode", json);
                    }
                    if (json.has("message")) {
                        message = ParserHelper.getJsonInfo("message", json);
                    }
                } catch (Exception ignored) {
                }
            }
            return new NetworkException(errorCode, message);
        }
        if (throwable instanceof IOException) {
            String message = context != null ? context.getString(R.string.no_internet_connection) : throwable.getMessage();
            return new NetworkException(-1, message);
        }
        return throwable;
    }

    /**
     * Reads the error body without consuming it, so later readers still get the whole text.
     */
    static String peekErrorBody(HttpException httpException) {
        try {
            if (httpException.response() == null) {
                return null;
            }
            ResponseBody errorBody = httpException.response().errorBody();
            if (errorBody == null) {
                return null;
            }
            BufferedSource source = errorBody.source();
            source.request(Long.MAX_VALUE);
            return source.getBuffer().clone().readUtf8();
        } catch (Exception e) {
            return null;
        }
    }
}
