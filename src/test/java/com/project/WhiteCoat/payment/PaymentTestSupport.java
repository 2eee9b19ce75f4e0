package com.project.WhiteCoat.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ProfileCredentialInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/**
 * Signs the seeded member in the way the app's start does (log-in, master data, profile) and
 * waits for the screens, whose replies arrive on background threads.
 */
final class PaymentTestSupport {

    static final String EMAIL = "ann.tan@example.com";
    static final String PASSWORD = "Secret#2024";

    private PaymentTestSupport() {
    }

    static StubBackend backend() {
        return StubBackend.start();
    }

    static void signIn() {
        signIn(EMAIL, PASSWORD);
    }

    static void signIn(String email, String password) {
        MasterDataUtils.getInstance().setProfileInfo(null);
        Object credential = result(NetworkService.login(new LoginRequest(password, email, "", false)));
        String token = ((ProfileCredentialInfo) credential).getAccessToken();
        SharedManager.getInstance().putString("CUSTOMER_TOKEN", token);
        SharedManager.getInstance().putString("REFRESH_TOKEN", ((ProfileCredentialInfo) credential).getRefreshToken());
        result(NetworkService.getMasterData("Bearer " + token));
        ProfileInfo profile = result(NetworkService.getUserProfile2());
        MasterDataUtils.getInstance().setProfileInfo(profile);
    }

    /** The first value the call emits, once it has arrived on the main thread. */
    static <T> T result(rx.Observable<T> observable) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        observable.subscribe(new SubscriberImpl<T>() {
            @Override
            public void onNext(T t) {
                value.set(t);
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }
        });
        await(done::get, "a reply");
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /**
     * MainActivity as the app opens it after log-in, on a device with gesture navigation (the
     * main layout then keeps its own size).
     */
    static MainActivity openMain() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "navigation_mode", 2);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment of that type MainActivity shows, once it is resumed. */
    static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        AtomicReference<F> found = new AtomicReference<>();
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed() && fragment.isVisible()) {
                    found.set(type.cast(fragment));
                    return true;
                }
            }
            return false;
        }, type.getSimpleName());
        return found.get();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * The row the list's adapter makes for that position, bound as the list binds it (the main
     * screen's placeholder layout leaves the list no height to lay rows out in).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** True while the latest dialog is showing a text view with exactly that text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && holdsText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The requests of that method and path the stand-in received, oldest first. */
    static List<StubBackend.Received> requests(StubBackend backend, String method, String path) {
        List<StubBackend.Received> list = new ArrayList<>();
        for (StubBackend.Received received : backend.received()) {
            if (received.method.equals(method) && received.path.equalsIgnoreCase(path)) {
                list.add(received);
            }
        }
        return list;
    }

    /** Runs the main looper (its clock 10 ms a round) until the condition holds, for up to 10 seconds. */
    static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets replies in flight arrive and be handled: about a second of looper rounds. */
    static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        await(() -> System.currentTimeMillis() > end, "a second");
    }

    /** Now as the server writes booking times ("yyyy-MM-dd'T'HH:mm:ss", device clock). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }
}
