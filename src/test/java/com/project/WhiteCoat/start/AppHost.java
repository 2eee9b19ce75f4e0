/*
 * Drives the app under Robolectric as a device would. launch builds the first activity, then keeps
 * calling step until fifteen rounds in a row bring no new activity, no tap on a first-run screen
 * and no change in how many requests the stub backend has received, or until sixty seconds pass.
 * Each step idles the main looper, runs any services that were started and builds the next started
 * activity. The static top and stack hold the live controllers, so each test calls launch before
 * step, waitFor or signIn. shown and the text dumps search the activity's window and every dialog
 * still showing, and waitFor repeats step until its condition holds.
 */
package com.project.WhiteCoat.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.AppIntroActivity;
import com.project.WhiteCoat.presentation.activities.GeoLocationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/** The host's part under Robolectric: runs the looper, starts what the app starts, plays the user on first-run screens. */
public final class AppHost {

    /**
     * Controller of the activity brought up most recently. step pauses and stops it when a new
     * activity arrives, and launch replaces it.
     */
    private static ActivityController<? extends Activity> top;
    /**
     * Every controller built since the last launch and not yet destroyed, in start order. step
     * destroys and removes the finishing ones.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Set by the launcher: prints each activity as it comes up. */
    public static boolean trace;

    /**
     * Only static members, so no instances are made.
     */
    private AppHost() {
    }

