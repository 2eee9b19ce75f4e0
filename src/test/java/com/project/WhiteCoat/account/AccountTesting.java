package com.project.WhiteCoat.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.StubBackend;

/** Shared steps of the account tests: a fresh app state, signing in the seed member, waiting, hosting a fragment. */
public final class AccountTesting {

    static final String EMAIL = "ann.tan@example.com";
    static final String PASSWORD = "Secret#2024";

    private AccountTesting() {
    }

    /** Starts the stand-in, drops its changes, and forgets the stored preferences of an earlier test. */
    public static StubBackend freshBackend() throws Exception {
        StubBackend backend = StubBackend.start();
        backend.reset();
        Field instance = SharedManager.class.getDeclaredField("sharedManager");
        instance.setAccessible(true);
        instance.set(null, null);
        MasterDataUtils.getInstance().resetProfileInfo();
        return backend;
    }

    /** Loads the master data through the app, as the splash screen does. */
    static void loadMasterData() {
        AtomicBoolean stored = new AtomicBoolean();
        NetworkService.getMasterData("Basic " + APIConstants.API_BASE64_ENCODED).subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                stored.set(Boolean.TRUE.equals(ok));
            }
        });
        waitUntil(stored::get);
    }

    /** Signs the seed member in: master data, the access token and the profile, as the app keeps them. */
    static ProfileInfo signIn(StubBackend backend) throws Exception {
        loadMasterData();
        Request request = new Request.Builder()
                .url(backend.baseUrl() + "Member/Login")
                .header("Authorization", "Basic " + APIConstants.API_BASE64_ENCODED)
                .post(new FormBody.Builder().add("grant_type", "password").add("username", EMAIL).add("password", PASSWORD).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            SharedManager.getInstance().putString("CUSTOMER_TOKEN", body.get("access_token").getAsString());
        }
        ProfileInfo[] profile = new ProfileInfo[1];
        NetworkService.getUserProfile2().subscribe(new SubscriberImpl<ProfileInfo>() {
            @Override
            public void onNext(ProfileInfo info) {
                profile[0] = info;
            }
        });
        waitUntil(() -> profile[0] != null);
        MasterDataUtils.getInstance().setProfileInfo(profile[0]);
        return profile[0];
    }

    /** Runs the main looper until the condition holds; replies come on background threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows a fragment in a plain activity, where a screen of the app's own activities stands alone. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the dialog shown last, one a line; "" when none was shown. */
    static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collectText(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
