package com.project.WhiteCoat.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Sends one request to the member API in the background and hands the reply, parsed by
 * ParserHelper.parseData for processID, to the callback on the main thread. The task starts as
 * soon as it is constructed; cancel(true) drops the reply.
 */
public class ConnectionAsyncTask extends AsyncTask<String, String, Object> {

    /**
     * Values of the method argument.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final long TIMEOUT_SECONDS = 30L;

    private static OkHttpClient client;

    private final Context context;
    private final int method;
    private final String url;
    private final JSONObject params;
    private final JsonCallback callback;
    private final int processID;
    private final boolean showDialog;
    private final int authType;
    private DialogProgressBar progressDialog;

    /**
     * A failure message for jsonError, set by doInBackground when no reply body was received.
     */
    private String errorString = "";

    /**
     * @param method     METHOD_GET or METHOD_POST; a POST sends params as its JSON body, a GET
     *                   adds them to the query string
     * @param params     may be null
     * @param processID  handed back to the callback and selects the parser
     * @param showDialog whether a progress dialog is shown while the request runs
     * @param authType   APIConstants.TYPE_BASIC (app credentials, for calls before sign-in) or
     *                   APIConstants.TYPE_BEARER (the signed-in user's token)
     */
    public ConnectionAsyncTask(Context context, int method, String url, JSONObject params, JsonCallback callback,
                               int processID, boolean showDialog, int authType) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.processID = processID;
        this.showDialog = showDialog;
        this.authType = authType;
        if (showDialog) {
            progressDialog = new DialogProgressBar(context, true);
            progressDialog.setCancelable(true);
        }
        execute();
    }

    @Override
    protected void onPreExecute() {
        if (!isOnline()) {
            // Nothing is sent while offline; the caller hears of it through jsonError.
            cancel(true);
            if (callback != null) {
                callback.jsonError(context.getString(R.string.no_internet_connection), processID);
            }
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected Object doInBackground(String... args) {
        if (isCancelled()) {
            return null;
        }
        try {
            Request request = buildRequest();
            try (Response response = getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                if (TextUtils.isEmpty(text)) {
                    // The API answers every call with a JSON envelope; an empty reply is a failure.
                    errorString = response.message().isEmpty() ? ("HTTP " + response.code()) : response.message();
                    return null;
                }
                return text;
            }
        } catch (IOException | IllegalArgumentException e) {
            InstrumentInjector.log_e("ConnectionAsyncTask", url + " " + e);
            errorString = context.getString(R.string.no_internet_connection);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.jsonError(errorString, processID);
            return;
        }
        Object parsed = new ParserHelper().parseData(context, (String) result, processID);
        callback.callbackJson(parsed, processID, 0, null);
    }

    @Override
    protected void onCancelled(Object result) {
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the host window may already be gone
            }
        }
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        String authorization = authType == APIConstants.TYPE_BASIC
                ? "Basic " + APIConstants.API_BASE64_ENCODED
                : Utility.getUserCredential(context);
        builder.header("Authorization", authorization);
        builder.header("Accept", "application/json");
        String language = SharedManager.getInstance().getString(SharedManager.KEY_SHARED_CURRENT_LANGUAGE);
        if (!TextUtils.isEmpty(language)) {
            builder.header("Language", language);
        }

        if (method == METHOD_POST) {
            String json = params != null ? params.toString() : "{}";
            builder.url(url).post(RequestBody.create(json, JSON));
        } else {
            builder.url(withQuery(url, params)).get();
        }
        return builder.build();
    }

    private static String withQuery(String url, JSONObject params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.get(url);
        okhttp3.HttpUrl.Builder builder = parsed.newBuilder();
        java.util.Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.addQueryParameter(key, String.valueOf(params.opt(key)));
        }
        return builder.build().toString();
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            InstrumentInjector.okhttp_addNetworkInterceptor(builder);
            client = builder
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
