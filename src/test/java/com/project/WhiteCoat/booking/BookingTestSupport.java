package com.project.WhiteCoat.booking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.presentation.activities.booking.pre_consult.PreConsultNewActivity;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/**
 * Signs the seeded member in as the app's start does, and drives screens whose replies arrive on
 * background threads.
 */
public final class BookingTestSupport {

    private BookingTestSupport() {
    }

    /**
     * Robolectric gives a font file's weight (700) as Typeface.getStyle(), where Android gives its
     * style (BOLD); the booking form hands that style to StyleSpan. Use with GraphicsMode LEGACY.
     */
    @Implements(value = Typeface.class, isInAndroidSdk = false)
    public static class StyleNotWeightTypeface extends ShadowLegacyTypeface {
        @Implementation
        @Override
        protected int getStyle() {
            int style = super.getStyle();
            return style <= Typeface.BOLD_ITALIC ? style : style >= 600 ? Typeface.BOLD : Typeface.NORMAL;
        }
    }

    /**
     * A fresh stand-in store, the member signed in with Singapore picked (as the first-run country
     * screen stores it), and no booking state left by an earlier test.
     */
    static StubBackend signedInBackend() {
        StubBackend backend = StubBackend.start();
        backend.reset();
        SharedManager shared = SharedManager.getInstance();
        for (String key : new String[]{"direct_corporate_pre_selected_doctor", "preselected_consult_profile",
                "pre_select_select_profile_id", "pre_select_select_benefit_profile_id", "booking_reminder_id", "promo_code"}) {
            shared.putString(key, "");
        }
        shared.putInt("detect_country", 203);
        shared.putInt("benefit_error_code", -1);
        shared.putBoolean("benefit_not_proceed_error_code", false);
        MasterDataUtils.getInstance().setProfileInfo(null);
        MasterDataUtils.getInstance().setLocationAddress(null);
        Object credential = result(NetworkService.login(new LoginRequest("Secret#2024", "ann.tan@example.com", "", false)));
        shared.putString("CUSTOMER_TOKEN", ((ProfileCredentialInfo) credential).getAccessToken());
        shared.putString("REFRESH_TOKEN", ((ProfileCredentialInfo) credential).getRefreshToken());
        result(NetworkService.getMasterData("Bearer " + ((ProfileCredentialInfo) credential).getAccessToken()));
        ProfileInfo profile = result(NetworkService.getUserProfile2());
        MasterDataUtils.getInstance().setProfileInfo(profile);
        return backend;
    }

    /** The booking form of a GP consult for the signed-in member, as the home screen opens it. */
    static Activity openGpBookingForm() {
        return Robolectric.buildActivity(PreConsultNewActivity.class, PreConsultNewActivity.getCallingIntent(
                RuntimeEnvironment.getApplication(), 1, MasterDataUtils.getInstance().getProfileInfo(), null, false))
                .setup().get();
    }

    static <T> T result(rx.Observable<T> observable) {
        AtomicReference<Object> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(new SubscriberImpl<T>() {
            @Override
            public void onNext(T t) {
                value.set(t == null ? "null" : t);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }
        });
        await(() -> value.get() != null || error.get() != null, "a reply");
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        @SuppressWarnings("unchecked")
        T t = "null".equals(value.get()) ? null : (T) value.get();
        return t;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The shown TextView (or button) under root whose text starts with the given text, or null. */
    static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView awaitText(View root, String text) {
        await(() -> shownText(root, text) != null, "\"" + text + "\" on the screen");
        return shownText(root, text);
    }

    /** Waits for a showing dialog with the given text (start), and gives that text view. */
    static TextView awaitDialogText(String text) {
        AtomicReference<TextView> found = new AtomicReference<>();
        await(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    found.set(shownText(dialog.getWindow().getDecorView(), text));
                    if (found.get() != null) {
                        return true;
                    }
                }
            }
            return false;
        }, "a dialog saying \"" + text + "\"");
        return found.get();
    }

    /** Waits until no loading indicator (DialogProgressBar) shows: the request it stood for is answered. */
    static void awaitLoaded() {
        await(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog instanceof com.project.WhiteCoat.presentation.dialog.DialogProgressBar && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        }, "the loading to end");
    }

    /** A user's tap: fails unless the view is shown and enabled. */
    static void tap(View view) {
        assertNotNull(view);
        shadowOf(view).checkedPerformClick();
    }
}
