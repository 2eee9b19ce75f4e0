/*
 * Stand-in for the PubNub network that the chat screen reaches through the real PubNub SDK 6.4.5
 * (ChatManager). That cloud can't be reached here, so this small HTTP server (JDK
 * com.sun.net.httpserver and Gson only) answers the SDK's REST calls on a free localhost port:
 * publish, signal, subscribe (long-poll), history (fetch messages) and leave. ChatManager is
 * pointed at it through the whitecoat.pubnub.origin system property (ChatManager.ORIGIN_PROPERTY).
 *
 * Messages are kept in memory per channel with increasing timetokens; nothing is answered on the
 * other side's behalf. A test plays the doctor's client with publish(...) / signal(...).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves only a small part of PubNub's REST interface from an in-memory store on a loopback port:
 * publish, signal, subscribe, v3 history and presence leave. Every other path gets a 404, unlike
 * the real service, which also offers time, presence state, access and other endpoints. The
 * subscribe and publish keys in the paths and any auth parameters are never checked, whereas
 * PubNub rejects unknown keys. Tests call start(), then reset() between cases, and feed or inspect
 * channels through publish, signal, messages and leaves.
 */
public final class StubPubNub {
    /** Read by ChatManager: host[:port] of the PubNub origin. */
    public static final String ORIGIN_PROPERTY = "whitecoat.pubnub.origin";

    /** How long a subscribe call is held open when nothing new arrives. */
    private static final long LONG_POLL_MILLIS = 5000;
    private static final int MESSAGE = 0;
    private static final int SIGNAL = 1;

    private static StubPubNub instance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<Message>> channels = new HashMap<>();
    private final List<String> leaves = new ArrayList<>();
    private long lastTimetoken;

    /** One message or signal as it went through a channel. */
    public static final class Message {
        public final long timetoken;
        public final String publisher;
        public final JsonElement payload;
        public final boolean signal;
        final boolean stored;

        Message(long timetoken, String publisher, JsonElement payload, boolean signal, boolean stored) {
            this.timetoken = timetoken;
            this.publisher = publisher;
            this.payload = payload;
            this.signal = signal;
            this.stored = stored;
        }

        @Override
        public String toString() {
            return (signal ? "signal " : "message ") + timetoken + " from " + publisher + ": " + payload;
        }
    }

    /** Starts the server once per JVM and points ChatManager at it. */
    public static synchronized StubPubNub start() {
        if (instance == null) {
            try {
                instance = new StubPubNub();
            } catch (IOException e) {
                throw new IllegalStateException("PubNub stand-in could not start", e);
            }
        }
        System.setProperty(ORIGIN_PROPERTY, "127.0.0.1:" + instance.server.getAddress().getPort());
        return instance;
    }

    private StubPubNub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-pubnub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Forgets every channel and leave. */
    public synchronized void reset() {
        channels.clear();
        leaves.clear();
        notifyAll();
    }

    /** Every message and signal of a channel, oldest first. */
    public synchronized List<Message> messages(String channel) {
        return new ArrayList<>(channels.getOrDefault(channel, new ArrayList<>()));
    }

    /** The channels left (unsubscribed), in order, one entry per leave call. */
    public synchronized List<String> leaves() {
        return new ArrayList<>(leaves);
    }

    /** Publishes as another client (e.g. the doctor) would; returns the timetoken. */
    public synchronized long publish(String channel, String publisher, JsonElement message) {
        return add(channel, publisher, message, false, true).timetoken;
    }

    /** Sends a signal as another client would; returns the timetoken. */
    public synchronized long signal(String channel, String publisher, String signal) {
        return add(channel, publisher, new JsonPrimitive(signal), true, false).timetoken;
    }