    /** Launches the launcher activity and follows each activity it starts until the app rests; returns the screen on top. */
    public static Activity launch(Class<? extends Activity> launcher) {
        if (trace) {
            System.out.println("-> " + launcher.getSimpleName());
        }
        // Forgets the controllers of an earlier launch. Their activities are not destroyed here;
        // they just drop out of step's sweep for finishing screens.
        stack.clear();
        // setup takes the activity through create, start and resume, and visible attaches its
        // window, so isShown and performClick behave as they do on screen.
        top = Robolectric.buildActivity(launcher).setup().visible();
        stack.add(top);
        // Starts at -1, which no list size can equal, so the first round always counts as a change
        // and quiet starts from 0.
        int requests = -1;
        int quiet = 0;
        // A wall-clock cap that ends the loop if the app never settles, for example when it keeps
        // starting screens or sending requests.
        long end = System.currentTimeMillis() + 60_000;
        // When nothing starts, each quiet round sleeps 50 ms in step, so the app counts as at rest
        // after about 15 × 50 = 750 ms of real time without activity.
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean moved = step();
            Activity screen = top.get();
            // The skip button is tapped on every round the intro is on top, and each tap restarts
            // the quiet count.
            if (screen instanceof AppIntroActivity) {
                screen.findViewById(R.id.intro_btnSkip).performClick();
                moved = true;
            } else if (screen instanceof GeoLocationActivity) {
                ListView countries = screen.findViewById(R.id.geo_lvCountries);
                // Picks the first country only while nothing is checked yet. A list that already
                // has a choice does not count as movement, so the loop can still settle on this
                // screen.
                if (countries.getCount() > 0 && countries.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                    shadowOf(countries).performItemClick(0);
                    screen.findViewById(R.id.geo_btnConfirm).performClick();
                    moved = true;
                }
            }
            // Counts 0 while no backend is running. Any change in the count, up or down, restarts
            // the quiet count.
            int now = StubBackend.get() == null ? 0 : StubBackend.get().received().size();
            quiet = moved || now != requests ? 0 : quiet + 1;
            requests = now;
        }
        // Returns the top screen even when the sixty seconds ran out.
        return top.get();
    }

    /**
     * Signs the seed member in as a user does on the launched main screen: the home screen's login sheet, "No thanks" to
     * biometrics, then the e-mailed PIN that the stand-in holds. Returns once the PIN has been accepted.
     */
    public static void signIn(Activity main, String email, String password) {
        // The login benefit row opens the login sheet, and the step lets that dialog show, so it
        // is the latest dialog.
        main.findViewById(R.id.ln_loginBenefit).performClick();
        step();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) sheet.findViewById(R.id.txtPassword)).setText(password);
        sheet.findViewById(R.id.lblLogin).performClick();
        // Each wait gets 10 s of wall time and runs step between checks. On failure, the texts of
        // the showing dialogs go into the error.
        if (!waitFor(() -> shown(main, R.id.touch_id_tvNoThanks) != null, 10_000)) {
            throw new AssertionError("no biometric offer after log-in: " + dialogTexts());
        }
        shown(main, R.id.touch_id_tvNoThanks).performClick();
        // The PIN is read from the backend's member record, so this waits for both the entry view
        // and a pin_code on that record.
        if (!waitFor(() -> shown(main, R.id.pinEntryView) != null && pinOf(email) != null, 10_000)) {
            throw new AssertionError("no PIN entry after log-in: " + dialogTexts());
        }
        ((TextView) shown(main, R.id.pinEntryView)).setText(pinOf(email));
        // Submits the PIN. Acceptance is judged by the entry view no longer being shown.
        shown(main, R.id.layoutNext).performClick();
        if (!waitFor(() -> shown(main, R.id.pinEntryView) == null, 10_000)) {
            throw new AssertionError("the PIN was not accepted: " + dialogTexts());
        }
    }

    /** The view with that id in the activity or a showing dialog or dialog fragment, if it is shown. */
    public static View shown(Activity activity, int id) {
        // The activity's window is searched first, so a shown view there wins over one with the
        // same id in a dialog.
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched, not ones already dismissed.
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            View view = root.findViewById(id);
            // isShown needs the view and all its ancestors visible and attached. A hidden match is
            // skipped, and the search goes on in the next root.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Matches the email ignoring case and returns null while the member is unknown or has no
     * pin_code.
     */
    private static String pinOf(String email) {
        for (com.google.gson.JsonElement member : StubBackend.get().snapshot("members").getAsJsonArray()) {
            com.google.gson.JsonObject record = member.getAsJsonObject();
            if (email.equalsIgnoreCase(record.get("email").getAsString()) && record.has("pin_code")) {
                return record.get("pin_code").getAsString();
            }
        }
        return null;
    }

    /** Runs the main looper with 100 ms passing, starts the services and activities asked for; true if an activity came up. */
    public static boolean step() {
        // Advances the main looper's clock by 100 ms and runs every message due by then, including
        // delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent service;
        // Robolectric records started services instead of running them. Each one is created and
        // given one start command here, all before any activity is handled.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(classOf(service, Service.class), service).create().startCommand(0, 1);
        }
        // Only one started activity is handled per step. Any others wait for the following steps.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            // A real pause, so work on other threads can progress before the next round.
            sleep(50);
            return false;
        }
        if (next.getComponent() == null) {
            // outside the app (a permission request, a browser, a share sheet): nothing answers it here
            if (trace) {
                System.out.println("   (outside the app: " + next + ")");
            }
            // Returns without the pause, so the next started activity is taken at once.
            return false;
        }
        if (trace) {
            System.out.println("-> " + next.getComponent().getShortClassName());
        }
        // Follows the platform's order: the old screen pauses, the new one comes up to resumed and
        // is made visible, then the old one stops.
        top.pause();
        ActivityController<? extends Activity> previous = top;
        top = Robolectric.buildActivity(classOf(next, Activity.class), next).setup().visible();
        previous.stop();
        stack.add(top);
        // Destroys and drops every controller whose activity is finishing, such as a screen that
        // finished itself while starting this one. The new top is never removed.
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller != top && controller.get().isFinishing()) {
                controller.destroy();
                it.remove();
            }
        }
        return true;
    }

    /** Runs the looper until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The condition is checked before any step, so one already true returns at once. The
        // timeout is checked only between steps and can run over by one step.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** "Class#id: text" of every shown TextView under the activity's window, one a line. */
    public static String shownTexts(Activity activity) {
        // Each line has the form "Class#entryName: text", which lets tests match a whole line with
        // ": text\n".
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The same for every dialog that is showing, e.g. a sheet or an alert over the screen. */
    public static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /**
     * A hidden view skips its whole subtree. Line breaks become spaces, so each view gives exactly
     * one line.
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out, EditTexts with no input among them.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = idName(view);
            out.append(view.getClass().getSimpleName()).append('#').append(id).append(": ")
                    .append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Gives an empty name for views without an id, and for ids the resources cannot resolve, so
     * the line reads "Class#: text".
     */
    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            return "";
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap and writes it as PNG. It needs
     * a laid-out view, because createBitmap throws on zero width or height. The result of mkdirs
     * is not checked.
     */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Loads the class the intent's component names and checks it against type. An unknown class
     * becomes an IllegalStateException, and a wrong type throws ClassCastException from
     * asSubclass.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An interrupt ends the sleep early and restores the thread's interrupt flag.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
