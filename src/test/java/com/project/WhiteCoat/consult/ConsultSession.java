/*
 * Shared helpers for the consult tests. signIn stores the token, settings, profile and member id
 * the app reads. await turns an rx Observable into its last value by polling. waitFor idles the
 * main looper until a condition holds or 15 seconds pass. texts lists the visible texts under a
 * view, and backend starts a StubBackend that has been reset.
 */
package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;
import stubs.backend.StubBackend;

/** Signs the seed member in through the app's own calls, and waits for the main looper. */
final class ConsultSession {

    static final String EMAIL = "ann.tan@example.com";
    static final String PASSWORD = "Secret#2024";

    private ConsultSession() {
    }

    static void signIn() {
        // The token is stored under CUSTOMER_TOKEN before the settings and profile calls below.
        Object credential = await(NetworkService.login(new LoginRequest(PASSWORD, EMAIL, "push-token", false)));
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", ((ProfileCredentialInfo) credential).getAccessToken());
        await(NetworkService.getSettingInfo());
        MasterDataUtils.getInstance().setProfileInfo(await(NetworkService.getUserProfile2()));
        // Reads the member id from the profile set on the line above, so the two steps must stay
        // in this order.
        SharedManager.getInstance().putString("member_id", MasterDataUtils.getInstance().getProfileInfo().getMemberId());
    }

    /**
     * The single-element arrays are there because lambdas can capture only effectively final
     * locals. result keeps the last onNext value, so an Observable that completes empty returns
     * null. An error also sets done and is rethrown as AssertionError.
     */
    static <T> T await(Observable<T> observable) {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        boolean[] done = new boolean[1];
        observable.subscribe(value -> result[0] = value, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        waitFor("the stand-in backend to answer", () -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /**
     * The looper is idled before each check, so a condition met by pending tasks passes without
     * sleeping. The 20 ms sleeps let background threads make progress. An interrupt restores the
     * thread's flag and fails the test.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /**
     * An INVISIBLE or GONE view skips its whole subtree, and empty texts are skipped. Traversal is
     * depth first, in child order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The reset after start clears data left by earlier tests.
     */
    static StubBackend backend() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        return backend;
    }
}
