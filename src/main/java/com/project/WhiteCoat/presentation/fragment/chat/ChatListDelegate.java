package com.project.WhiteCoat.presentation.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.chat.list.BaseMessageItem;
import com.project.WhiteCoat.presentation.fragment.chat.list.MessageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Keeps the chat's messages, merged from history pages and live messages, and builds the rows the
 * list shows from them: messages in time-token order, a date header before the first message of
 * each local day, "share" messages as status lines, and the typing line last while the other side
 * types. Changes may come from any thread; they are applied on the main thread.
 */
public class ChatListDelegate {

    /**
     * Same page size as ChatManager.getMessages; a shorter page means the history start was
     * reached.
     */
    static final int HISTORY_PAGE_SIZE = 30;

    private final Context context;
    private final ChatManager chatManager;
    private final boolean isEatwell;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<BaseMessageItem> messages = new ArrayList<>();
    private final MutableLiveData<List<MessageItem>> messageItems = new MutableLiveData<>(new ArrayList<>());
    private boolean isTyping = false;
    private boolean isLoadingHistory = false;
    private boolean hasMoreHistory = true;

    public ChatListDelegate(Context context, ChatManager chatManager, boolean isEatwell) {
        this.context = context.getApplicationContext();
        this.chatManager = chatManager;
        this.isEatwell = isEatwell;
    }

    public LiveData<List<MessageItem>> getMessageItems() {
        return messageItems;
    }

    /**
     * The messages held, oldest first (header rows not included).
     */
    public List<BaseMessageItem> getMessageList() {
        return Collections.unmodifiableList(messages);
    }

    public boolean hasMoreHistory() {
        return hasMoreHistory;
    }

    public void setTyping(Boolean typing) {
        runOnMain(() -> {
            boolean value = Boolean.TRUE.equals(typing);
            if (value != isTyping) {
                isTyping = value;
                publish();
            }
        });
    }

    /**
     * Fetches the page of history older than the oldest message held (the latest page when none is
     * held). Ignored while a page is loading or after the start of the history was reached.
     */
    public void loadMoreHistory() {
        runOnMain(() -> {
            if (isLoadingHistory || !hasMoreHistory) {
                return;
            }
            isLoadingHistory = true;
            Long start = messages.isEmpty() ? null : messages.get(0).getTimeToken();
            chatManager.getMessages(start, page -> runOnMain(() -> {
                isLoadingHistory = false;
                if (page.size() < HISTORY_PAGE_SIZE) {
                    hasMoreHistory = false;
                }
                boolean changed = false;
                for (BaseMessageItem item : page) {
                    changed |= addOrReplace(item);
                }
                if (changed) {
                    publish();
                }
            }));
        });
    }

    /**
     * A live message; one with the time token of a message already held replaces it (the echo of
     * an own message, or one also fetched with history).
     */
    public void onNewMessage(BaseMessageItem item) {
        runOnMain(() -> {
            if (addOrReplace(item)) {
                publish();
            }
        });
    }

    public void deleteMessage(long timeToken) {
        runOnMain(() -> {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getTimeToken() == timeToken) {
                    messages.remove(i);
                    publish();
                    return;
                }
            }
        });
    }

    private boolean addOrReplace(BaseMessageItem item) {
        if (item == null) {
            return false;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getTimeToken() == item.getTimeToken()) {
                if (messages.get(i).equals(item)) {
                    return false;
                }
                messages.set(i, item);
                return true;
            }
        }
        messages.add(item);
        Collections.sort(messages, Comparator.comparingLong(BaseMessageItem::getTimeToken));
        return true;
    }

    private void publish() {
        messageItems.setValue(buildItems(messages, isTyping ? getTypingText() : null));
    }

    private String getTypingText() {
        return context.getString(isEatwell ? R.string.nutritionist_is_typing : R.string.doctor_is_typing);
    }

    /**
     * The rows for the given messages (oldest first): a date header whenever the local day changes,
     * SHARE text messages as status lines, then the typing line when typingText is not null.
     */
    static List<MessageItem> buildItems(List<BaseMessageItem> messages, String typingText) {
        List<MessageItem> items = new ArrayList<>(messages.size() + 4);
        LocalDate lastDate = null;
        for (BaseMessageItem message : messages) {
            LocalDate date = message.getTime().toLocalDate();
            if (!date.equals(lastDate)) {
                items.add(new MessageItem.DateHeaderItem(date));
                lastDate = date;
            }
            if (message.getType() == MessageType.SHARE && message instanceof BaseMessageItem.TextMessageItem) {
                items.add(new MessageItem.StatusHeaderItem(
                        ((BaseMessageItem.TextMessageItem) message).getMessage(), message.getTimeToken()));
            } else {
                items.add(message);
            }
        }
        if (typingText != null) {
            items.add(new MessageItem.StatusHeaderItem(typingText, Long.MAX_VALUE));
        }
        return items;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
