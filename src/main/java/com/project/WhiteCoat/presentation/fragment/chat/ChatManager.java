/*
 * Wraps one PubNub client bound to a single chat channel for one user. The constructor builds the
 * client, subscribe attaches the inner listener and joins the channel, and the listener turns
 * messages, typing signals and delete signals into Listener calls or updates to a LiveData flag.
 * Outgoing text is published as a map with content, type and four reply fields; history is fetched
 * in pages. Both incoming and fetched messages pass through parseMessage, which reads the same map
 * shape back into BaseMessageItem objects. Channel metadata can be read and written as a
 * JsonObject. cleanUp unsubscribes and then destroys the client.
 */
package com.project.WhiteCoat.presentation.fragment.chat;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.presentation.fragment.chat.list.BaseMessageItem;
import com.project.WhiteCoat.utils.Utility;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.UserId;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNErrorData;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNFetchMessageItem;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;

import io.reactivex.rxjava3.core.Completable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChatManager {

    private static final String TAG = "ChatManager";

    /**
     * System property holding the PubNub origin (host[:port]) to use instead of the SDK default.
     */
    public static final String ORIGIN_PROPERTY = "whitecoat.pubnub.origin";

    /**
     * Plain string signals that sendTypingSignal publishes and that the listener's signal handler
     * matches to set the typing flag.
     */
    private static final String TYPING_ON_SIGNAL = "typing_on";
    private static final String TYPING_OFF_SIGNAL = "typing_off";

    /**
     * A delete signal is this prefix followed by a decimal timetoken, e.g. "delete_15" yields
     * onMessageDeleted(15).
     */
    private static final String DELETE_MESSAGE_PREFIX_SIGNAL = "delete_";

    private final String userId;
    private final String channelName;

    /**
     * Starts false. It is written only through postValue, because the SDK calls back off the main
     * thread, and it is read by observers of getIsDoctorTyping.
     */
    private final MutableLiveData<Boolean> isDoctorTyping = new MutableLiveData<>(false);

    /**
     * A single instance, so removeListener in unSubscribe detaches exactly the object that
     * subscribe added.
     */
    private final PubnubListener pubnubListener = new PubnubListener();
    private PubNub pubNub;

    /**
     * Receives the connection and message events; destroy sets it to null.
     */
    private Listener listener;

    /**
     * Single-method callback used to hand back results of the asynchronous PubNub calls.
     */
    public interface Callback<T> {
        void call(T result);
    }

    public interface Listener {

        void onConnected();

        void onConnectError(PNErrorData errorData);

        void onMessageReceive(BaseMessageItem msg);

        void onMessageDeleted(long timetoken);
    }

    /**
     * The client is created immediately, so a bad configuration surfaces here as an
     * IllegalStateException rather than on a later call.
     */
    public ChatManager(String userId, String channelId, String subscribeKey, String publishKey, Listener listener) {
        this.userId = userId;
        this.channelName = channelId;
        this.listener = listener;
        init(subscribeKey, publishKey);
    }

    private void init(String subscribeKey, String publishKey) {
        try {

            // The user id becomes the PubNub identity, and it is the value compared with message
            // publishers to decide sentByMe. Reconnection is linear and traffic uses TLS by
            // default.
            PNConfiguration pnConfiguration = new PNConfiguration(new UserId(this.userId))
                    .setSubscribeKey(subscribeKey).setPublishKey(publishKey)
                    .setReconnectionPolicy(PNReconnectionPolicy.LINEAR)
                    .setSecure(true);
            // A set origin points the client at another PubNub host (plain http), e.g. a local
            // stand-in; unset, the SDK's own origin is used.
            String origin = System.getProperty(ORIGIN_PROPERTY);
            // A null or empty property keeps the default origin and the secure setting.
            if (origin != null && !origin.isEmpty()) {
                pnConfiguration.setOrigin(origin).setSecure(false);
            }
            pubNub = new PubNub(pnConfiguration);

        } catch (Exception e) {
            // Any failure while configuring or constructing the client is wrapped, with the SDK
            // exception kept as the cause.
            throw new IllegalStateException("PubNub client could not be created", e);
        }
    }

    public void subscribe() {
        // The listener is added before subscribing so the connect status and first messages
        // produced by the subscription reach it.
        pubNub.addListener(pubnubListener);
        pubNub.subscribe().channels(Collections.singletonList(channelName)).execute();
    }

    public void unSubscribe() {
        // The listener is removed first so no further events are delivered while leaving the
        // channel.
        pubNub.removeListener(pubnubListener);
        pubNub.unsubscribe().channels(Collections.singletonList(channelName)).execute();
    }

    /**
     * The shorter overloads fill the reply fields with empty strings and pass a null callback.
     */
    public void sendMessage(String msg) {
        sendMessage(msg, MessageType.MESSAGE);
    }

    public void sendMessage(String msg, MessageType messageType) {
        sendMessage(msg, messageType, "", "", "", "", null);
    }

    public void sendMessage(String msg, String replyType, String replyMessage, String replyToWho, String replyUrl) {
        sendMessage(msg, MessageType.MESSAGE, replyType, replyMessage, replyToWho, replyUrl, null);
    }

    public void sendMessage(String msg, MessageType messageType, Callback<PNStatus> callBack) {
        sendMessage(msg, messageType, "", "", "", "", callBack);
    }

    public void sendMessage(String msg, MessageType messageType, String replyType, String replyMessage, String replyToWho, String replyUrl, Callback<PNStatus> callBack) {
        // When Utility.isEmpty reports msg as empty, nothing is published and callBack is never
        // invoked.
        if (Utility.isEmpty(msg)) return;
        // Capacity 6 matches the six keys. parseMessage reads the same keys back, so renaming one
        // here must be mirrored there; e.g. sendMessage("hi") publishes content "hi", the MESSAGE
        // type name and four empty reply fields.
        Map<String, Object> map = new HashMap<>(6);
        map.put("content", msg);
        map.put("type", messageType.getTypeName());
        map.put("reply_type", replyType);
        map.put("reply_message", replyMessage);
        map.put("reply_to_who", replyToWho);
        map.put("reply_url", replyUrl);
        pubNub.publish()
                .channel(channelName)
                .message(map)
                .async((result, status) -> {
                    InstrumentInjector.log_d(TAG, "sendMessage() called with: result = [" + result + "], status = [" + status + "]");
                    // The callback gets the status whether the publish succeeded or failed, so
                    // callers must check status.isError themselves.
                    if (callBack != null) {
                        callBack.call(status);
                    }
                });
    }

    public Completable sendMessageCompletable(String msg, MessageType messageType) {
        // Completes on any publish status, error or not, and never signals onError. An empty msg
        // publishes nothing, so the Completable never terminates.
        return Completable.create(emitter -> sendMessage(msg, messageType, status -> emitter.onComplete()));
    }

    public void sendFile(String filename, InputStream inputStream) {
        try {
            // The upload outcome is only logged; callers get no result or status.
            pubNub.sendFile()
                    .channel(channelName)
                    .fileName(filename)
                    .inputStream(inputStream)
                    .async((result, status) -> InstrumentInjector.log_d(TAG, "onResponse() called with: result = [" + result + "], status = [" + status + "]"));
        } catch (IOException e) {
        }
    }

    /**
     * Fetches at most 30 messages, bounded by the start timetoken and including publisher ids and
     * metadata, and converts each through parseMessage in the order PubNub returns them.
     */
    public void getMessages(Long start, ChatManager.Callback<List<BaseMessageItem>> callback) {
        pubNub.fetchMessages()
                .channels(Collections.singletonList(channelName))
                .maximumPerChannel(30)
                .start(start)
                .includeUUID(true)
                .includeMeta(true)
                .async((result, status) -> {
                    InstrumentInjector.log_d(TAG, "getMessages() called with: result = [" + result + "], status = [" + status + "]");

                    // A failed request or missing result yields an empty list rather than an
                    // error, so callers cannot tell failure from an empty history.
                    if (status.isError() || result == null) {
                        callback.call(Collections.emptyList());
                        return;
                    }
                    List<PNFetchMessageItem> messages = result.getChannels().get(channelName);
                    // The response is keyed by channel name; no entry for this channel also means
                    // an empty list.
                    if (messages == null) {
                        callback.call(Collections.emptyList());
                        return;
                    }

                    List<BaseMessageItem> items = new ArrayList<>();
                    for (PNFetchMessageItem item : messages) {
                        String sender = item.getUuid();
                        items.add(parseMessage(item.getMessage(), sender, item.getTimetoken()));
                    }
                    callback.call(items);
                });
    }

    public void sendTypingSignal(boolean isTyping) {
        // Sent as a lightweight signal rather than a stored message, so it does not appear in
        // getMessages history.
        String msg = isTyping ? TYPING_ON_SIGNAL : TYPING_OFF_SIGNAL;
        pubNub.signal().message(msg).channel(channelName).
                async((pnPublishResult, pnStatus) -> {
                    InstrumentInjector.log_d(TAG, "onResponse() called with: pnPublishResult = [" + pnPublishResult + "], pnStatus = [" + pnStatus + "]");
                    if (!pnStatus.isError()) {
                    }
                });
    }

    public LiveData<Boolean> getIsDoctorTyping() {
        // Observers see only changes, e.g. posts of true, true, false reach them as true then
        // false.
        return Transformations.distinctUntilChanged(isDoctorTyping);
    }

    /**
     * The pair's first value says whether the call counts as successful, and the second holds the
     * custom data, which is an empty object when there is none.
     */
    public void getChannelMetadata(Callback<Pair<Boolean, JsonObject>> metaBack) {
        pubNub.getChannelMetadata()
                .channel(channelName)
                .includeCustom(true)
                .async((result, status) -> {
                    InstrumentInjector.log_d(TAG, "onResponse() called with: result = [" + result + "], status = [" + status + "]");

                    // A 404 of unknown category is treated as "no metadata yet": a success with an
                    // empty object, not a failure.
                    if (status.getCategory() == PNStatusCategory.PNUnknownCategory && status.getStatusCode() == 404) {
                        // metadata not found
                        metaBack.call(new Pair<>(true, new JsonObject()));
                        return;
                    }

                    if (status.isError()) {
                        metaBack.call(new Pair<>(false, new JsonObject()));
                        return;
                    }
                    if (result != null && result.getData().getCustom() != null) {
                        // Custom data is converted to a Gson tree and cast to JsonObject, so it is
                        // expected to be a JSON object.
                        JsonObject customData = (JsonObject) WCApp.GSON.toJsonTree(result.getData().getCustom());
                        metaBack.call(new Pair<>(true, customData));
                        return;
                    }
                    metaBack.call(new Pair<>(true, new JsonObject()));
                });
    }

    public void setChannelMetadata(JsonObject customData) {
        // The JsonObject is converted to a String-to-Object map for the custom field, and the
        // channel's name is set to its id; the outcome is only logged.
        pubNub.setChannelMetadata()
                .channel(channelName)
                .includeCustom(true)
                .custom(WCApp.GSON.fromJson(customData, new TypeToken<HashMap<String, Object>>() {
                }.getType()))
                .name(channelName)
                .async((result, status) -> {
                    InstrumentInjector.log_d(TAG, "onResponse() called with: result = [" + result + "], status = [" + status + "]");

                });
    }

    public void destroy() {
        pubNub.destroy();
        listener = null;
    }

    public void cleanUp() {
        // Unsubscribing needs a live client, so it must run before destroy.
        unSubscribe();
        destroy();
    }

    /**
     * Builds a file item or a text item from the published map, depending on its type field. The
     * type field and, for files, id, url, name, name_s3 and is_mood_log must be present, or the
     * Gson accessors fail. Width and height default to 0, and url_thumb and the reply fields
     * default to "".
     */
    private BaseMessageItem parseMessage(JsonElement msg, String sender, long timetoken) {
        MessageType type = MessageType.fromTypeName(msg.getAsJsonObject().get("type").getAsString());
        // sentByMe compares the publisher with this client's user id, so history and live messages
        // mark the user's own messages the same way.
        boolean sentByMe = userId.equals(sender);
        if (type == MessageType.FILE) {
            JsonObject document = msg.getAsJsonObject().getAsJsonObject("file");
            JsonElement width = document.get("width");
            JsonElement height = document.get("height");
            return new BaseMessageItem.FileMessageItem(sender, timetoken, sentByMe,
                    document.get("id").getAsString(),
                    width != null ? width.getAsInt() : 0,
                    height != null ? height.getAsInt() : 0,
                    document.get("url").getAsString(),
                    document.get("name").getAsString(),
                    document.get("name_s3").getAsString(),
                    document.get("url_thumb") == null ? "" : document.get("url_thumb").getAsString(),
                    document.get("is_mood_log").getAsBoolean(),
                    document.get("reply_type") != null ? document.get("reply_type").getAsString() : "",
                    document.get("reply_message") != null ? document.get("reply_message").getAsString() : ""
            );
        } else {
            // Any type other than FILE becomes a text item, and content must be present.
            return new BaseMessageItem.TextMessageItem(sender,
                    msg.getAsJsonObject().get("content").getAsString(),
                    timetoken,
                    type,
                    sentByMe,
                    msg.getAsJsonObject().get("reply_type") != null ? msg.getAsJsonObject().get("reply_type").getAsString() : "",
                    msg.getAsJsonObject().get("reply_message") != null ? msg.getAsJsonObject().get("reply_message").getAsString() : "",
                    msg.getAsJsonObject().get("reply_to_who") != null ? msg.getAsJsonObject().get("reply_to_who").getAsString() : "",
                    msg.getAsJsonObject().get("reply_url") != null ? msg.getAsJsonObject().get("reply_url").getAsString() : ""
            );
        }
    }

    /**
     * Turns SDK callbacks into Listener calls and typing-flag updates.
     */
    private class PubnubListener extends SubscribeCallback.BaseSubscribeCallback {
        @Override
        public void status(PubNub pubnub, PNStatus pnStatus) {

            // Only subscribe-operation statuses are handled; statuses from other operations are
            // ignored.
            if (pnStatus.getOperation() == PNOperationType.PNSubscribeOperation) {
                InstrumentInjector.log_d(TAG, "status() called with: pubnub = [" + pubnub + "], pnStatus = [" + pnStatus + "]");

                // Both a first connect and a reconnect report onConnected. Other categories report
                // onConnectError only when the status is an error, so non-error statuses produce
                // no call.
                switch (pnStatus.getCategory()) {
                    case PNConnectedCategory:
                    case PNReconnectedCategory:
                        listener.onConnected();
                        break;
                    default:
                        if (pnStatus.isError()) {
                            listener.onConnectError(pnStatus.getErrorData());
                        }
                        break;
                }
            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult pnMessageResult) {
            InstrumentInjector.log_d(TAG, "message() called with: pubnub = [" + pubnub + "], pnMessageResult = [" + pnMessageResult + "]");
            String sender = pnMessageResult.getPublisher();
            boolean sentByMe = sender.equals(userId);
            // A message from the other side implies they stopped typing, so the flag is cleared
            // without waiting for a typing_off signal.
            if (Boolean.TRUE.equals(isDoctorTyping.getValue()) && !sentByMe) {
                isDoctorTyping.postValue(false);
            }
            listener.onMessageReceive(parseMessage(pnMessageResult.getMessage(), sender, pnMessageResult.getTimetoken()));
        }

        @Override
        public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {
            // The user's own signals and signals whose payload is not a JSON primitive are
            // ignored.
            if (!Objects.equals(pnSignalResult.getPublisher(), userId) && pnSignalResult.getMessage().isJsonPrimitive()) {
                String sigContent = pnSignalResult.getMessage().getAsString();
                if (sigContent.startsWith(DELETE_MESSAGE_PREFIX_SIGNAL)) {
                    try {
                        // A suffix that is not a number, e.g. "delete_x", throws inside the try
                        // and the signal is dropped without a callback.
                        long messageId = Long.parseLong(sigContent.substring(DELETE_MESSAGE_PREFIX_SIGNAL.length()));
                        listener.onMessageDeleted(messageId);
                    } catch (Exception ignored) {
                    }
                } else if (Objects.equals(sigContent, TYPING_ON_SIGNAL)) {
                    isDoctorTyping.postValue(true);
                } else if (Objects.equals(sigContent, TYPING_OFF_SIGNAL)) {
                    isDoctorTyping.postValue(false);
                }
            }
        }
    }
}