    private Message add(String channel, String publisher, JsonElement payload, boolean signal, boolean stored) {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000L);
        Message message = new Message(lastTimetoken, publisher, payload, signal, stored);
        channels.computeIfAbsent(channel, key -> new ArrayList<>()).add(message);
        notifyAll();
        return message;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String[] path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), "UTF-8");
            }
            Map<String, String> query = StubBackend.parsePairs(exchange.getRequestURI().getRawQuery());
            String uuid = query.getOrDefault("uuid", "");
            if (path.length == 5 && path[0].equals("v2") && path[1].equals("subscribe")) {
                body = subscribe(Arrays.asList(path[3].split(",")), parseLong(query.get("tt")));
            } else if (path.length == 7 && (path[0].equals("publish") || path[0].equals("signal"))) {
                boolean signal = path[0].equals("signal");
                Message message;
                synchronized (this) {
                    message = add(path[4], uuid, JsonParser.parseString(path[6]), signal, !signal && !"0".equals(query.get("store")));
                }
                JsonArray reply = new JsonArray();
                reply.add(1);
                reply.add("Sent");
                reply.add(String.valueOf(message.timetoken));
                body = reply;
            } else if (path.length == 6 && path[0].equals("v3") && path[1].equals("history")) {
                body = history(Arrays.asList(path[5].split(",")), query);
            } else if (path.length == 7 && path[0].equals("v2") && path[1].equals("presence") && path[6].equals("leave")) {
                synchronized (this) {
                    // Leaves are only recorded here; unlike PubNub, no presence leave event is
                    // sent to clients subscribed to the channel's presence channel.
                    leaves.addAll(Arrays.asList(path[5].split(",")));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 200);
                reply.addProperty("message", "OK");
                reply.addProperty("action", "leave");
                reply.addProperty("service", "Presence");
                body = reply;
            } else {
                status = 404;
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 404);
                reply.addProperty("error", true);
                reply.addProperty("message", "The PubNub stand-in does not answer " + exchange.getRequestURI().getRawPath());
                body = reply;
            }
        } catch (RuntimeException | InterruptedException e) {
            status = 400;
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 400);
            reply.addProperty("error", true);
            reply.addProperty("message", "Invalid request: " + e);
            body = reply;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    /**
     * tt 0 is the first call: it only answers the current timetoken. Later calls return what came
     * after tt, holding the call open up to LONG_POLL_MILLIS until something does.
     */
    private synchronized JsonObject subscribe(List<String> names, long since) throws InterruptedException {
        // An idle call is held for at most five seconds here, while PubNub holds an idle subscribe
        // open for about 280 seconds; either way the SDK then polls again with the returned
        // timetoken.
        long end = System.currentTimeMillis() + LONG_POLL_MILLIS;
        List<JsonObject> found = new ArrayList<>();
        long cursor = since == 0 ? Math.max(lastTimetoken, System.currentTimeMillis() * 10000L) : since;
        while (since != 0) {
            for (String name : names) {
                for (Message message : channels.getOrDefault(name, new ArrayList<>())) {
                    if (message.timetoken > since) {
                        found.add(envelopeOf(name, message));
                        cursor = Math.max(cursor, message.timetoken);
                    }
                }
            }
            long left = end - System.currentTimeMillis();
            if (!found.isEmpty() || left <= 0) {
                break;
            }
            wait(left);
        }
        found.sort((a, b) -> Long.compare(timetokenOf(a), timetokenOf(b)));
        JsonObject t = new JsonObject();
        t.addProperty("t", String.valueOf(cursor));
        // The region is fixed at 1 here, where PubNub returns the region of the data center that
        // served the call.
        t.addProperty("r", 1);
        JsonArray m = new JsonArray();
        found.forEach(m::add);
        JsonObject reply = new JsonObject();
        reply.add("t", t);
        reply.add("m", m);
        return reply;
    }

    private static long timetokenOf(JsonObject envelope) {
        return Long.parseLong(envelope.getAsJsonObject("p").get("t").getAsString());
    }

    private static JsonObject envelopeOf(String channel, Message message) {
        JsonObject p = new JsonObject();
        p.addProperty("t", String.valueOf(message.timetoken));
        p.addProperty("r", 1);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("a", "1");
        envelope.addProperty("f", 0);
        envelope.addProperty("e", message.signal ? SIGNAL : MESSAGE);
        envelope.addProperty("i", message.publisher);
        envelope.add("p", p);
        envelope.addProperty("k", "sub");
        envelope.addProperty("c", channel);
        envelope.add("d", message.payload);
        return envelope;
    }

    /** The newest `max` stored messages before `start` (all when absent), oldest first. */
    private synchronized JsonObject history(List<String> names, Map<String, String> query) {
        int max = (int) Math.max(1, parseLong(query.getOrDefault("max", "25")));
        long start = parseLong(query.get("start"));
        JsonObject byChannel = new JsonObject();
        for (String name : names) {
            List<Message> stored = new ArrayList<>();
            for (Message message : channels.getOrDefault(name, new ArrayList<>())) {
                if (message.stored && (start == 0 || message.timetoken < start)) {
                    stored.add(message);
                }
            }
            JsonArray items = new JsonArray();
            for (Message message : stored.subList(Math.max(0, stored.size() - max), stored.size())) {
                JsonObject item = new JsonObject();
                item.add("message", message.payload);
                item.addProperty("timetoken", String.valueOf(message.timetoken));
                item.addProperty("uuid", message.publisher);
                item.addProperty("meta", "");
                items.add(item);
            }
            if (items.size() > 0) {
                byChannel.add(name, items);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("error", false);
        reply.addProperty("error_message", "");
        reply.add("channels", byChannel);
        return reply;
    }

    private static long parseLong(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
