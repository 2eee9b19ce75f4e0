/*
 * Watches every HTTP response for status 409. When it sees one, it either reports a lost session
 * by broadcast or obtains a fresh access token and replays the request once. intercept holds the
 * lock on NetworkService.class while it reads and replaces the stored tokens, so concurrent
 * requests that hit 409 are handled one at a time. getNewToken makes the refresh call on its own
 * client and writes the new token back to SharedManager.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.utils.SharedManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RefreshTokenInterceptor implements Interceptor {
    public Context context;

    public RefreshTokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        // Only 409 triggers handling. Every other status, including 401, passes through untouched.
        if (409 == response.code()) {
            // Serialises all 409 handling across threads, so only one refresh runs at a time. A
            // thread that waited here then reads the token stored by the thread before it.
            synchronized (NetworkService.class) {
                String customerToken = SharedManager.getInstance().getString("CUSTOMER_TOKEN");
                String refreshToken = SharedManager.getInstance().getString("REFRESH_TOKEN");
                // no session at all -> ask the user to log in again
                if (TextUtils.isEmpty(customerToken) && TextUtils.isEmpty(refreshToken)) {

                    // Receivers of the com.whitecoat broadcast get a GeneralErrorInfo with code
                    // 401 under the key data. The original 409 response is returned as it is,
                    // without a retry.
                    GeneralErrorInfo generalErrorInfo = new GeneralErrorInfo(0, HttpURLConnection.HTTP_UNAUTHORIZED, "Please log in");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", generalErrorInfo);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setAction("com.whitecoat");

                    context.sendBroadcast(intent);

                    return response;
                }

                // Refreshes only when the failed request carried the current bearer token. A
                // different header means the token changed after the request was sent, for example
                // by another thread that held this lock first, so the stored token is reused
                // instead.
                if (!TextUtils.isEmpty(customerToken) && bearerToken().equals(request.header("Authorization"))) {
                    // get new access token from refresh token
                    customerToken = getNewToken(refreshToken);

                    // The header is removed before it is added, so the retried request carries
                    // exactly one Authorization value. The first response is closed to release it
                    // before the chain proceeds again.
                    request = request.newBuilder().removeHeader("Authorization").addHeader("Authorization", "Bearer " + customerToken).build();
                    response.close();
                } else { // retry with the stored customer token
                    request = request.newBuilder().removeHeader("Authorization").addHeader("Authorization", "Bearer " + customerToken).build();
                    response.close();
                }
                //retry request
                return chain.proceed(request);
            }
        }
        return response;
    }

    /**
     * Calls the refresh endpoint on a separate client that has none of this interceptor's chain,
     * so the call cannot re-enter intercept. On success the new token replaces CUSTOMER_TOKEN. On
     * a null body or a nonzero errorCode, the previously stored token is returned unchanged.
     */
    private synchronized String getNewToken(String refreshToken) throws IOException {
        String newAccessToken = SharedManager.getInstance().getString("CUSTOMER_TOKEN");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        InstrumentInjector.okhttp_addNetworkInterceptor(builder);

        OkHttpClient client = builder
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();

        // The base URL can be overridden through the whitecoat.refreshurl system property.
        WhiteCoatAPI api = new Retrofit.Builder()
                .baseUrl(System.getProperty("whitecoat.refreshurl", "https://cms-prod.medapp.example/member/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(client)
                .build()
                .create(WhiteCoatAPI.class);

        Map params = new HashMap<>();
        params.put("refreshToken", refreshToken);
        // Runs synchronously on the calling network thread and sends the current bearer token
        // along with the refresh token.
        JsonElement tokenBody = (JsonElement) api.getTokenExpired(bearerToken(), params).execute().body();

        InstrumentInjector.log_e("TAG", "==============tokenResponse============");
        if (tokenBody != null) {
            String newToken;
            JsonObject jsonObject = tokenBody.getAsJsonObject();
            int errorCode = jsonObject.get("errorCode").getAsInt();
            String message = jsonObject.get("message").getAsString();
            // A nonzero errorCode shows the server's message in a dialog and leaves the stored
            // token as it was.
            if (errorCode != 0) {
                //invalid refresh token
                DialogOK2.DialogBuilder builder1 = new DialogOK2.DialogBuilder(context);
                builder1.setTitle(context.getString(R.string.alert));
                builder1.setContent(message);
                builder1.showWithImage(R.drawable.icon_error);
                return newAccessToken;
            }

            //generate new access token
            JsonObject data = jsonObject.getAsJsonObject("data");

            newToken = data.get("access_token").getAsString();
            InstrumentInjector.log_e("TAG", "newAccessToken received");
            // An empty access token is returned without being saved. The retry then goes out with
            // a bare Bearer prefix, while the stored value stays the old one.
            if (TextUtils.isEmpty(newToken)) {
                return newToken;
            } else {
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", newToken);
                return newToken;
            }
        }
        return newAccessToken;
    }

    /**
     * Builds the header value that intercept compares against the request. It uses SharedManager's
     * bearer token, not the CUSTOMER_TOKEN key.
     */
    private String bearerToken() {
        return "Bearer " + SharedManager.getInstance().getBearerToken();
    }
}
