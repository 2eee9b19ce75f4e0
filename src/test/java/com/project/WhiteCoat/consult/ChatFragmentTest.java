/*
 * Drives the chat and file-preview screens under Robolectric against StubBackend and StubPubNub,
 * checking what the member sees and what gets published. Before each test, setUp clears both
 * stubs, stores one booking with status "Consulting" and signs the member in, so anything
 * published before a screen opens can reach it only as history. The chat tests fetch that booking
 * through NetworkService, push a ChatFragment into a BaseContainerActivity, and poll with waitFor,
 * which idles the main looper between checks. The preview tests recreate the activity to check
 * what survives, and bubble finds a message's row among the list's laid-out children.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.texts;
import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.FilePreviewFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.chat.upload.ChatFilePreviewDialog;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.backend.StubBackend;
import stubs.backend.StubPubNub;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    /**
     * The booking stored before every test. Its id is the one the chat tests fetch, and its
     * member_id and doctor_id match the publisher names used on CHANNEL.
     */
    static final String TEXT_CONSULT = "{\"id\":\"B5101\",\"code\":\"BK5101\",\"member_id\":\"M1001\",\"child_id\":\"\","
            + "\"doctor_id\":\"D3001\",\"created_on\":\"2030-01-01T09:00:00\",\"status\":\"Consulting\",\"status_value\":3,"
            + "\"type\":\"Myself\",\"service_type\":1,\"booking_consultation_type\":6,"
            + "\"doctor\":{\"id\":\"D3001\",\"first_name\":\"Lim\",\"last_name\":\"Wei\"}}";
    /**
     * The chat tests publish here and read from here, so the chat screen for booking B5101 must
     * use this channel for the assertions to see its messages.
     */
    private static final String CHANNEL = "consult_B5101";

    private StubPubNub pubNub;

    @Before
    public void setUp() {
        // backend() also resets the store, so bookings left by earlier tests are gone before the
        // add below.
        StubBackend backend = ConsultSession.backend();
        pubNub = StubPubNub.start();
        // Clears messages published by earlier tests; counts such as the twenty notes further down
        // depend on the history starting empty.
        pubNub.reset();
        backend.add("bookings", TEXT_CONSULT);
        // Stores the access token and member id that the NetworkService calls and the chat need.
        // It runs after the stubs are up, because it logs in against them.
        ConsultSession.signIn();
    }

    @Test
    public void chatShowsHistorySendsAndReceivesMessages() {
        // Published before the fragment exists, so this line can only show up through the history
        // load.
        pubNub.publish(CHANNEL, "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"Hello, how can I help?\"}"));
        // await blocks until the backend answers, so the fragment is built with a fully loaded
        // booking.
        BookingInfo booking = ConsultSession.await(NetworkService.getBookingDetail("B5101"));
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        activity.pushFragment(ChatFragment.newInstance(booking), TransitionType.NONE);
        // waitFor idles the main looper between polls, which lets the fragment's asynchronous
        // history load post its rows.
        waitFor("the history to show", () -> texts(activity.findViewById(R.id.chat_recycler)).contains("Hello, how can I help?"));

        ((EditText) activity.findViewById(R.id.chat_input)).setText("I have a cough");
        activity.findViewById(R.id.send_btn).performClick();
        waitFor("the sent message to show", () -> texts(activity.findViewById(R.id.chat_recycler)).contains("I have a cough"));
        // Keeps only real messages, not signals, from the member's publisher and extracts their
        // content field.
        List<String> sent = pubNub.messages(CHANNEL).stream()
                .filter(m -> !m.signal && m.publisher.equals("patient_M1001"))
                .map(m -> m.payload.getAsJsonObject().get("content").getAsString())
                .collect(Collectors.toList());
        // A list of exactly one element proves that one click published the text once, not zero or
        // two times.
        assertEquals(List.of("I have a cough"), sent);

        pubNub.publish(CHANNEL, "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"Since when?\"}"));
        waitFor("the doctor's reply to show", () -> texts(activity.findViewById(R.id.chat_recycler)).contains("Since when?"));
        // the member's own messages stand apart from the doctor's: on the other side, in another colour
        TextView mine = bubble(activity.findViewById(R.id.chat_recycler), "I have a cough");
        TextView doctors = bubble(activity.findViewById(R.id.chat_recycler), "Since when?");
        // The member's bubble starts further right than the doctor's.
        assertTrue(mine.getLeft() > doctors.getLeft());
        assertNotEquals(mine.getCurrentTextColor(), doctors.getCurrentTextColor());
    }

    @Test
    public void aFilePreviewShowsTheSameFileAfterRecreation() {
        // recreate() replaces the activity, so every check goes through controller.get() instead
        // of holding one activity.
        ActivityController<BaseContainerActivity> controller = Robolectric.buildActivity(BaseContainerActivity.class).setup();
        controller.get().pushFragment(FilePreviewFragment.newInstance("scan.jpg", "https://files.example/scan.jpg",
                FilePreviewFragment.THEME_PURPLE), TransitionType.NONE);
        // This only waits for the preview to exist; the file name is checked after recreation.
        waitFor("the preview", () -> controller.get().findViewById(R.id.appbar_title) != null);

        // Destroys and rebuilds the activity as a configuration change would. The fragment manager
        // restores the preview, so the name must come back from the fragment's saved state.
        controller.recreate();
        waitFor("the recreated preview to name the file",
                () -> texts(controller.get().findViewById(R.id.appbar_title)).contains("scan.jpg"));
    }

    @Test
    public void leavingAFilePreviewWhileItsDownloadSavesShowsNothingOnTheClosedPreview() throws Exception {
        // A tiny real file for the preview to save. Its content is never checked, so three bytes
        // are enough.
        File scan = File.createTempFile("scan", ".jpg");
        Files.write(scan.toPath(), new byte[]{1, 2, 3});
        // Grants the storage permissions up front, so clicking download goes on to the save step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.STORAGE);
        List<Throwable> errors = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here, so the test can assert
        // that none surfaced after the preview closed.
        RxJavaPlugins.setErrorHandler(errors::add);
        // the save runs as soon as the file is downloaded; its result then waits on the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The plugin hooks are global, and the finally block resets them even if an assertion
        // fails, so they cannot leak into other tests.
        try {
            BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
            activity.pushFragment(FilePreviewFragment.newInstance("scan.jpg", scan.getPath()), TransitionType.NONE);
            waitFor("the preview", () -> activity.findViewById(R.id.btn_download) != null);
            activity.findViewById(R.id.btn_download).performClick();
            // The looper runs one task at a time instead of being idled, so the loop stops as soon
            // as the progress dialog shows, while the save's result is still queued. When the
            // looper is idle, the loop sleeps so background work can post. The whole wait is
            // capped at 15 seconds.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long end = System.currentTimeMillis() + 15000;
            while (!(ShadowDialog.getLatestDialog() instanceof DialogProgressBar && ShadowDialog.getLatestDialog().isShowing())) {
                assertTrue("timed out waiting for the save to start", System.currentTimeMillis() < end);
                if (looper.isIdle()) {
                    Thread.sleep(10);
                } else {
                    looper.runOneTask();
                }
            }

            // Closes the preview while the save's result is still waiting on the main looper.
            activity.getSupportFragmentManager().popBackStackImmediate();
            // Delivers that queued result after the preview is gone. The two checks below require
            // that it raised no error and left no dialog showing.
            looper.idle();
            assertEquals(List.of(), errors);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aPickedFilesPreviewSurvivesRecreationAndStillCloses() {
        ActivityController<BaseContainerActivity> controller = Robolectric.buildActivity(BaseContainerActivity.class).setup();
        // Each argument is meant to survive recreation. After recreate() the fragment manager
        // builds a new instance, and the title must still show the name given here.
        ChatFilePreviewDialog preview = new ChatFilePreviewDialog(Uri.parse("file:///sdcard/scan.jpg"), "scan.jpg", false);
        preview.setListener(() -> {
        });
        preview.show(controller.get().getSupportFragmentManager(), "preview");
        // Waiting for isResumed rather than isAdded makes sure the dialog's views exist before the
        // activity is recreated.
        waitFor("the preview", preview::isResumed);

        controller.recreate();
        // The restored dialog is a different instance, so it is found by the tag it was shown
        // with.
        ChatFilePreviewDialog restored = (ChatFilePreviewDialog) controller.get().getSupportFragmentManager().findFragmentByTag("preview");
        waitFor("the recreated preview to name the file",
                () -> restored.getDialog() != null && texts(restored.getDialog().findViewById(R.id.tv_appbar_title)).contains("scan.jpg"));
        // The cancel button must still work on the restored instance, which never had setListener
        // called on it.
        restored.getDialog().findViewById(R.id.btn_cancel).performClick();
        // isAdded turning false means the dismissal removed the fragment from the manager.
        waitFor("the preview to close", () -> !restored.isAdded());
    }

    /** Back from the doctor's profile, the rebuilt chat shows its latest message, one the doctor sent meanwhile. */
    @Test
    public void backFromTheDoctorsProfileTheChatShowsItsLatestMessage() {
        // Twenty earlier messages give the list enough rows that its scroll position after the
        // rebuild matters.
        for (int i = 1; i <= 20; i++) {
            pubNub.publish(CHANNEL, "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"Note " + i + "\"}"));
        }
        BookingInfo booking = ConsultSession.await(NetworkService.getBookingDetail("B5101"));
        BaseContainerActivity activity = Robolectric.buildActivity(BaseContainerActivity.class).setup().get();
        activity.pushFragment(ChatFragment.newInstance(booking), TransitionType.NONE);
        waitFor("the latest note to show", () -> texts(activity.findViewById(R.id.chat_recycler)).contains("Note 20"));

        // Opens the doctor's profile, which replaces the chat. The wait confirms the chat's list
        // has left the view tree.
        activity.findViewById(R.id.doctor_image).performClick();
        waitFor("the doctor's profile", () -> activity.findViewById(R.id.chat_recycler) == null);
        // Published while the chat is off screen.
        pubNub.publish(CHANNEL, "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"Anything else?\"}"));
        activity.onBackPressed();
        waitFor("the chat again", () -> activity.findViewById(R.id.chat_recycler) != null);

        RecyclerView list = activity.findViewById(R.id.chat_recycler);
        // The 20 notes plus the new message make 21 messages, and at least one date header makes
        // the count 22 or more. Without the new message the count would stay at 21, so the wait
        // requires it. isLayoutRequested turning false means layout has finished, so the visible
        // positions below are current.
        waitFor("the rebuilt list", () -> list.getAdapter().getItemCount() > 21 && !list.isLayoutRequested());
        // The last visible row is the last item, so the rebuilt list is scrolled to its end.
        assertEquals(list.getAdapter().getItemCount() - 1, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        assertTrue(texts(list).contains("Anything else?"));
    }

    /** On the main screen, back from the doctor's profile the chat is still connected: the doctor's next message shows. */
    @Test
    public void backFromTheDoctorsProfileOnTheMainScreenTheDoctorsNextMessageShows() {
        // The stored booking is in "Consulting" status, and the main screen reaches the chat on
        // its own; the next line waits for that.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the chat", () -> AppHost.shown(main, R.id.chat_input) != null);
        AppHost.shown(main, R.id.doctor_image).performClick();
        waitFor("the doctor's profile", () -> AppHost.shown(main, R.id.chat_input) == null);
        main.onBackPressed();
        waitFor("the chat again", () -> AppHost.shown(main, R.id.chat_input) != null);

        // Published only after the return, so this message cannot be part of the history loaded
        // when the chat first opened.
        pubNub.publish(CHANNEL, "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"Are you there?\"}"));
        waitFor("the doctor's message", () -> texts(main.findViewById(R.id.chat_recycler)).contains("Are you there?"));
    }

    /**
     * Looks only at the children the RecyclerView currently has attached, so the message must be
     * laid out on screen. It returns the first content view whose characters equal text;
     * contentEquals ignores any spans. It fails the test if none matches.
     */
    private static TextView bubble(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && text.contentEquals(content.getText())) {
                return content;
            }
        }
        throw new AssertionError("no message " + text);
    }
}
