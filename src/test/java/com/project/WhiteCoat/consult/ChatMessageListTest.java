/*
 * Tests ChatListDelegate's row building and history paging, and MessageAdapter's holder choice and
 * diffing, without a screen. Messages come from the text and file helpers, with time tokens from
 * token. chatManager gives the delegate a ChatManager on a named channel whose listener does
 * nothing. describe turns each row into a short string, so a whole list of rows compares in one
 * assertEquals. The paging test reads the history that StubPubNub keeps for its channel.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.project.WhiteCoat.presentation.fragment.chat.ChatListDelegate;
import com.project.WhiteCoat.presentation.fragment.chat.ChatManager;
import com.project.WhiteCoat.presentation.fragment.chat.MessageType;
import com.project.WhiteCoat.presentation.fragment.chat.list.BaseMessageItem;
import com.project.WhiteCoat.presentation.fragment.chat.list.MessageAdapter;
import com.project.WhiteCoat.presentation.fragment.chat.list.MessageItem;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.StubPubNub;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageListTest {

    /**
     * Tokens on two consecutive days, so rows fall under two date headers.
     */
    private static final long MARCH_5 = token(new LocalDateTime(2024, 3, 5, 10, 0));
    private static final long MARCH_6 = token(new LocalDateTime(2024, 3, 6, 9, 0));

    /**
     * Converts a local time in the default zone to epoch milliseconds, then multiplies by ten
     * thousand to get PubNub timetoken units of 100 ns. For example, 1,500 ms becomes 15,000,000.
     * Adding 10 to a token therefore moves it by one microsecond and keeps it on the same day.
     */
    private static long token(LocalDateTime time) {
        return time.toDate().getTime() * 10000;
    }

    /**
     * The four empty strings fill constructor fields that these tests never read.
     */
    private static BaseMessageItem.TextMessageItem text(String sender, String message, long timeToken, MessageType type, boolean isMe) {
        return new BaseMessageItem.TextMessageItem(sender, message, timeToken, type, isMe, "", "", "", "");
    }

    /**
     * The sender follows isMe, and the url is the only field tests vary. The adapter test shows
     * that the url's extension picks an image holder or a file holder.
     */
    private static BaseMessageItem.FileMessageItem file(boolean isMe, String url, long timeToken) {
        return new BaseMessageItem.FileMessageItem(isMe ? "patient_M1001" : "doctor_D3001", timeToken, isMe,
                "F1", 800, 600, url, "scan", "scan_s3", "", false, "", "");
    }

    /**
     * The callbacks are empty because the tests read the delegate's rows and message list
     * directly.
     */
    private static ChatManager chatManager(String channel) {
        return new ChatManager("patient_M1001", channel, "sub-stub", "pub-stub", new ChatManager.Listener() {
            public void onConnected() {
            }

            public void onConnectError(com.pubnub.api.models.consumer.PNErrorData errorData) {
            }

            public void onMessageReceive(BaseMessageItem msg) {
            }

            public void onMessageDeleted(long timetoken) {
            }
        });
    }

    /**
     * Only the two header types are checked first; any other row is cast to TextMessageItem, so a
     * file row here would throw ClassCastException.
     */
    private static String describe(MessageItem item) {
        if (item instanceof MessageItem.DateHeaderItem) {
            return "date " + ((MessageItem.DateHeaderItem) item).getDate();
        }
        if (item instanceof MessageItem.StatusHeaderItem) {
            return "status " + ((MessageItem.StatusHeaderItem) item).getContent();
        }
        return "message " + ((BaseMessageItem.TextMessageItem) item).getMessage();
    }

    @Test
    public void rowsGroupMessagesByDayWithSharesAsStatusLinesAndTypingLast() {
        StubPubNub.start();
        ChatListDelegate delegate = new ChatListDelegate(RuntimeEnvironment.getApplication(), chatManager("consult_rows"), false);
        // The later day is added first, so the expected rows show that the delegate orders by time
        // token and not by arrival.
        delegate.onNewMessage(text("doctor_D3001", "Good morning", MARCH_6, MessageType.MESSAGE, false));
        delegate.onNewMessage(text("doctor_D3001", "Hello", MARCH_5, MessageType.MESSAGE, false));
        delegate.onNewMessage(text("patient_M1001", "Hi", MARCH_5 + 10, MessageType.MESSAGE, true));
        delegate.onNewMessage(text("system", "Dr Lim shared a file", MARCH_6 + 10, MessageType.SHARE, false));
        delegate.setTyping(true);

        // The expected rows put each day under its own date header in token order. The SHARE
        // message becomes a status row, and the typing row comes last.
        List<String> rows = delegate.getMessageItems().getValue().stream().map(ChatMessageListTest::describe).collect(Collectors.toList());
        assertEquals(List.of("date 2024-03-05", "message Hello", "message Hi", "date 2024-03-06", "message Good morning",
                "status Dr Lim shared a file", "status Doctor is typing"), rows);

        // Adding the same message again still leaves only one "Hi" row below, so duplicates are
        // dropped.
        delegate.onNewMessage(text("patient_M1001", "Hi", MARCH_5 + 10, MessageType.MESSAGE, true));
        // Deleting both later-day tokens empties that day, and its date header disappears with it.
        delegate.deleteMessage(MARCH_6);
        delegate.deleteMessage(MARCH_6 + 10);
        // Turning typing off removes the typing status row.
        delegate.setTyping(false);
        rows = delegate.getMessageItems().getValue().stream().map(ChatMessageListTest::describe).collect(Collectors.toList());
        assertEquals(List.of("date 2024-03-05", "message Hello", "message Hi"), rows);
    }

    @Test
    public void historyIsFetchedInPagesUntilAShortPage() {
        StubPubNub pubNub = StubPubNub.start();
        // Clears earlier history, so the channel holds exactly the 31 messages below: one full
        // page of 30 plus a short page of one.
        pubNub.reset();
        for (int i = 0; i < 31; i++) {
            pubNub.publish("consult_paging", "doctor_D3001", JsonParser.parseString("{\"type\":\"message\",\"content\":\"m" + i + "\"}"));
        }
        ChatListDelegate delegate = new ChatListDelegate(RuntimeEnvironment.getApplication(), chatManager("consult_paging"), false);

        // The first page is the newest 30, m1 through m30, which leaves m0 unfetched.
        delegate.loadMoreHistory();
        waitFor("the first page", () -> delegate.getMessageList().size() == 30);
        // A full page leaves more history to fetch.
        assertTrue(delegate.hasMoreHistory());
        assertEquals("m1", ((BaseMessageItem.TextMessageItem) delegate.getMessageList().get(0)).getMessage());
        // The second page returns only m0. A page shorter than 30 ends the paging, and the older
        // message is placed at the front of the list.
        delegate.loadMoreHistory();
        waitFor("the last page", () -> delegate.getMessageList().size() == 31);
        assertFalse(delegate.hasMoreHistory());
        assertEquals("m0", ((BaseMessageItem.TextMessageItem) delegate.getMessageList().get(0)).getMessage());
    }

    @Test
    public void eachRowGetsTheHolderOfItsKindAndBinds() {
        List<MessageItem> items = new ArrayList<>();
        items.add(new MessageItem.DateHeaderItem(new LocalDate(2024, 3, 5)));
        items.add(text("patient_M1001", "Hi", MARCH_5, MessageType.MESSAGE, true));
        items.add(text("doctor_D3001", "Hello", MARCH_5 + 1, MessageType.MESSAGE, false));
        items.add(text("patient_M1001", "Welcome", MARCH_5 + 2, MessageType.WELCOME, true));
        items.add(text("system", "Shared", MARCH_5 + 3, MessageType.SHARE, false));
        items.add(file(true, "https://files.example/scan.jpg", MARCH_5 + 4));
        items.add(file(false, "https://files.example/scan.png", MARCH_5 + 5));
        items.add(file(true, "https://files.example/report.pdf", MARCH_5 + 6));
        items.add(file(false, "https://files.example/report.pdf", MARCH_5 + 7));
        // Given a token that no message can exceed.
        items.add(new MessageItem.StatusHeaderItem("Doctor is typing", Long.MAX_VALUE));
        MessageAdapter adapter = new MessageAdapter(new MessageAdapter.Listener() {
            public void onFileClicked(BaseMessageItem.FileMessageItem file) {
            }

            public void onItemLongClicked(BaseMessageItem item, RecyclerView.ViewHolder holder) {
            }
        }, false, 1);
        // For a list submitted when none was set before, ListAdapter applies it at once, so
        // getItemViewType can read rows right away.
        adapter.submitList(items);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> holders = new ArrayList<>();
        // Creates each holder for its row's view type and binds it directly, with no RecyclerView
        // involved; a binding that threw would fail the test.
        for (int i = 0; i < items.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holders.add(holder.getClass().getSimpleName());
        }
        // The member's text uses MessageVH. The doctor's text and the WELCOME message use
        // OtherMessageVH, even though the WELCOME message has isMe true. SHARE and typing rows use
        // StatusHeaderVH. Both images use ImageMessageVH whatever the sender, and the two PDFs
        // split by sender.
        assertEquals(List.of("TimeHeaderVH", "MessageVH", "OtherMessageVH", "OtherMessageVH", "StatusHeaderVH",
                "ImageMessageVH", "ImageMessageVH", "MyFileMessageVH", "OtherFileMessageVH", "StatusHeaderVH"), holders);
    }

    @Test
    public void diffMatchesRowsByTimeTokenAndComparesTheirContent() {
        MessageAdapter.DiffCallback diff = new MessageAdapter.DiffCallback();
        BaseMessageItem.FileMessageItem sent = file(true, "https://files.example/scan.jpg", MARCH_5);
        BaseMessageItem.FileMessageItem reuploaded = file(true, "https://files.example/scan2.jpg", MARCH_5);
        // The same token makes the same item. The different url makes the contents differ, so the
        // row gets rebound.
        assertTrue(diff.areItemsTheSame(sent, reuploaded));
        assertFalse(diff.areContentsTheSame(sent, reuploaded));
        assertTrue(diff.areContentsTheSame(sent, file(true, "https://files.example/scan.jpg", MARCH_5)));

        BaseMessageItem.TextMessageItem mine = text("patient_M1001", "Hi", MARCH_5, MessageType.MESSAGE, true);
        // The same text with a different token counts as a different item.
        assertFalse(diff.areItemsTheSame(mine, text("patient_M1001", "Hi", MARCH_5 + 1, MessageType.MESSAGE, true)));
        assertFalse(mine.equals(text("patient_M1001", "Hey", MARCH_5, MessageType.MESSAGE, false)));
        assertTrue(mine.equals(text("patient_M1001", "Hi", MARCH_5, MessageType.MESSAGE, true)));
        // A file message and a text message with the same token and sender are not equal.
        assertFalse(sent.equals(text("patient_M1001", "scan", MARCH_5, MessageType.FILE, true)));

        MessageItem.DateHeaderItem day = new MessageItem.DateHeaderItem(new LocalDate(2024, 3, 5));
        // Date headers match by their date, and a header never matches a message.
        assertTrue(diff.areItemsTheSame(day, new MessageItem.DateHeaderItem(new LocalDate(2024, 3, 5))));
        assertFalse(diff.areItemsTheSame(day, new MessageItem.DateHeaderItem(new LocalDate(2024, 3, 6))));
        assertFalse(diff.areItemsTheSame(day, mine));
        // Date headers carry no MessageType.
        assertNull(day.getType());
    }
}
