/*
 * Stand-in for the app's own member API server: the host behind APIConstants.getMainurl() and
 * getSocketUrl(), which the Retrofit interface WhiteCoatAPI and the older ConnectionAsyncTask URLs
 * talk to. That server can't be reached here, so this small HTTP server (JDK com.sun.net.httpserver
 * and Gson only) answers the endpoints the app calls at start and log-in, plus a few home-screen
 * reads, on a free localhost port inside the test JVM.
 *
 * Its data lives in memory, seeded from backend-seed.json beside this file. Every endpoint reads or
 * changes that store from the request; replies use the envelope the app parses
 * ({"errorCode", "message", "data"}), and the OAuth-style token reply for Member/Login.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubBackend {
    /** System property read by APIConstants.getMainurl(). */
    public static final String MAIN_URL_PROPERTY = "whitecoat.mainurl";
    /** System property read by APIConstants.getSocketUrl(). */
    public static final String SOCKET_URL_PROPERTY = "whitecoat.socketurl";
    public static final String REFRESH_URL_PROPERTY = "whitecoat.refreshurl";

    private static final String SEED = "backend-seed.json";
    private static final String SEED_FILE = "stubs/backend/java/stubs/backend/" + SEED;
    private static final String API_ROOT = "/member/";

    private static StubBackend instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final BookingSocket socket;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Received> received = new ArrayList<>();
    JsonObject store;
    private int nextId;

    /** One request as the server got it, for tests that check what the app sent. */
    public static final class Received {
        public final String method;
        /** The path under /member/, e.g. "Member/Login". */
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    interface Route {
        Reply handle(Request request);
    }

    // region lifecycle

    /**
     * Starts the server once per JVM (later calls return the running one), on 127.0.0.1 and a free
     * port, and points the app at it through the whitecoat.mainurl / whitecoat.socketurl system
     * properties. Call it before the app's APIConstants class is first used.
     */
    public static synchronized StubBackend start() {
        if (instance == null) {
            try {
                instance = new StubBackend();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in backend could not start", e);
            }
        }
        System.setProperty(MAIN_URL_PROPERTY, instance.baseUrl());
        System.setProperty(SOCKET_URL_PROPERTY, instance.baseUrl());
        System.setProperty(REFRESH_URL_PROPERTY, instance.baseUrl());
        System.setProperty("whitecoat.websocketurl", instance.socket.url());
        // the maps service's geocoding, answered from the Places stand-in's address list
        System.setProperty("whitecoat.geocodeurl", instance.served(""));
        return instance;
    }

    /** The running server, or null before start(). */
    public static synchronized StubBackend get() {
        return instance;
    }

    private StubBackend() throws IOException {
        reset();
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        socket = new BookingSocket(this);
    }

    /** Drops every change and the request log, and loads the seed again. */
    public synchronized void reset() {
        store = JsonParser.parseString(readSeed()).getAsJsonObject();
        laySlots();
        received.clear();
        nextId = 7001;
    }

    /**
     * The seed holds its time slots as times of day: each is laid on today and the six days after,
     * from now on, as a slot of that date ("S4001-0" today, "S4001-1" tomorrow, ...).
     */
    private void laySlots() {
        JsonArray laid = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : collection("time_slots")) {
            JsonObject slot = element.getAsJsonObject();
            LocalTime time = LocalTime.parse(text(slot, "time"), DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
            for (int day = 0; day < 7; day++) {
                if (now.toLocalDate().plusDays(day).atTime(time).isAfter(now)) {
                    JsonObject copy = slot.deepCopy();
                    copy.addProperty("id", text(slot, "id") + "-" + day);
                    copy.addProperty("date", now.toLocalDate().plusDays(day).toString());
                    laid.add(copy);
                }
            }
        }
        store.add("time_slots", laid);
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            socket.stop();
        } catch (IOException ignored) {
        }
        if (instance == this) {
            instance = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address of a page or file this server serves, from its path (e.g. "pages/faq"). */
    String served(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    /** The base URL the app uses, ending in "/member/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API_ROOT;
    }

    /** The requests received since start or the last reset, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /**
     * Plays the doctor's side of a booking (e.g. "Doctor ready" 2 when the doctor accepts, "Consult end" 4),
     * as the server's store changes it; the booking socket pushes the change.
     */
    public synchronized void setBookingStatus(String bookingId, String status, int statusValue) {
        JsonObject booking = find("bookings", "id", bookingId);
        ConsultRoutes.setStatus(booking, status, statusValue);
        socket.push(ConsultRoutes.detailOf(this, booking));
    }

    /** Logs a request that came by another port (the booking socket's handshake). */
    synchronized void log(String method, String path, String query) {
        received.add(new Received(method, path, parsePairs(query), Collections.emptyMap(), ""));
    }

    /** A copy of one collection of the store ("members", "children", "bookings", ...). */
    public synchronized JsonElement snapshot(String collection) {
        JsonElement element = store.get(collection);
        return element == null ? JsonNull.INSTANCE : element.deepCopy();
    }

    /**
     * Adds a record (JSON object text, in the seed's shape) to one collection, e.g. an active
     * booking for a test that needs one.
     */
    public synchronized void add(String collection, String recordJson) {
        collection(collection).add(JsonParser.parseString(recordJson).getAsJsonObject());
    }

    /** Runs the server on its own, e.g. for trying the app by hand: prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = start();
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    private static String readSeed() {
        try (InputStream input = StubBackend.class.getResourceAsStream(SEED)) {
            if (input != null) {
                return new String(readAll(input), StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
        Path file = Paths.get(SEED_FILE);
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + SEED + " is neither on the class path nor at " + file.toAbsolutePath(), e);
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    // endregion

    // region HTTP plumbing

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        final String body;
        final Map<String, String> form;
        final JsonObject json;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            String contentType = headers.getOrDefault("content-type", "");
            this.form = contentType.startsWith("application/x-www-form-urlencoded") ? parsePairs(body) : Collections.emptyMap();
            JsonObject parsed = null;
            if (contentType.startsWith("application/json") && !body.isEmpty()) {
                try {
                    JsonElement element = JsonParser.parseString(body);
                    parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException ignored) {
                }
            }
            this.json = parsed == null ? new JsonObject() : parsed;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String param(String name) {
            String value = query.get(name);
            if (value == null) {
                value = form.get(name);
            }
            if (value == null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement element = json.get(name);
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            return value;
        }
    }

    static final class Reply {
        final int status;
        final JsonElement body;
        /** A page or file sent as it is, with its content type, instead of a JSON body. */
        final byte[] raw;
        final String contentType;

        Reply(int status, JsonElement body) {
            this(status, body, null, null);
        }

        Reply(int status, JsonElement body, byte[] raw, String contentType) {
            this.status = status;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = rawPath.startsWith(API_ROOT) ? rawPath.substring(API_ROOT.length()) : rawPath.replaceFirst("^/", "");
            path = URLDecoder.decode(path, "UTF-8");
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), String.join(",", values)));
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path,
                    parsePairs(exchange.getRequestURI().getRawQuery()), headers, body);
            synchronized (this) {
                received.add(new Received(request.method, path, request.query, headers, body));
                Route route = routes.get(request.method + " " + path.toLowerCase(Locale.ROOT));
                if (route == null && path.contains("/")) {
                    // a route of a whole folder, e.g. "GET pages/*"
                    route = routes.get(request.method + " " + path.substring(0, path.indexOf('/')).toLowerCase(Locale.ROOT) + "/*");
                }
                reply = route != null ? route.handle(request)
                        : new Reply(501, envelope(501, "The stand-in server does not answer " + request.method + " " + path, JsonNull.INSTANCE));
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, envelope(500, "Stand-in server error: " + e, JsonNull.INSTANCE));
        }
        byte[] bytes = reply.raw != null ? reply.raw : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.raw != null ? reply.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    static Map<String, String> parsePairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                pairs.merge(key, value, (first, next) -> first + "," + next);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return pairs;
    }

    static JsonObject envelope(int errorCode, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", errorCode);
        json.addProperty("message", message);
        json.add("data", data == null ? JsonNull.INSTANCE : data);
        return json;
    }

    static Reply ok(JsonElement data) {
        return new Reply(200, envelope(0, "Success", data));
    }

    static Reply ok(boolean data) {
        return ok(new JsonPrimitive(data));
    }

    /** A refusal inside the envelope (HTTP 200), as the app's server answers business errors. */
    static Reply refuse(int errorCode, String message) {
        return new Reply(200, envelope(errorCode, message, JsonNull.INSTANCE));
    }

    static Reply unauthorized() {
        return new Reply(401, envelope(401, "Your session has ended. Please log in again.", JsonNull.INSTANCE));
    }

    // endregion

    // region store helpers

    JsonArray collection(String name) {
        JsonElement element = store.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            store.add(name, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    static boolean flag(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    JsonObject find(String collection, String key, String value) {
        for (JsonElement element : collection(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (value != null && value.equalsIgnoreCase(text(record, key))) {
                return record;
            }
        }
        return null;
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The member whose access token is in "Authorization: Bearer ...", or null. */
    JsonObject signedIn(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length()).trim();
        if (token.isEmpty()) {
            return null;
        }
        for (JsonElement element : collection("members")) {
            JsonObject member = element.getAsJsonObject();
            if (tokens(member).contains(new JsonPrimitive(token))) {
                return member;
            }
        }
        return null;
    }

    static JsonArray tokens(JsonObject member) {
        if (!member.has("access_tokens")) {
            member.add("access_tokens", new JsonArray());
        }
        return member.getAsJsonArray("access_tokens");
    }

    /** The member as the app's ProfileInfo reads it, carrying the token the request used. */
    JsonObject profileOf(JsonObject member, Request request) {
        JsonObject profile = member.deepCopy();
        // ProfileInfo takes a profile with an id for a child's: the member's own carries mem_id only
        profile.remove("id");
        profile.remove("password");
        profile.remove("activated");
        profile.remove("access_tokens");
        profile.remove("refresh_tokens");
        profile.remove("device");
        String authorization = request.header("Authorization");
        profile.addProperty("access_token", authorization == null ? "" : authorization.substring("Bearer ".length()).trim());
        profile.addProperty("refresh_token", text(member, "current_refresh_token"));
        profile.remove("current_refresh_token");
        return profile;
    }

    JsonArray childrenOf(JsonObject member) {
        JsonArray children = new JsonArray();
        for (JsonElement element : collection("children")) {
            if (text(element.getAsJsonObject(), "parent_id").equals(text(member, "id"))) {
                children.add(element.deepCopy());
            }
        }
        return children;
    }

    /** Neither completed nor cancelled, nor an appointment cancelled (appointment_status 3). */
    static boolean isActiveBooking(JsonObject booking) {
        String status = text(booking, "status");
        return !status.equalsIgnoreCase("Completed") && !status.equalsIgnoreCase("Cancelled")
                && parseInt(text(booking, "appointment_status"), 0) != ConsultRoutes.APPOINTMENT_CANCELLED;
    }

    // endregion

    // region routes

    void route(String method, String path, Route route) {
        routes.put(method + " " + path.toLowerCase(Locale.ROOT), route);
    }

    void registerRoutes() {
        // start
        route("POST", "splashscreen/GetMasterData", this::masterData);
        route("GET", "splashscreen/GetMedication", request -> ok(collection("medications").deepCopy()));
        route("GET", "common/GetAppVersion", this::appVersion);
        route("GET", "splashscreen/GetIntroPages", request -> ok(collection("intro_pages").deepCopy()));
        // log-in and session
        route("POST", "Member/Login", this::login);
        route("POST", "Member/refreshToken", this::refreshToken);
        route("POST", "Member/Logout", this::logout);
        route("POST", "home/UpdateDevice", this::updateDevice);
        route("POST", "Member/UpdateStayLoggedInStatus", this::updateStayLoggedIn);
        // profile and children
        route("GET", "splashscreen/GetProfile", this::profile);
        route("POST", "Member/UpdateProfileWithLanguage", this::updateLanguage);
        route("GET", "getStarted/GetChildProfileV2", this::children);
        route("POST", "childRegistrationScreen/RegisterChild", this::registerChild);
        // bookings
        route("GET", "home/GetActiveBooking", this::activeBooking);
        route("GET", "Member/GetBookingDetail", this::bookingDetail);
        route("GET", "home/GetActiveAction", this::activeAction);
        // home
        route("GET", "home/GetInAppServices", this::services);
        route("GET", "home/GetLatestAppointment", this::latestAppointment);
        route("GET", "home/GetGuides", request -> signedIn(request) == null ? unauthorized() : ok(guides()));
        route("GET", "home/CanShowPaypalPrompt", this::canShowPaypalPrompt);
        // notifications
        route("GET", "Member/GetPushNotification", this::notifications);
        route("GET", "home/GetNotificationCount", this::notificationCount);
        route("POST", "Member/MarkAsReadNotification", this::markNotificationRead);
        route("POST", "Member/DeleteNotification", this::deleteNotification);
        // doctors and time slots
        route("GET", "getStarted/GetDoctorListV3", this::doctors);
        route("GET", "doctorList/GetDoctorDetail", this::doctorDetail);
        route("GET", "Member/GetDoctorAppointmentSchedule", this::schedule);
        route("GET", "Member/UpdateDoctorAvailableTime", this::updateDoctorAvailableTime);
        route("GET", "Member/CheckSpecialistHaveTimeslot", this::specialistHasTimeslot);
        // the screens of each part of the app
        BookingRoutes.register(this);
        ConsultRoutes.register(this);
        PaymentRoutes.register(this);
        AccountRoutes.register(this);
        PageRoutes.register(this);
    }

    /** The invitations and notices waiting for the member, from the store. */
    private Reply activeAction(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"dependant_invitations", "share_child_invitations", "subscription_invitations", "subscription_removals"}) {
            JsonArray mine = new JsonArray();
            for (JsonElement element : collection(kind)) {
                if (text(element.getAsJsonObject(), "member_id").equals(text(member, "id"))) {
                    mine.add(element.deepCopy());
                }
            }
            data.add(kind, mine);
        }
        data.addProperty("profile_email_activated", flag(member, "profile_email_activated"));
        data.addProperty("profile_email_activated_message", text(member, "profile_email_activated_message"));
        return ok(data);
    }

    /** The app asks for a payment method while the member has no PayPal account on file. */
    private Reply canShowPaypalPrompt(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        for (JsonElement element : collection("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (text(card, "member_id").equals(text(member, "id")) && flag(card, "is_from_paypal")) {
                return ok(false);
            }
        }
        return ok(true);
    }

    private Reply masterData(Request request) {
        JsonObject data = store.getAsJsonObject("settings").deepCopy();
        // the settings' web pages are served here
        JsonObject pages = data.getAsJsonObject("app_contents");
        for (String key : new ArrayList<>(pages.keySet())) {
            pages.addProperty(key, served(text(pages, key)));
        }
        // an old token that still belongs to a member is kept: no new one is issued
        data.addProperty("new_token", "");
        return ok(data);
    }

    private Reply appVersion(Request request) {
        String device = request.header("Device-Type");
        JsonObject versions = store.getAsJsonObject("settings").getAsJsonObject("app_versions");
        JsonElement version = versions.get(device == null ? "android" : device.toLowerCase(Locale.ROOT));
        return ok(version == null ? versions.get("android").deepCopy() : version.deepCopy());
    }

    /**
     * OAuth-style password grant. Errors come as HTTP 400 with {"error", "error_description"},
     * which ParserHelper.parseLoginError reads: 400 for a missing field, 406 for an unknown member
     * or a wrong password, 412 for an account that is not activated.
     */
    private Reply login(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ") || authorization.length() <= "Basic ".length()) {
            return loginError(401, "The client credentials are missing.");
        }
        if (!"password".equals(request.param("grant_type"))) {
            return loginError(400, "The grant type is not supported.");
        }
        String username = request.param("username");
        String password = request.param("password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return loginError(400, "Please enter your email and password.");
        }
        JsonObject member = find("members", "email", username.trim());
        if (member == null) {
            member = find("members", "phone", username.trim());
        }
        if (member == null || !password.equals(text(member, "password"))) {
            return loginError(406, "The email or password is incorrect.");
        }
        String accessToken = "at-" + UUID.randomUUID();
        if (member.has("activated") && !flag(member, "activated")) {
            JsonObject detail = new JsonObject();
            detail.addProperty("phone", text(member, "phone"));
            detail.addProperty("access_token", accessToken);
            detail.addProperty("message", "Please activate your account with the code we sent to your phone.");
            detail.addProperty("phone_country_id", member.get("phone_country_id").getAsInt());
            tokens(member).add(accessToken);
            JsonObject body = new JsonObject();
            body.addProperty("error", 412);
            body.addProperty("message", "Your account is not activated.");
            body.addProperty("error_description", detail.toString());
            return new Reply(400, body);
        }
        String refreshToken = "rt-" + UUID.randomUUID();
        tokens(member).add(accessToken);
        member.addProperty("current_refresh_token", refreshToken);
        JsonObject device = new JsonObject();
        device.addProperty("push_token", request.param("push_notification_token"));
        device.addProperty("device_type", request.param("device_type"));
        member.add("device", device);

        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", "86399");
        body.addProperty(".issued", now());
        body.addProperty(".expires", now());
        body.addProperty("refresh_token", refreshToken);
        return new Reply(200, body);
    }

    private static Reply loginError(int error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Reply(400, body);
    }

    /** Form field refreshToken; the old access token stops working. */
    private Reply refreshToken(Request request) {
        String refreshToken = request.param("refreshToken");
        JsonObject member = refreshToken == null ? null : find("members", "current_refresh_token", refreshToken);
        if (member == null) {
            return refuse(401, "The refresh token is not valid.");
        }
        JsonObject old = signedIn(request);
        if (old == member) {
            tokens(member).remove(new JsonPrimitive(request.header("Authorization").substring("Bearer ".length()).trim()));
        }
        String accessToken = "at-" + UUID.randomUUID();
        tokens(member).add(accessToken);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", accessToken);
        return ok(data);
    }

    private Reply logout(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        tokens(member).remove(new JsonPrimitive(request.header("Authorization").substring("Bearer ".length()).trim()));
        return ok(JsonNull.INSTANCE);
    }

    private Reply updateDevice(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        member.add("device", request.json.deepCopy());
        return ok(true);
    }

    private Reply updateStayLoggedIn(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        for (Map.Entry<String, JsonElement> entry : request.json.entrySet()) {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isBoolean()) {
                member.addProperty("stay_logged_in", entry.getValue().getAsBoolean());
                return ok(JsonNull.INSTANCE);
            }
        }
        return refuse(400, "The stay-logged-in value is missing.");
    }

    private Reply profile(Request request) {
        JsonObject member = signedIn(request);
        return member == null ? unauthorized() : ok(profileOf(member, request));
    }

    private Reply updateLanguage(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        String languageName = request.param("language_name");
        if (languageName == null || languageName.isEmpty()) {
            return refuse(400, "The language is missing.");
        }
        member.addProperty("language_type", request.param("language_type"));
        member.addProperty("language_code", languageName.toLowerCase(Locale.ROOT));
        return ok(profileOf(member, request));
    }

    private Reply children(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("children", childrenOf(member));
        return ok(data);
    }

    /** Adds a child from the ChildAccountRequest body; first name, last name and birth date are required. */
    private Reply registerChild(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        for (String required : new String[]{"first_name", "last_name", "date_of_birth"}) {
            String value = request.param(required);
            if (value == null || value.trim().isEmpty()) {
                return refuse(400, "Please fill in " + required.replace('_', ' ') + ".");
            }
        }
        JsonObject child = request.json.deepCopy();
        child.addProperty("id", newId("C"));
        child.addProperty("code", "WC" + text(child, "id").substring(1));
        child.addProperty("parent_id", text(member, "id"));
        child.addProperty("reg_date", now());
        collection("children").add(child);
        return ok(child.deepCopy());
    }

    /** The member's bookings that are neither completed nor cancelled, newest first. */
    private Reply activeBooking(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        String childId = request.param("child_id");
        JsonArray list = new JsonArray();
        for (JsonElement element : collection("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (!text(booking, "member_id").equals(text(member, "id")) || !isActiveBooking(booking)) {
                continue;
            }
            if (childId != null && !childId.isEmpty() && !childId.equals(text(booking, "child_id"))) {
                continue;
            }
            JsonObject active = new JsonObject();
            for (String key : new String[]{"id", "code", "created_on", "status", "status_value", "sub_status",
                    "sub_status_value", "type", "first_name", "last_name", "service_type", "is_waiting_payment"}) {
                if (booking.has(key)) {
                    active.add(key, booking.get(key).deepCopy());
                }
            }
            list.add(active);
        }
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort((a, b) -> text(b.getAsJsonObject(), "created_on").compareTo(text(a.getAsJsonObject(), "created_on")));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return ok(result);
    }

    private Reply bookingDetail(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject booking = find("bookings", "id", request.param("booking_id"));
        if (booking == null || !text(booking, "member_id").equals(text(member, "id"))) {
            return refuse(400, "The booking was not found.");
        }
        return ok(ConsultRoutes.detailOf(this, booking));
    }

    /** Signed in: the member's services; otherwise those of the given country_id. */
    private Reply services(Request request) {
        JsonObject member = signedIn(request);
        if (member == null && request.param("country_id") == null) {
            return unauthorized();
        }
        JsonArray popular = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement element : collection("services")) {
            JsonObject service = element.getAsJsonObject().deepCopy();
            boolean isPopular = flag(service, "popular");
            service.remove("popular");
            (isPopular ? popular : all).add(service);
        }
        JsonObject data = new JsonObject();
        data.add("popular_services", popular);
        data.add("services", all);
        return ok(data);
    }

    /** The member's next upcoming booking as History's appointment list gives it (none when every booking is done) and the news items. */
    private Reply latestAppointment(Request request) {
        JsonObject member = signedIn(request);
        JsonObject data = new JsonObject();
        JsonElement appointment = JsonNull.INSTANCE;
        JsonArray news = new JsonArray();
        if (member != null) {
            for (JsonElement element : collection("bookings")) {
                JsonObject booking = element.getAsJsonObject();
                if (text(booking, "member_id").equals(text(member, "id")) && isActiveBooking(booking)) {
                    appointment = ConsultRoutes.appointmentOf(this, booking);
                }
            }
            for (JsonElement element : collection("notifications")) {
                JsonObject notification = element.getAsJsonObject();
                if (text(notification, "member_id").equals(text(member, "id")) && text(notification, "push_type").equals("42")) {
                    JsonObject item = notification.deepCopy();
                    item.remove("member_id");
                    news.add(item);
                }
            }
        }
        data.add("appointment", appointment);
        data.add("home_notification", news);
        data.add("thinkwell_campaign", JsonNull.INSTANCE);
        data.addProperty("singtel_is_active", false);
        data.addProperty("news_carousel_time_in_seconds", 5);
        return ok(data);
    }

    private JsonObject guides() {
        JsonObject data = new JsonObject();
        data.add("guides", collection("guides").deepCopy());
        return data;
    }

    private List<JsonObject> notificationsOf(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : collection("notifications")) {
            if (text(element.getAsJsonObject(), "member_id").equals(text(member, "id"))) {
                list.add(element.getAsJsonObject());
            }
        }
        list.sort((a, b) -> text(b, "push_on").compareTo(text(a, "push_on")));
        return list;
    }

    /** page_index counts from 1, as the notification screen sends it; page_size defaults to 20. */
    private Reply notifications(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        int pageIndex = Math.max(1, parseInt(request.param("page_index"), 1));
        int pageSize = Math.max(1, parseInt(request.param("page_size"), 20));
        List<JsonObject> list = notificationsOf(member);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(list.size(), pageIndex * pageSize); i++) {
            JsonObject item = list.get(i).deepCopy();
            item.remove("member_id");
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (list.size() + pageSize - 1) / pageSize);
        data.add("push_notifications", page);
        // ParserHelper.parseNotiNewList reads the unread count from this reply too
        int unread = 0;
        for (JsonObject notification : list) {
            unread += flag(notification, "is_read") ? 0 : 1;
        }
        data.addProperty("total_notifications_unread", unread);
        return ok(data);
    }

    private Reply notificationCount(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        int unread = 0;
        for (JsonObject notification : notificationsOf(member)) {
            if (!flag(notification, "is_read")) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_notifications_unread", unread);
        return ok(data);
    }

    private Reply markNotificationRead(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject notification = find("notifications", "id", request.param("id"));
        if (notification == null || !text(notification, "member_id").equals(text(member, "id"))) {
            return refuse(400, "The notification was not found.");
        }
        notification.addProperty("is_read", true);
        return ok(JsonNull.INSTANCE);
    }

    private Reply deleteNotification(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        JsonObject notification = find("notifications", "id", request.param("id"));
        if (notification == null || !text(notification, "member_id").equals(text(member, "id"))) {
            return refuse(400, "The notification was not found.");
        }
        collection("notifications").remove(notification);
        return ok(JsonNull.INSTANCE);
    }

    /** Filters by specialisation_id and country_of_residence when given; pages from 1. */
    private Reply doctors(Request request) {
        String specialisation = request.param("specialisation_id");
        int country = parseInt(request.param("country_of_residence"), 0);
        int pageIndex = Math.max(1, parseInt(request.param("page_index"), 1));
        int pageSize = Math.max(1, parseInt(request.param("page_size"), 20));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : collection("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            if (specialisation != null && !specialisation.isEmpty() && !specialisation.equals(text(doctor, "specialisation_id"))) {
                continue;
            }
            if (country != 0 && country != parseInt(text(doctor, "country_of_residence"), 0)) {
                continue;
            }
            matching.add(doctor);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matching.size(), pageIndex * pageSize); i++) {
            page.add(withNextAvailable(matching.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("doctors", page);
        data.addProperty("total_page", (matching.size() + pageSize - 1) / pageSize);
        data.addProperty("total_record", matching.size());
        return ok(data);
    }

    private Reply doctorDetail(Request request) {
        JsonObject doctor = find("doctors", "id", request.param("doctor_id"));
        return doctor == null ? refuse(400, "The doctor was not found.") : ok(withNextAvailable(doctor));
    }

    /** A copy of the doctor with next_available: the first day from today with a free slot of the doctor. */
    private JsonObject withNextAvailable(JsonObject doctor) {
        String today = LocalDate.now().toString();
        JsonObject schedule = scheduleOf(slot -> text(slot, "doctor_id").equals(text(doctor, "id")), today, 15);
        JsonObject copy = doctor.deepCopy();
        copy.addProperty("next_available", schedule.getAsJsonArray("online").size() > 0 ? today + DAY_START : text(schedule, "next_available"));
        return copy;
    }

    /** The doctor's free slots of request_date (yyyy-MM-dd), and the next date that has any. */
    private Reply schedule(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        String doctorId = request.param("doctor_id");
        String date = request.param("request_date");
        if (find("doctors", "id", doctorId) == null) {
            return refuse(400, "The doctor was not found.");
        }
        if (date == null || date.isEmpty()) {
            return refuse(400, "The date is missing.");
        }
        return ok(scheduleOf(slot -> text(slot, "doctor_id").equals(doctorId), date, 15));
    }

    /** A date's start in the form the app reads next_available ("yyyy-MM-dd'T'HH:mm:ss.SS"). */
    private static final String DAY_START = "T00:00:00.00";

    /**
     * The free slots of one kind on date (yyyy-MM-dd), in the shape of the doctor's schedule: the walk-in ones (at the
     * doctor's clinic) apart from the online ones; and the next date that has any.
     */
    JsonObject scheduleOf(Predicate<JsonObject> ofThisKind, String date, int blockMinute) {
        JsonArray online = new JsonArray();
        JsonArray walkin = new JsonArray();
        String nextAvailable = "";
        for (JsonElement element : collection("time_slots")) {
            JsonObject slot = element.getAsJsonObject();
            if (!ofThisKind.test(slot) || flag(slot, "booked")) {
                continue;
            }
            if (slot.has("block_minute")) {
                blockMinute = slot.get("block_minute").getAsInt();
            }
            String slotDate = text(slot, "date");
            if (slotDate.startsWith(date)) {
                JsonObject block = new JsonObject();
                for (String key : new String[] {"time", "clinic_id", "clinic_name", "clinic_address"}) {
                    if (slot.has(key)) {
                        block.addProperty(key, text(slot, key));
                    }
                }
                (flag(slot, "walk_in") ? walkin : online).add(block);
            } else if (slotDate.compareTo(date) > 0 && (nextAvailable.isEmpty() || slotDate.compareTo(nextAvailable) < 0)) {
                nextAvailable = slotDate;
            }
        }
        JsonObject data = new JsonObject();
        data.add("online", online);
        data.add("walkin", walkin);
        data.addProperty("next_available", nextAvailable.isEmpty() ? "" : nextAvailable + DAY_START);
        data.addProperty("block_minute", blockMinute);
        data.addProperty("number_of_bookable_slot", online.size() + walkin.size());
        // in-clinic consults are taken where the day has walk-in slots
        data.addProperty("is_eap_allow_inclinic_consult", walkin.size() > 0);
        data.addProperty("number_of_other_viewers", 0);
        data.addProperty("is_show_banner", false);
        data.addProperty("is_appointment_allowed", true);
        return data;
    }

    /** Sent as the member looks for a doctor to consult now: the time is kept on the member. */
    private Reply updateDoctorAvailableTime(Request request) {
        JsonObject member = signedIn(request);
        if (member == null) {
            return unauthorized();
        }
        member.addProperty("doctor_available_time_checked_on", now());
        return ok(true);
    }

    /** True when a doctor of one of the specialisation_ids[] (joined by "," as a repeated parameter) has a free time slot. */
    private Reply specialistHasTimeslot(Request request) {
        if (signedIn(request) == null) {
            return unauthorized();
        }
        List<String> ids = java.util.Arrays.asList(String.valueOf(request.param("specialisation_ids[]")).split(","));
        for (JsonElement element : collection("time_slots")) {
            JsonObject doctor = find("doctors", "id", text(element.getAsJsonObject(), "doctor_id"));
            if (!flag(element.getAsJsonObject(), "booked") && doctor != null && ids.contains(text(doctor, "specialisation_id"))) {
                return ok(true);
            }
        }
        return ok(false);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // endregion
}
