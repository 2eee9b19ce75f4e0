/*
 * Wraps the calls of the Retrofit interface WhiteCoatAPI in static methods, so the rest of the app
 * talks to the server through RxJava 1 Observables. api() builds the OkHttp client and Retrofit
 * proxy lazily and shares them among all methods until the base URL in APIConstants changes. Most
 * methods read the bearer token and language from SharedManager at call time and pass them on with
 * their own arguments. Each reply then goes through one of the helpers: schedule, unwrap, raw,
 * statusOf, bookingDataOf or succeeded, or envelopeText feeding a ParserHelper parser. Uploads
 * read their bytes from content uris through WCApp's context, and the symptom photo upload reports
 * progress through ProgressRequestBody.
 */
package com.project.WhiteCoat.remote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.remote.model.NetworkException;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.model.PinCodeModel;
import com.project.WhiteCoat.remote.request.AddAddressRequest;
import com.project.WhiteCoat.remote.request.AddMedicationReminderRequest;
import com.project.WhiteCoat.remote.request.ActivateAccountRequest;
import com.project.WhiteCoat.remote.request.AppointmentScheduleRequest;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.request.CancelAppointmentRequest;
import com.project.WhiteCoat.remote.request.BookingCancellationReasonRequest;
import com.project.WhiteCoat.remote.request.SubmitPHQRequest;
import com.project.WhiteCoat.remote.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.remote.response.cancellation_reason.BookingCancellationReasonResponse;
import com.project.WhiteCoat.remote.response.history.HistoryBookingData;
import com.project.WhiteCoat.remote.response.phq.PHQQuestionResponse;
import com.project.WhiteCoat.remote.response.phq.SubmitPHQResponse;
import com.project.WhiteCoat.remote.request.CancelBookingRequest;
import com.project.WhiteCoat.remote.request.CheckChildLockRequest;
import com.project.WhiteCoat.remote.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.remote.request.DeleteCardsRequest;
import com.project.WhiteCoat.remote.request.EndTextBasedConsultRequest;
import com.project.WhiteCoat.remote.request.FixedPinCodeRequest;
import com.project.WhiteCoat.remote.request.IndoPromoteCodeRequest;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.request.OTPRequest;
import com.project.WhiteCoat.remote.request.PrepareBookingRequest;
import com.project.WhiteCoat.remote.request.RegisterRequest;
import com.project.WhiteCoat.remote.request.SendDocumentRequest;
import com.project.WhiteCoat.remote.request.UpdateAddressRequest;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.request.UpdateDeviceRequest;
import com.project.WhiteCoat.remote.request.VerifyAccountRequest;
import com.project.WhiteCoat.remote.request.update_booking.UpdateBookingRequest;
import com.project.WhiteCoat.remote.response.CdmpRebuyResponse;
import com.project.WhiteCoat.remote.response.CheckMalayTbtc;
import com.project.WhiteCoat.remote.response.CheckProfileForPHQResponse;
import com.project.WhiteCoat.remote.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.remote.response.GeoCode;
import com.project.WhiteCoat.remote.response.MPSetingBean;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.SocketInfo;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.address.AddressResponse;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.remote.response.appointment.HomeResponse;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.remote.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.remote.response.booking_info.CdmpTermCondition;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.remote.response.consult_profile.ConsultProfilesWrapper;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;
import com.project.WhiteCoat.remote.response.demain_time.OnDemandResponse;
import com.project.WhiteCoat.remote.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.remote.response.ecard.EcardResponse;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.IntroPage;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanImageResponse;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanListResponse;
import com.project.WhiteCoat.remote.response.health_screening_banner.BannerHealthScreen;
import com.project.WhiteCoat.remote.response.indo_available.IndoAvailable;
import com.project.WhiteCoat.remote.response.notification.NotificationCountResponse;
import com.project.WhiteCoat.remote.response.notification.NotificationResponse;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.remote.response.payment.ClientTokenResponse;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayAddCardResponse;
import com.project.WhiteCoat.remote.response.payment.ZaloPayGatewayPaymentResponse;
import com.project.WhiteCoat.remote.response.payment_method_instruction.PaymentMethodInstructionResponse;
import com.project.WhiteCoat.remote.response.reminder.ReminderWrapper;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.remote.response.referral_letter.ReferralLetterResponse;
import com.project.WhiteCoat.remote.response.upfront_promcode.PromoCodeResponse;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.SharedManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static facade over WhiteCoatAPI. Each call adds the headers the server wants (Authorization
 * "Bearer <stored token>", Language), runs the request on the io scheduler and delivers on the
 * main thread, so callers only subscribe.
 *
 * Calls typed with the model itself unwrap the NetworkResponse envelope: errorCode 0 emits data
 * (which may be null), any other code fails with NetworkException(errorCode, message). Calls typed
 * with NetworkResponse hand the envelope on unchecked, and calls typed with StatusInfo carry the
 * errorCode in the StatusInfo instead of failing.
 */
public class NetworkService {
    /**
     * Plain Gson shared by the Retrofit converter, envelopeText, jsonBody(Map) and the intro page
     * parsing; fromData and getConsultProfileTypes use GsonUtils' parser instead.
     */
    private static final Gson GSON = new Gson();
    /**
     * Media type of every request body that jsonBody builds.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Passed as the platform argument of getDeeplinkInformation.
     */
    private static final int PLATFORM_ANDROID = 2;

    /**
     * Cached Retrofit proxy. It is only read and replaced inside the synchronized api(), always
     * together with whiteCoatApiBaseUrl, so two threads never build it at once.
     */
    private static WhiteCoatAPI whiteCoatAPI;
    /**
     * Base URL that whiteCoatAPI was built against; each api() call compares it with the current
     * URL to decide whether to rebuild.
     */
    private static String whiteCoatApiBaseUrl;

    /**
     * Built on first use, against the base URL APIConstants.getMainurl() holds at that time, and
     * built again if that URL changes.
     */
    private static synchronized WhiteCoatAPI api() {
        // Read on every call, so a URL changed in APIConstants takes effect on the next request
        // without any explicit reset.
        String baseUrl = APIConstants.getMainurl();
        // Example: the first call builds the proxy; later calls with the same URL return the
        // cached one; once getMainurl returns a different string, a new client and a new proxy
        // replace the old pair.
        if (whiteCoatAPI == null || !baseUrl.equals(whiteCoatApiBaseUrl)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Lets the instrumentation library hook the client's traffic. It is a network
            // interceptor, so OkHttp runs it after the application interceptors added below,
            // whatever the order of adding.
            InstrumentInjector.okhttp_addNetworkInterceptor(builder);
            // the maps service's requests go to the host in whitecoat.geocodeurl when it is set
            builder.addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                // HttpUrl.parse returns null for text that is not an http or https URL, and then
                // the request goes out as it is.
                HttpUrl geocodeUrl = HttpUrl.parse(System.getProperty("whitecoat.geocodeurl", ""));
                // Only requests to the maps host are rewritten; every request to the app's own
                // server passes through unchanged.
                if (geocodeUrl != null && request.url().host().equals("maps.googleapis.com")) {
                    // Scheme, host and port come from the property, while the path and query of
                    // the maps request are kept.
                    request = request.newBuilder().url(request.url().newBuilder().scheme(geocodeUrl.scheme())
                            .host(geocodeUrl.host()).port(geocodeUrl.port()).build()).build();
                }
                return chain.proceed(request);
            });
            // The refresh-token interceptor needs the app context. If api() first runs before
            // WCApp has one, the client is built without it and keeps that shape until the base
            // URL changes.
            if (WCApp.getContext() != null) {
                builder.addInterceptor(new RefreshTokenInterceptor(WCApp.getContext()));
            }
            // Connect, read and write each time out after 30 seconds; a timeout reaches the
            // subscriber as an IOException through onError.
            OkHttpClient client = builder
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
            // The RxJava 1 call adapter lets WhiteCoatAPI methods return Observables and Singles
            // (uploadSymptomPhoto blocks on one), and GSON parses every reply body.
            whiteCoatAPI = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .client(client)
                    .build()
                    .create(WhiteCoatAPI.class);
            // Set only after the build succeeds, so a build that throws leaves the next call to
            // try again.
            whiteCoatApiBaseUrl = baseUrl;
        }
        return whiteCoatAPI;
    }

    // region helpers

    private static String bearer() {
        // The token is read at call time, so a token saved after log-in or a refresh is used by
        // the very next request.
        return "Bearer " + SharedManager.getInstance().getBearerToken();
    }

    /**
     * The given access token as a bearer header, or the stored one when none is given.
     */
    private static String bearerOf(String accessToken) {
        // Example: bearerOf("abc") gives "Bearer abc", while bearerOf(null) and bearerOf("") both
        // fall back to bearer(), because TextUtils.isEmpty treats null as empty.
        return TextUtils.isEmpty(accessToken) ? bearer() : "Bearer " + accessToken;
    }

    private static String language() {
        // The language picked inside the app wins; without one, the device locale's language code
        // is sent, for example "en" for an English locale.
        String language = SharedManager.getInstance().getString("current_language");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // The HTTP call runs when subscribed, on the io scheduler, and items arrive on the main
        // thread. Operators a caller chains after this helper therefore run on the main thread,
        // which is why the maps in getAppIntroPages and getRebuyCount do.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<T> unwrap(Observable<NetworkResponse<T>> observable) {
        // dataOf runs before schedule's observeOn, so the envelope check happens on the io thread.
        return schedule(observable.flatMap(NetworkService::dataOf));
    }

    /**
     * Example: errorCode 0 with data null emits a single null item, which RxJava 1 allows;
     * errorCode 12 with message "x" fails with NetworkException(12, "x") and emits nothing.
     */
    private static <T> Observable<T> dataOf(NetworkResponse<T> response) {
        if (response == null) {
            // A reply the converter turned into null fails here instead of throwing a
            // NullPointerException further down.
            return Observable.error(new NetworkException("Empty response"));
        }
        if (response.errorCode != 0) {
            return Observable.error(new NetworkException(response.errorCode, response.message));
        }
        return Observable.just(response.data);
    }

    /**
     * Lets any NetworkResponse subtype or parameter be returned as the raw type; errorCode is not
     * checked, so the caller must look at it.
     */
    @SuppressWarnings("unchecked")
    private static Observable<NetworkResponse> raw(Observable<? extends NetworkResponse> observable) {
        return schedule((Observable<NetworkResponse>) observable);
    }

    /**
     * The envelope as the text the ParserHelper parsers read: {"errorCode", "message", "data"}.
     */
    private static String envelopeText(NetworkResponse<?> response) {
        // The envelope is rebuilt because Gson has already parsed the reply. Example: errorCode 0,
        // message "OK" and data {"id":"b1"} give
        // {"errorCode":0,"message":"OK","data":{"id":"b1"}}.
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", response.errorCode);
        json.addProperty("message", response.message);
        // data goes back through GSON, so its JSON is as Gson writes it, not the server's bytes.
        json.add("data", GSON.toJsonTree(response.data));
        return json.toString();
    }

    /**
     * Example: the string "abc" gives abc without quotes, the number 5 gives "5", an object or
     * array gives its JSON text, and a missing or JSON-null element gives null.
     */
    private static String textOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Never fails on a non-zero errorCode; the caller reads the code from the StatusInfo.
     */
    private static StatusInfo statusOf(NetworkResponse<JsonElement> response) {
        return new StatusInfo(response.errorCode, response.message, textOf(response.data));
    }

    /**
     * Missing or JSON-null data gives null, which the callers then emit as the item.
     */
    private static <T> T fromData(NetworkResponse<JsonElement> response, Class<T> type) {
        if (response.data == null || response.data.isJsonNull()) {
            return null;
        }
        return GsonUtils.getInstance().getParser().fromJson(response.data, type);
    }

    /**
     * Data that is not a JSON object, such as an array, a primitive or null, gives null; a
     * JSONException from re-parsing the text is passed on to the caller.
     */
    private static BookingInfo bookingOf(NetworkResponse<JsonElement> response) throws Exception {
        // Checks data first, so an envelope without data yields null rather than failing on parse.
        if (response.data == null || !response.data.isJsonObject()) {
            return null;
        }
        return ParserHelper.parseBookingInfo(new JSONObject(response.data.toString()));
    }

    /**
     * Unlike toBookingResponse, a parse failure here becomes onError instead of null data.
     */
    private static Observable<BookingInfo> bookingDataOf(NetworkResponse<JsonElement> response) {
        if (response.errorCode != 0) {
            return Observable.error(new NetworkException(response.errorCode, response.message));
        }
        try {
            return Observable.just(bookingOf(response));
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /**
     * Success of a call whose payload does not matter: true for errorCode 0.
     */
    private static Observable<Boolean> succeeded(NetworkResponse<?> response) {
        // The value is always true; any failure arrives only as onError.
        if (response.errorCode != 0) {
            return Observable.error(new NetworkException(response.errorCode, response.message));
        }
        return Observable.just(true);
    }

    private static RequestBody jsonBody(JSONObject jsonObject) {
        // A null JSONObject is sent as an empty JSON object rather than as an empty body.
        return RequestBody.create(JSON, jsonObject == null ? "{}" : jsonObject.toString());
    }

    /**
     * Gson's default settings leave out map entries whose value is null; the same holds for Map
     * bodies passed straight to the converter, which also uses GSON.
     */
    private static RequestBody jsonBody(Map<String, ?> map) {
        return RequestBody.create(JSON, GSON.toJson(map));
    }

    private static RequestBody textPart(String value) {
        // A null value becomes an empty text part, so the field is still present in the form.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /**
     * LAZILY_PARSED_NUMBER keeps numbers as the server wrote them: an id of 12 is sent back as 12,
     * whereas Gson's default for Object values would read it as the double 12.0 and send 12.0.
     */
    private static Map<String, Object> mapOf(JSONObject jsonObject) {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
                .fromJson(jsonObject == null ? "{}" : jsonObject.toString(), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * Null when nothing is stored under the key, in which case the request carries a null
     * identifier.
     */
    private static String deeplinkIdentifier(String key) {
        DeeplinkInfo info = SharedManager.getInstance().getDeeplinkInfo(key);
        return info == null ? null : info.identifier;
    }

    // endregion

    // region start, log-in and profile

    /**
     * Loads the master data and keeps the whole reply under "PROJECT_INFO", where the splash and
     * main screens parse it. Emits false for a reply that is not a success.
     */
    public static Observable<Boolean> getMasterData(String authorization) {
        // Besides the header, the stored token is passed on its own, or as null when none is
        // stored.
        String token = SharedManager.getInstance().getBearerToken();
        return schedule(api().getMasterData(authorization, language(), TextUtils.isEmpty(token) ? null : token)
                .map(json -> {
                    // A reply that is not a JSON object gives false and leaves the stored master
                    // data untouched.
                    if (json == null || !json.isJsonObject()) {
                        return false;
                    }
                    JsonObject reply = json.getAsJsonObject();
                    JsonElement errorCode = reply.get("errorCode");
                    // A missing or JSON-null errorCode counts as success. Example:
                    // {"errorCode":0,...} and a reply with no errorCode are both stored, while
                    // {"errorCode":5,...} is not.
                    if (errorCode != null && !errorCode.isJsonNull() && errorCode.getAsInt() != 0) {
                        return false;
                    }
                    // The whole reply text is kept, envelope included, and it replaces whatever
                    // was stored before.
                    SharedManager.getInstance().putString("PROJECT_INFO", json.toString());
                    return true;
                }));
    }

    /**
     * Loads the medication list and keeps the whole reply under "MEDICATION_INFO"; emits that text.
     */
    public static Observable<String> getMedicationInfos() {
        return schedule(api().getMedicationInfos(bearer(), language())
                .map(json -> {
                    // A null reply stores an empty string, replacing the previously stored list.
                    String text = json == null ? "" : json.toString();
                    SharedManager.getInstance().putString("MEDICATION_INFO", text);
                    return text;
                }));
    }

    /**
     * Refreshes the stored master data and medication list for the signed-in member. Emits whether
     * the master data was stored.
     */
    public static Observable<Boolean> getSettingInfo() {
        String token = SharedManager.getInstance().getBearerToken();
        // With no token, the authorization is an empty string rather than a "Bearer " header.
        String authorization = TextUtils.isEmpty(token) ? "" : "Bearer " + token;
        // zip subscribes to both calls at once, each on its own io thread, and emits only the
        // master-data flag. A failure of either call fails the result, but a master data reply
        // already stored stays stored.
        return Observable.zip(getMasterData(authorization), getMedicationInfos(), (stored, medication) -> stored);
    }

    /**
     * Form log-in with the app's client credentials. Emits what ParserHelper.parseLogIn makes of
     * the reply: a ProfileCredentialInfo on success. A refused log-in comes as HttpException 400,
     * whose body ParserHelper.parseLoginError reads.
     */
    public static Observable<Object> login(LoginRequest body) {
        // Form fields come from the request object, which is why this call sends a field map
        // rather than JSON.
        Map<String, String> fields = body.getParams();
        // Sends Basic authorization with the app's encoded client credentials, not the member's
        // bearer token; parseLogIn receives the reply as JSON text.
        return schedule(api().login("Basic " + APIConstants.API_BASE64_ENCODED, language(), fields)
                .map(json -> ParserHelper.parseLogIn(json.toString())));
    }

    /**
     * Uses the token given, not the stored one, so the session being closed is named explicitly;
     * the envelope is passed on unchecked.
     */
    public static Observable<NetworkResponse<JsonElement>> logout(String token) {
        return schedule(api().logout("Bearer " + token, language()));
    }

    public static Observable<ProfileInfo> getUserProfile2() {
        return unwrap(api().getUserProfile2(bearer(), language()));
    }

    /**
     * The pages of the first-run introduction, in order; an empty list when the server has none.
     */
    public static Observable<List<IntroPage>> getAppIntroPages() {
        // The map below runs after unwrap's observeOn, so the list is built on the main thread.
        return unwrap(api().getAppIntroPages(bearer(), language()))
                .map(json -> {
                    // Null data, or data that is not an array, gives an empty list rather than
                    // null.
                    if (json == null || !json.isJsonArray()) {
                        return new ArrayList<IntroPage>();
                    }
                    List<IntroPage> pages = GSON.fromJson(json, new TypeToken<List<IntroPage>>() {
                    }.getType());
                    return pages;
                });
    }

    public static Observable<ChildrenProfile> getListChildProfile() {
        return unwrap(api().getListChildProfile(bearer(), language()));
    }

    /**
     * The member's active booking: the first one the server lists, or null when there is none.
     */
    public static Observable<ActiveBookingServer> getActiveBooking() {
        return getActiveBooking(null);
    }

    public static Observable<ActiveBookingServer> getActiveBooking(String childId) {
        // The server returns a list; only its first element is kept, and an empty or null list
        // emits null.
        return unwrap(api().getActiveBooking(bearer(), language(), childId))
                .map(list -> list == null || list.isEmpty() ? null : list.get(0));
    }

    public static Observable<ActiveAction> getActiveAction() {
        // Same envelope rule as unwrap, but data is parsed by GsonUtils' parser through fromData,
        // so null data emits null.
        return schedule(api().getActiveAction(bearer(), language())
                .flatMap(response -> response.errorCode != 0
                        ? Observable.<ActiveAction>error(new NetworkException(response.errorCode, response.message))
                        : Observable.just(fromData(response, ActiveAction.class))));
    }

    public static Observable<ProfileInfo> getDraftAccount(String memId) {
        // Parsed like getActiveAction; memId selects the draft account to load.
        return schedule(api().getDraftAccount(bearer(), language(), memId)
                .flatMap(response -> response.errorCode != 0
                        ? Observable.<ProfileInfo>error(new NetworkException(response.errorCode, response.message))
                        : Observable.just(fromData(response, ProfileInfo.class))));
    }

    public static Observable<ProfileInfo> updateProfile2(JSONObject jsonObject) {
        // mapOf turns the JSONObject into a map so the Gson converter can write it, keeping its
        // numbers as they were.
        return unwrap(api().updateProfile(bearer(), language(), mapOf(jsonObject)));
    }

    public static Observable<ProfileInfo> updateProfileWithLanguage(int languageType, String languageName) {
        Map<String, String> body = new HashMap<>();
        // The language type is sent as text, for example 2 becomes "2".
        body.put("language_type", String.valueOf(languageType));
        body.put("language_name", languageName);
        return unwrap(api().updateProfileWithLanguage(bearer(), language(), body));
    }

    public static Observable<NetworkResponse> updateStayLoggedInStatus(boolean isStayLoggedIn) {
        Map<String, Boolean> body = new HashMap<>();
        body.put("is_stay_logged_in", isStayLoggedIn);
        // The flag is sent as a JSON boolean under is_stay_logged_in; the envelope comes back
        // unchecked.
        return raw(api().updateStayLoggedInStatus(bearer(), language(), body));
    }

    public static Observable<NetworkResponse> updateDevice(UpdateDeviceRequest request) {
        // Registers device details with the server; any errorCode is left for the caller to read.
        return raw(api().updateDeivce(bearer(), language(), request));
    }

    /**
     * Checks the member's password again. The reply is a StatusInfo itself.
     */
    public static Observable<StatusInfo> verifyAccount(String email, String password) {
        // The email and password travel in a VerifyAccountRequest body.
        return schedule(api().checkVerifyAccount(bearer(), language(), new VerifyAccountRequest(email, password)));
    }

    /**
     * The access token is the one of the profile being activated, which is not stored yet. data
     * of the StatusInfo is the server's hash of "pinCode.phoneOrEmail".
     */
    public static Observable<StatusInfo> activatePinCode(String accessToken, String phoneOrEmail, String pinCode, int phoneCountryId) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone_or_email", phoneOrEmail);
        body.put("pin_code", pinCode);
        body.put("phone_country_id", phoneCountryId);
        // A non-zero errorCode does not fail the Observable; it is carried by the StatusInfo.
        return schedule(api().activatePinCode("Bearer " + accessToken, language(), body).map(NetworkService::statusOf));
    }

    public static Observable<StatusInfo> updateDependantInvitation(String id, DependantInvitation.Action action, String reason) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        // The action is sent by its enum constant name; a null action leaves the value null.
        body.put("action", action == null ? null : action.name());
        body.put("reason", reason);
        return schedule(api().updateDependantInvitation(bearer(), language(), body).map(NetworkService::statusOf));
    }

    public static Observable<NetworkResponse<SignUpWithSingPassResponse>> loginWithSingpass(String pushToken) {
        Map<String, String> query = new HashMap<>();
        // A null push token is sent as an empty string, so the query key is always present.
        query.put("push_token", pushToken == null ? "" : pushToken);
        // The device type comes from SharedManager.
        query.put("device_type", SharedManager.getInstance().getDeviceType());
        return schedule(api().loginWithSingpass(bearer(), language(), query));
    }

    public static Observable<NetworkResponse<SignUpWithSingPassResponse>> signUpWithSingPass(String pushToken) {
        Map<String, String> query = new HashMap<>();
        query.put("push_token", pushToken == null ? "" : pushToken);
        query.put("device_type", SharedManager.getInstance().getDeviceType());
        return schedule(api().signUpWithSingPass(bearer(), language(), query));
    }

    public static Observable<NetworkResponse<MyInfoResponse>> getSingPassInfomation(String code, String state) {
        Map<String, String> query = new HashMap<>();
        // Both values from the sign-in redirect are sent, each null becoming an empty string.
        query.put("code", code == null ? "" : code);
        query.put("state", state == null ? "" : state);
        return schedule(api().getSingPassInfomation(bearer(), language(), query));
    }

    public static Observable<NetworkResponse<CheckSignUpSingPassResponse>> checkSignupWithSingPass(CheckSignupSingPassRequest request) {
        // The query comes from the request's own getParams.
        return schedule(api().checkSignupWithSingPass(bearer(), language(), request.getParams()));
    }

    /**
     * What ParserHelper.parseProfileDetail makes of the reply: a StatusInfo carrying the new
     * profile for codes 0, 410, 411, 431 and 432, the OTP data for 443, 445 and 446, or just the
     * code and message.
     */
    public static Observable<StatusInfo> register(RegisterRequest request) {
        // parseProfileDetail returns Object; if it is not a StatusInfo, the ClassCastException
        // inside map reaches the subscriber as onError.
        return schedule(api().register(bearer(), language(), request)
                .map(response -> (StatusInfo) ParserHelper.parseProfileDetail(envelopeText(response))));
    }

    /**
     * Emails a PIN code to the member whose access token is given (during sign-in it is not stored
     * yet). data tells when the code expires.
     */
    public static Observable<NetworkResponse<PinCodeModel>> requestPinCodeViaEmail(String accessToken, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        // bearerOf sends the given token when there is one and otherwise the stored token.
        return schedule(api().requestPinCodeViaEmail(bearerOf(accessToken), language(), body));
    }

    /**
     * Sends a PIN code by SMS to the member's phone. key is EncUtils.sha256Otp of the phone, never
     * the phone itself. data tells after how many seconds another SMS may be asked for.
     */
    public static Observable<NetworkResponse<PinCodeModel>> requestPinCodeViaSMS(String accessToken, String key) {
        Map<String, String> body = new HashMap<>();
        body.put("key", key);
        // Only the hash goes in the body, under the key "key".
        return schedule(api().requestPinCodeViaSMS(bearerOf(accessToken), language(), body));
    }

    /**
     * Sends a one-time password by SMS to the phone of an account not activated yet; key is
     * EncUtils.sha256Otp of the phone.
     */
    public static Observable<NetworkResponse<OTPInfo>> requestOTP(String accessToken, String phone, int phoneCountryId) {
        OTPRequest request = new OTPRequest();
        request.setPhone(phone);
        request.setPhoneCountryId(phoneCountryId);
        // The key is derived here from the phone, so callers pass the plain phone number.
        request.setKey(EncUtils.sha256Otp(phone));
        return schedule(api().requestOTP(bearerOf(accessToken), language(), request));
    }

    /**
     * Activates the account with the one-time password sent to its phone. What
     * ParserHelper.parseProfileDetail makes of the reply: a StatusInfo carrying the activated
     * profile on success, or the code and message.
     */
    public static Observable<StatusInfo> activateAccount(String accessToken, String oneTimePassword, String phone, int phoneCountryId) {
        // The request carries the one-time password with the phone and its country id; the reply
        // is turned back into envelope text for the parser.
        return schedule(api().activateAccount(bearerOf(accessToken), language(),
                        new ActivateAccountRequest(oneTimePassword, phone, phoneCountryId))
                .map(response -> (StatusInfo) ParserHelper.parseProfileDetail(envelopeText(response))));
    }

    /**
     * Sets the member's 4-digit PIN (Vietnam).
     */
    public static Observable<NetworkResponse> setFixedPinCode(String pinCode) {
        // This call sends no Language header, only the bearer token and the PIN.
        return raw(api().setFixedPinCode(bearer(), new FixedPinCodeRequest(pinCode)));
    }

    /**
     * The consult profile types a member (or the child) can add.
     */
    public static Observable<List<ConsultProfile>> getConsultProfileTypes(String childId, int type, int serviceType) {
        // childId, type and serviceType are passed straight through; a null childId asks for the
        // member's own types.
        return schedule(api().getConsultProfileTypes(bearer(), language(), childId, type, serviceType)
                .flatMap(response -> {
                    if (response.errorCode != 0) {
                        return Observable.<List<ConsultProfile>>error(new NetworkException(response.errorCode, response.message));
                    }
                    List<ConsultProfile> types = new ArrayList<>();
                    // Data that is not an array gives an empty list; each element is parsed on its
                    // own.
                    if (response.data != null && response.data.isJsonArray()) {
                        for (JsonElement element : response.data.getAsJsonArray()) {
                            types.add(GsonUtils.getInstance().getParser().fromJson(element, ConsultProfile.class));
                        }
                    }
                    return Observable.just(types);
                }));
    }

    /**
     * Removes a consult profile from the member (or the child).
     */
    public static Observable<StatusInfo> deleteConsultProfile(String consultProfileId, String childId) {
        Map<String, Object> body = new HashMap<>();
        body.put("consult_profile_id", consultProfileId);
        body.put("child_id", childId);
        // The reply's errorCode is carried in the StatusInfo rather than failing.
        return schedule(api().deleteConsultProfile(bearer(), language(), body).map(NetworkService::statusOf));
    }

    // endregion

    // region home

    /**
     * Without a country id the services are those of the signed-in member; with one they are
     * those of that country, for a visitor.
     */
    public static Observable<OnAppServicesResponse> onGetAppServices() {
        // Signed-in form: sends the bearer token and no country id.
        return unwrap(api().onGetAppService(bearer(), language()));
    }

    public static Observable<OnAppServicesResponse> onGetAppServices(int countryId) {
        // Visitor form: sends no Authorization header, only the language and the country id.
        return unwrap(api().onGetAppService(language(), countryId));
    }

    public static Observable<HomeResponse> onGetLatestAppointment(int consultType, int countryId) {
        // With no stored token, the public call by country is used and consultType is not sent.
        if (TextUtils.isEmpty(SharedManager.getInstance().getBearerToken())) {
            return unwrap(api().onGetLastestAppointment(language(), countryId));
        }
        return unwrap(api().onGetLastestAppoinrtment(bearer(), language(), consultType, countryId));
    }

    public static Observable<NotificationCountResponse> getNotificationCount() {
        // No Language header is sent with this call.
        return unwrap(api().getNotificationCount(bearer()));
    }

    public static Observable<BannerHealthScreen> getBannerHealthScreening() {
        return unwrap(api().getBannerHealthScreening(bearer(), language()));
    }

    public static Observable<Boolean> getCanShowPaypalPrompt() {
        // Emits the Boolean in data, which may be null when data is missing.
        return unwrap(api().getCanShowPaypalPrompt(bearer(), language()));
    }

    public static Observable<NetworkResponse<CheckMalayTbtc>> checkMalaysiaUserTextConsultation() {
        // The envelope is passed on unchecked and without a Language header.
        return schedule(api().checkMalaysiaUserTextConsultation(bearer()));
    }

    public static Observable<GuideResponse> getGuides() {
        return unwrap(api().getGuides(bearer(), language()));
    }

    public static Observable<CdmpRebuyResponse> getBookingCdmpRebuy() {
        return unwrap(api().getBookingCdmpRebuy(bearer(), language()));
    }

    public static Observable<NetworkResponse> cancelPushNotiReactive() {
        return raw(api().cancelPushNotiReactive(bearer(), language()));
    }

    public static Observable<OnDemandResponse> onGetOnDemanHours() {
        return unwrap(api().onGetOnDemanHours(bearer(), language()));
    }

    public static Observable<List<AdvertiseInfo>> onGetAdvertise() {
        return unwrap(api().getAdvertise(bearer(), language()));
    }

    public static Observable<Integer> getRebuyCount() {
        // A null count emits 0; this map runs on the main thread.
        return unwrap(api().getRebuyCount(bearer(), language()))
                .map(count -> count == null ? 0 : count.getCount());
    }

    public static Observable<List<EcardResponse>> getMemberECard() {
        return unwrap(api().getMemberECard(bearer(), language()));
    }

    /**
     * Fire and forget: the popup is hidden whatever the answer.
     */
    public static void hideThinkWellCampaignPopup(String shortKeyName, int campaignId) {
        Map<String, Object> body = new HashMap<>();
        body.put("short_key_name", shortKeyName);
        body.put("campaign_id", campaignId);
        // The subscription is made here, so the request starts at once and the caller gets nothing
        // back.
        raw(api().hideThinkWellCampaignPopup(bearer(), language(), body)).subscribe(new SubscriberImpl<>());
    }

    public static Observable<NetworkResponse> updateDoctorAvailableTime() {
        return raw(api().updateDoctorAvailableTime(bearer()));
    }

    public static Observable<NetworkResponse> updateLocationDetection(LocationAddress locationAddress) {
        // The LocationAddress object is serialized as the request body.
        return raw(api().updateLocationDetection(bearer(), language(), locationAddress));
    }

    public static Observable<DeeplinkInfo> getDeeplinkInformation(DeeplinkInfo info) {
        // A null info sends a null identifier; the platform constant is always sent.
        return unwrap(api().getDeeplinkInformation(bearer(), language(), info == null ? null : info.identifier, PLATFORM_ANDROID));
    }

    /**
     * Adds the consult profile of the stored corporate deep link to the member.
     */
    public static Observable<StatusInfo> addConsultProfileByDeeplink(Context context) {
        Map<String, Object> body = new HashMap<>();
        // The identifier comes from the corporate deep link stored under this key, or is null when
        // none is stored.
        body.put("identifier", deeplinkIdentifier("direct_corporate_deeplink_info"));
        return schedule(api().addConsultProfileByDeeplink(bearer(), language(), body).map(NetworkService::statusOf));
    }

    /**
     * Adds the consult profile of a deep-link code; data lists the ids of the profiles added.
     */
    /**
     * Activates a subscription with its activation code; the reply carries only errorCode and
     * message.
     */
    public static Observable<NetworkResponse> activateSubscription(String activeCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("active_code", activeCode);
        // The code is sent under active_code; the envelope comes back unchecked.
        return raw(api().activateSubscription(bearer(), language(), body));
    }

    public static Observable<NetworkResponse<List<String>>> addConsultProfile(String code) {
        // Passes a null childId, which adds the profile to the member.
        return addConsultProfile(code, null);
    }

    /**
     * Adds the consult profile of the code to the child, or to the member when childId is null.
     */
    public static Observable<NetworkResponse<List<String>>> addConsultProfile(String code, String childId) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        // A null childId is dropped from the JSON by the Gson converter.
        body.put("child_id", childId);
        return schedule(api().addConsultProfile(bearer(), language(), body).map(response -> {
            // A new envelope is built, copying errorCode and message, so the typed list can
            // replace the raw JSON data.
            NetworkResponse<List<String>> result = new NetworkResponse<>();
            result.errorCode = response.errorCode;
            result.message = response.message;
            // Data that is not an array leaves the list null; the errorCode is still copied.
            if (response.data != null && response.data.isJsonArray()) {
                List<String> ids = new ArrayList<>();
                for (JsonElement id : response.data.getAsJsonArray()) {
                    // textOf turns each id into text: a number 7 becomes "7" and a JSON null
                    // becomes null.
                    ids.add(textOf(id));
                }
                result.data = ids;
            }
            return result;
        }));
    }

    /**
     * Emits the data text of the reply.
     */
    public static Observable<String> addConsultProfileHealthScreening(int userProfileId, String profileId) {
        Map<String, Object> body = new HashMap<>();
        body.put("user_profile_id", userProfileId);
        body.put("profile_id", profileId);
        // The map runs on the main thread after unwrap; an object in data arrives as its JSON
        // text.
        return unwrap(api().addConsultProfileHealthScreening(bearer(), language(), body))
                .map(NetworkService::textOf);
    }

    // endregion

    // region notifications

    public static Observable<NotificationResponse> getPushNotification(int pageIndex, int pageSize) {
        // Paging values are passed unchanged; the server decides where counting starts.
        return unwrap(api().getPushNotification(bearer(), language(), pageIndex, pageSize));
    }

    public static Observable<NetworkResponse> markAsReadNotification(String id, String msgId) {
        Map<String, String> body = new HashMap<>();
        body.put("id", id);
        body.put("msg_id", msgId);
        // Both ids are sent as strings in the body.
        return raw(api().markAsReadNotification(bearer(), language(), body));
    }

    public static Observable<NetworkResponse> deleteNotification(String id) {
        Map<String, String> body = new HashMap<>();
        body.put("id", id);
        return raw(api().deleteNotification(bearer(), language(), body));
    }

    public static Observable<PushNotification> getNewsDetail(String newId, String objectId) {
        return unwrap(api().getNewsDetail(bearer(), language(), newId, objectId));
    }

    public static Observable<PushNotification> getGOCNotificationDetail(String newId) {
        return unwrap(api().getGOCNotificationDetail(bearer(), language(), newId));
    }

    public static Observable<LabResult> getLabResultDetail(String laboratoryId) {
        return unwrap(api().getLabResultDetail(bearer(), language(), laboratoryId));
    }

    /**
     * One page of the member's lab reports (pageIndex from 1), of every type.
     */
    public static Observable<LabResultResponse> getLabResults(int pageIndex, int pageSize) {
        // The null last argument asks for reports of every type.
        return unwrap(api().getLabResults(bearer(), language(), pageIndex, pageSize, null));
    }

    public static Observable<Boolean> shareLabResultViaEmail(String laboratoryId, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("laboratory_id", laboratoryId);
        body.put("email", email);
        // Emits true only on errorCode 0; anything else is a NetworkException.
        return schedule(api().shareLabResultViaEmail(bearer(), language(), body).flatMap(NetworkService::succeeded));
    }

    // endregion

    // region consult profiles, doctors and time slots

    public static Observable<ConsultProfileWrapper> getConsultProfile(Context context, String childId, int serviceType, int type, boolean isPimUser) {
        // The AIA deep link identifier is sent when stored, a null sits in the next slot, and
        // isPimUser goes as 1 or 0.
        return schedule(api().getConsultProfile(bearer(), language(), childId, deeplinkIdentifier("aia_deeplink_info"),
                        null, serviceType, type, isPimUser ? 1 : 0)
                .flatMap(response -> response.errorCode != 0
                        ? Observable.<ConsultProfileWrapper>error(new NetworkException(response.errorCode, response.message))
                        : Observable.just(fromData(response, ConsultProfileWrapper.class))));
    }

    public static Observable<ConsultProfilesWrapper> getConsultProfiles(Context context, String childId, int consultType, int type) {
        // consultType is sent as text.
        return unwrap(api().getConsultProfiles(bearer(), language(), childId, deeplinkIdentifier("aia_deeplink_info"),
                String.valueOf(consultType), type));
    }

    /**
     * True when the server accepts the consult profile for this booking; a refusal fails with
     * NetworkException carrying the server's code (437, 464, 465...).
     */
    public static Observable<Boolean> checkConsultProfile(String consultProfileId, int profileTypeId, String childId,
                                                          String activeCode, String serviceType, boolean isTextBased) {
        Map<String, Object> body = new HashMap<>();
        body.put("consult_profile_id", consultProfileId);
        body.put("profile_type_id", profileTypeId);
        body.put("child_id", childId);
        body.put("active_code", activeCode);
        body.put("service_type", serviceType);
        body.put("is_text_based", isTextBased);
        // All six values go in one JSON body, and null ones are dropped by the converter.
        return schedule(api().checkConsultProfile(bearer(), language(), body).flatMap(NetworkService::succeeded));
    }

    public static Observable<Boolean> sendMailVerifyingConsultProfile(String email, String userId) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("user_id", userId);
        // Emits true on success; a refusal fails with the server's code.
        return schedule(api().sendMailVerifyingConsultProfile(bearer(), language(), body).flatMap(NetworkService::succeeded));
    }

    public static Observable<NetworkResponse> checkIsChildLock(String userId) {
        // No Language header is sent; the user id goes inside a CheckChildLockRequest.
        return raw(api().checkIsChildLock(bearer(), new CheckChildLockRequest(userId)));
    }

    /**
     * Shares a child's profile with another parent, who is invited by email.
     */
    public static Observable<NetworkResponse> shareChild(String childId, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("child_id", childId);
        body.put("email", email);
        // Both values go in one JSON body; the envelope comes back unchecked.
        return raw(api().shareChild(bearer(), language(), body));
    }

    public static Observable<NetworkResponse> inviteChihld(String childId, String email, int phoneCountryId, String phone) {
        Map<String, Object> body = new HashMap<>();
        body.put("child_id", childId);
        body.put("email", email);
        body.put("phone_country_id", phoneCountryId);
        body.put("phone", phone);
        // This body is built with jsonBody(Map) rather than handed to the converter, but it is
        // serialized by the same GSON.
        return raw(api().inviteChihld(bearer(), language(), jsonBody(body)));
    }

    /**
     * True when at least one doctor of the search is available now.
     */
    public static Observable<Boolean> checkDoctorWorking(String getAll, int viewBy, int orderBy, int countryOfResidence,
                                                         int pageIndex, String specialisationId, int pageSize,
                                                         String deepLink, String childId, String profileTypeId,
                                                         String profileBenefitId) {
        // Uses the same endpoint as the signed-in doctor list, with the deep link passed through
        // and a fixed 0; only the emptiness of the doctor list matters.
        return unwrap(api().getDoctorListV3BenefitWithoutDirectCoporate(bearer(), language(), getAll, viewBy, orderBy,
                countryOfResidence, pageIndex, pageSize, specialisationId, deepLink, 0, childId, profileTypeId,
                profileBenefitId))
                .map(response -> response != null && response.getDoctors() != null && !response.getDoctors().isEmpty());
    }

    /**
     * One page of the doctor list (page_index from 1). Signed out, the list is asked without a
     * token and with the patient's country of residence (a null one is left out); signed in, with
     * the patient's child id, benefit profile type and benefit id.
     */
    public static Observable<DoctorInfoResponse> getDoctorListV3(String getAll, int viewBy, int orderBy, int countryOfResidence,
                                                                 int pageIndex, int pageSize, String specialisationId,
                                                                 String childId, String profileTypeId, String profileBenefitId,
                                                                 Integer patientCountryOfResident) {
        if (TextUtils.isEmpty(SharedManager.getInstance().getBearerToken())) {
            // The public call sends no token and passes null for the deep link; a null
            // patientCountryOfResident is omitted.
            return unwrap(api().getDoctorList(language(), getAll, viewBy, orderBy, countryOfResidence, pageIndex, pageSize,
                    specialisationId, null, patientCountryOfResident));
        }
        // The signed-in call passes a null deep link and a fixed 0, plus the benefit details.
        return unwrap(api().getDoctorListV3BenefitWithoutDirectCoporate(bearer(), language(), getAll, viewBy, orderBy,
                countryOfResidence, pageIndex, pageSize, specialisationId, null, 0, childId, profileTypeId,
                profileBenefitId));
    }

    public static Observable<Boolean> checkSpecialistHaveTimeslot(String[] specialisationIds) {
        // The ids go as an array argument; the server's Boolean is emitted as it is, possibly
        // null.
        return unwrap(api().checkSpecialistHaveTimeslot(bearer(), language(), specialisationIds));
    }

    public static Observable<Boolean> checkIsDoctorAvailableForIndo() {
        // A null reply emits false rather than null.
        return unwrap(api().checkIsDoctorAvailableForIndo(bearer(), language()))
                .map(available -> available != null && available.isAvailable());
    }

    /**
     * The doctor with the names and email decrypted (ParserHelper.parseDoctorDetail).
     */
    public static Observable<DoctorInfo> getDoctorDetail(String doctorId) {
        // Without a stored token, the overload without an Authorization header is used.
        Observable<NetworkResponse<JsonElement>> call = TextUtils.isEmpty(SharedManager.getInstance().getBearerToken())
                ? api().getDoctorDetail(language(), doctorId)
                : api().getDoctorDetail(bearer(), language(), doctorId);
        return schedule(call.flatMap(NetworkService::doctorOf));
    }

    public static Observable<DoctorInfo> getPreselectedDoctorDetail(String doctorId, String directCorporateBenefitId, int specialisationId) {
        return schedule(api().getPreselectedDoctorDetail(bearer(), language(), doctorId, directCorporateBenefitId, specialisationId)
                .flatMap(NetworkService::doctorOf));
    }

    /**
     * A non-zero errorCode fails; otherwise the envelope is rebuilt as text for ParserHelper,
     * which decrypts the fields.
     */
    private static Observable<DoctorInfo> doctorOf(NetworkResponse<JsonElement> response) {
        if (response.errorCode != 0) {
            return Observable.error(new NetworkException(response.errorCode, response.message));
        }
        // If the parser returns something other than a DoctorInfo, the cast fails inside flatMap
        // and reaches the subscriber as onError.
        return Observable.just((DoctorInfo) ParserHelper.parseDoctorDetail(envelopeText(response)));
    }

    public static Observable<TimeSlotResponse> getAppointmentSchedule(AppointmentScheduleRequest request) {
        // Four request values are unpacked into separate arguments.
        return unwrap(api().getDoctorAppointmentSchedule(bearer(), language(), request.getDoctorId(), request.getRequestDate(),
                request.getProfileBenefitId(), request.getProfileTypeId()));
    }

    public static Observable<TimeSlotResponse> getTextBasedAppointmentSchedule(String requestDate, int serviceType) {
        // The day and service type are sent as given.
        return unwrap(api().getTextBasedAppointmentSchedule(bearer(), language(), requestDate, serviceType));
    }

    /**
     * Time slots of the swabbers who supervise ART tests on the given day (yyyy-MM-dd).
     */
    public static Observable<TimeSlotResponse> getSwabberAppointmentSchedule(String requestDate) {
        return unwrap(api().getSwabberAppointmentSchedule(bearer(), language(), requestDate));
    }

    public static Observable<NetworkResponse> commitRecivevedEvent(String bookingId, String actionName) {
        // The booking id and action name go as plain arguments; the envelope is unchecked.
        return raw(api().commitRecivevedEvent(bearer(), language(), bookingId, actionName));
    }

    public static Observable<AppointmentInfo> getAppointmentDetail(String bookingId) {
        // Fails with NetworkException on a non-zero code.
        return unwrap(api().getAppointmentDetail(bearer(), language(), bookingId));
    }

    public static Observable<NetworkResponse> cancelAppointmentBooking(CancelAppointmentRequest request) {
        return raw(api().cancelAppointmentBooking(bearer(), language(), request));
    }

    public static Observable<NetworkResponse> rescheduleAppointmentBooking(String bookingId, int cancelReason, String appointmentTime) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("cancel_reason", cancelReason);
        body.put("appointment_time", appointmentTime);
        // No Language header; the three values go in one body.
        return raw(api().rescheduleAppointmentBooking(bearer(), body));
    }

    // endregion

    // region bookings

    public static Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(Context context, String childId, int serviceType, String benefitId) {
        // The request carries the child, the service type and the benefit; the context is not
        // passed on.
        PrepareBookingRequest request = new PrepareBookingRequest();
        request.setChildId(childId);
        request.setServiceType(serviceType);
        request.setBenefitId(benefitId);
        // The draft envelope is passed on whatever its errorCode.
        return schedule(api().prepareForBooking(bearer(), language(), request));
    }

    /**
     * The StatusInfo carries the updated booking as its object (ParserHelper.parseBookingDetail).
     */
    public static Observable<StatusInfo> updateBooking(UpdateBookingRequest request) {
        // parseBookingDetail receives the rebuilt envelope text; a result that is not a StatusInfo
        // fails the cast as onError.
        return schedule(api().updateBooking(bearer(), language(), request)
                .map(response -> (StatusInfo) ParserHelper.parseBookingDetail(envelopeText(response))));
    }

    public static Observable<BookingInfo> getBookingDetail(String bookingId) {
        // isRebuy 0 asks for the plain booking.
        return getBookingDetail(bookingId, 0);
    }

    public static Observable<BookingInfo> getBookingDetail(String bookingId, int isRebuy) {
        // A non-zero code fails; object data is parsed by ParserHelper.parseBookingInfo, and other
        // data emits null.
        return schedule(api().getBookingDetail(bearer(), language(), bookingId, isRebuy).flatMap(NetworkService::bookingDataOf));
    }

    /**
     * The booking wrapped in a StatusInfo, errorCode included.
     */
    public static Observable<StatusInfo> getBookingDetailInfo(String bookingId) {
        // The same call as getBookingDetail, but the errorCode travels in the StatusInfo instead
        // of failing.
        return schedule(api().getBookingDetail(bearer(), language(), bookingId, 0)
                .map(response -> (StatusInfo) ParserHelper.parseBookingDetail(envelopeText(response))));
    }

    public static Observable<BookingInfo> updateBookingStatus(UpdateBookingStatusRequest request) {
        // Uses the same unwrapping as getBookingDetail.
        return schedule(api().updateBookingStatus(bearer(), language(), request).flatMap(NetworkService::bookingDataOf));
    }

    public static Observable<AppointmentStart> startAppointment(String bookingId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        // Sent through jsonBody, with just the booking id.
        return unwrap(api().startAppointmentBooking(bearer(), language(), jsonBody(body)));
    }

    public static Observable<BookingInfo> endTextBasedConsult(String bookingId) {
        // No Language header; the id is wrapped in EndTextBasedConsultRequest.
        return unwrap(api().endTextBasedBooking(bearer(), new EndTextBasedConsultRequest(bookingId)));
    }

    public static Observable<String> getTwillioToken(String id) {
        // Emits the token string from data, which may be null.
        return unwrap(api().getTwillioToken(bearer(), language(), id));
    }

    public static Observable<NetworkResponse> onCancelBooking(CancelBookingRequest request) {
        // The envelope comes back unchecked, so the caller reads the cancel result from errorCode.
        return raw(api().cancelBooking(bearer(), language(), request));
    }

    public static Observable<NetworkResponse> cancelCountDownSwabberBooking(CancelBookingRequest request) {
        return raw(api().cancelCountDownSwabberBooking(bearer(), language(), request));
    }

    public static Observable<NetworkResponse> removeDeeplinkBooking(String bookingId) {
        Map<String, String> body = new HashMap<>();
        body.put("booking_id", bookingId);
        // Only the booking id is sent.
        return raw(api().removeDeeplinkBooking(bearer(), language(), body));
    }

    public static Observable<NetworkResponse<BookingInfo>> completeBooking(JSONObject request) {
        // A null JSONObject is sent as {}; the reply keeps its errorCode and gets a parsed
        // booking.
        return schedule(api().completeBooking(bearer(), language(), jsonBody(request)).map(NetworkService::toBookingResponse));
    }

    public static Observable<NetworkResponse<BookingInfo>> completeBookingForVN(JSONObject request) {
        return schedule(api().completeBookingForVN(bearer(), language(), jsonBody(request)).map(NetworkService::toBookingResponse));
    }

    /**
     * A success code with data that cannot be parsed gives data null, not an error; the caller
     * must check both errorCode and data.
     */
    private static NetworkResponse<BookingInfo> toBookingResponse(NetworkResponse<JsonElement> response) {
        NetworkResponse<BookingInfo> result = new NetworkResponse<>();
        result.errorCode = response.errorCode;
        result.message = response.message;
        try {
            result.data = bookingOf(response);
        } catch (Exception e) {
            result.data = null;
        }
        return result;
    }

    public static Observable<NetworkResponse<BookingInfo>> changePaymentMethod(String bookingId) {
        Map<String, String> body = new HashMap<>();
        body.put("booking_id", bookingId);
        // The envelope comes back typed with BookingInfo as the converter parses it.
        return schedule(api().changePaymentMethod(bearer(), language(), body));
    }

    public static Observable<NetworkResponse> updatePaymentScreenForDelivery(String bookingId, String paymentMethodId, String cardId) {
        Map<String, String> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("payment_method_id", paymentMethodId);
        body.put("card_id", cardId);
        // Null ids are dropped from the body by the converter.
        return raw(api().updatePaymentScreenForDelivery(bearer(), language(), body));
    }

    public static Observable<PaymentMethodInstructionResponse> getPaymentMethodInstruction(String bookingId) {
        return unwrap(api().getPaymentMethodInstruction(bearer(), language(), bookingId));
    }

    public static Observable<NetworkResponse<CheckPendingPaymentResponse>> onCheckPendingPayment(String bookingId) {
        // No Language header; the envelope is unchecked.
        return schedule(api().onCheckPendingPayment(bearer(), bookingId));
    }

    public static Observable<CdmpTermCondition> onGetCdmpDetail(String id) {
        return unwrap(api().onGetCdmpDetail(bearer(), language(), id));
    }

    public static Observable<NetworkResponse<DassStatusBean>> checkHasCompletedDass(String bookingId) {
        // No Language header; the envelope is unchecked.
        return schedule(api().checkHasCompletedDass(bearer(), bookingId));
    }

    // endregion

    // region cost, promo codes and payment

    /**
     * What ParserHelper.parseCalculateBooking makes of the reply: the priced BookingInfo, or a
     * StatusInfo carrying the server's refusal.
     */
    public static Observable<Object> calculationCost(CalculationCostRequest request) {
        // The emitted Object must be checked with instanceof, since it is either a BookingInfo or
        // a StatusInfo.
        return schedule(api().calculationCost(bearer(), language(), request)
                .map(response -> ParserHelper.parseCalculateBooking(envelopeText(response))));
    }

    public static Observable<BookingInfo> recalculationCost(JSONObject request) {
        // Like getBookingDetail: a non-zero code fails and object data becomes a BookingInfo.
        return schedule(api().recalculationCost(bearer(), language(), jsonBody(request)).flatMap(NetworkService::bookingDataOf));
    }

    /**
     * The StatusInfo carries the re-priced booking as its object.
     */
    public static Observable<StatusInfo> checkPromoCode(JSONObject request) {
        // The JSONObject is sent as is, and {} when null.
        return schedule(api().checkPromoCode(bearer(), language(), jsonBody(request))
                .map(response -> (StatusInfo) ParserHelper.parseBookingDetail(envelopeText(response))));
    }

    public static Observable<StatusInfo> removePromoCodeVN(CalculationCostRequest request) {
        // Uses the same parsing as checkPromoCode but takes a CalculationCostRequest.
        return schedule(api().removePromoCodeVN(bearer(), language(), request)
                .map(response -> (StatusInfo) ParserHelper.parseBookingDetail(envelopeText(response))));
    }

    public static Observable<NetworkResponse<PromoCode>> applyPromoCode(IndoPromoteCodeRequest request) {
        // The envelope is passed on unchecked.
        return schedule(api().applyPromoCode(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<PromoCode>> applyUpFrontPromoCode(JSONObject request) {
        // A null JSONObject is sent as {}.
        return schedule(api().applyUpFrontPromoCode(bearer(), language(), jsonBody(request)));
    }

    public static Observable<NetworkResponse<StatusInfo>> removeUpFrontPromoCode(JSONObject request) {
        return schedule(api().removeUpFrontPromoCode(bearer(), language(), jsonBody(request)));
    }

    public static Observable<Object> checkAndRemoveAppliedPromoCode(String childId) {
        Map<String, String> body = new HashMap<>();
        body.put("child_id", childId);
        // No Language header; emits whatever data holds, as parsed by GSON.
        return unwrap(api().checkAndRemoveAppliedPromoCode(bearer(), body));
    }

    public static Observable<PromoCode> getAppliedPromoCode(String childId) {
        // The child id is passed as an argument, with no Language header.
        return unwrap(api().getAppliedPromoCode(bearer(), childId));
    }

    public static Observable<PromoCodeResponse> getAppliedPromoCodeList(String childId, int serviceType) {
        return unwrap(api().getAppliedPromoCodeList(bearer(), language(), childId, serviceType));
    }

    public static Observable<PromoCodeResponse> getIndoHardcodePromoCodeList(int serviceType) {
        return unwrap(api().getIndoHardcodePromoCodeList(bearer(), language(), serviceType));
    }

    public static Observable<List<CardInfo>> getCardList() {
        // Fails on a non-zero code; may emit null when data is missing.
        return unwrap(api().getCardList(bearer(), language()));
    }

    /**
     * Makes the card the member's default; the reply is the card list after the change.
     */
    public static Observable<List<CardInfo>> setDefaultCard(String cardId) {
        Map<String, String> body = new HashMap<>();
        body.put("card_id", cardId);
        // Only the card id is sent.
        return unwrap(api().setDefaultCard(bearer(), language(), body));
    }

    /**
     * Removes a saved card; the reply is the card list after the change.
     */
    public static Observable<List<CardInfo>> deleteCard(String cardId) {
        return unwrap(api().deleteCard(bearer(), language(), new DeleteCardsRequest(cardId)));
    }

    /**
     * The client token the payment SDK asks for before it opens.
     */
    public static Observable<ClientTokenResponse> getPayToken() {
        // Fails on a non-zero code.
        return unwrap(api().getPayToken(bearer(), language()));
    }

    public static Observable<CardInfo> addPaymentCard(String nonce) {
        Map<String, String> body = new HashMap<>();
        body.put("nonce", nonce);
        // The nonce comes from the payment SDK; the new card is emitted.
        return unwrap(api().addPaymentCard(bearer(), language(), body));
    }

    /**
     * The page the card form is served from, as text.
     */
    public static Observable<String> getAddCardUrl() {
        return schedule(api().getAddCardUrl(bearer(), language()).map(body -> {
            try {
                // string() reads the whole body into memory; an IOException is wrapped so it
                // reaches the subscriber as onError.
                return body.string();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }));
    }

    public static Observable<NetworkResponse<PaymentNonceResponse>> onPayConsult(String url) {
        // The URL is a full address given by the caller, with only the bearer header added.
        return schedule(api().onPayConsult(bearer(), url));
    }

    public static Observable<NetworkResponse<AcmeGatewayResponse>> getAcmeGatewayUrl(String jwt) {
        Map<String, String> body = new HashMap<>();
        body.put("jwt", jwt);
        // The JWT goes in the body under jwt.
        return schedule(api().getAcmeGatewayUrl(bearer(), language(), body));
    }

    public static Observable<NetworkResponse<ZaloPayGatewayAddCardResponse>> onZaloPayAddCard(String type) {
        // No Language header; the type is passed through.
        return schedule(api().onZaloPayAddCard(bearer(), type));
    }

    public static Observable<NetworkResponse<ZaloPayGatewayPaymentResponse>> onZaloPayPayment(String url) {
        // Same shape as onPayConsult.
        return schedule(api().onZaloPayPayment(bearer(), url));
    }

    // endregion

    // region pharmacies and delivery

    /**
     * The app's own pharmacies ("whitecoat" in the reply); null when there are none.
     */
    @SuppressWarnings("unchecked")
    public static Observable<List<AddressInfo>> getPharmacies() {
        // The check on a non-zero errorCode comes first, so ParserHelper only sees successful
        // replies.
        return schedule(api().getPharmacies(bearer(), language()).flatMap(response -> {
            if (response.errorCode != 0) {
                return Observable.<List<AddressInfo>>error(new NetworkException(response.errorCode, response.message));
            }
            Object parsed = ParserHelper.parsePharmacy(envelopeText(response));
            List<AddressInfo> pharmacies = null;
            // Anything but a StatusInfo holding a Hashtable emits null; the list is read under the
            // key whitecoat_pharmacy.
            if (parsed instanceof StatusInfo && ((StatusInfo) parsed).getObject() instanceof Hashtable) {
                pharmacies = (List<AddressInfo>) ((Hashtable<String, Object>) ((StatusInfo) parsed).getObject()).get("whitecoat_pharmacy");
            }
            return Observable.just(pharmacies);
        }));
    }

    /**
     * The envelope is handed on whatever its errorCode.
     */
    public static Observable<NetworkResponse<Boolean>> addDeliveryAddressWithoutError(AddAddressRequest request) {
        return schedule(api().addDeliveryAddress(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<Boolean>> updateDeliveryAddress(UpdateAddressRequest request) {
        // The envelope is passed on unchecked.
        return schedule(api().updateDeliveryAddress(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<Boolean>> changeDeliveryAddress(String bookingId, String addressId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("address_id", addressId);
        // Both ids go in one body.
        return schedule(api().changeDeliveryAddress(bearer(), language(), body));
    }

    public static Observable<NetworkResponse<AddressInfo>> addDeliveryAddressNewAPI(AddAddressRequest request) {
        // Unlike addDeliveryAddressWithoutError, the new address comes back in data.
        return schedule(api().addDeliveryAddressNewAPI(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<AddressInfo>> updateDeliveryAddressNewAPI(UpdateAddressRequest request) {
        return schedule(api().updateDeliveryAddressNewAPI(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<AddressInfo>> updateDeliveryAddressNewApi(UpdateAddressRequest request) {
        // Same call as updateDeliveryAddressNewAPI.
        return updateDeliveryAddressNewAPI(request);
    }

    /**
     * The member's delivery addresses, all on one page.
     */
    public static Observable<AddressResponse> getDeliveryAddress() {
        // Asks for page 1 with a page size of 100.
        return unwrap(api().getDeliveryAddress(bearer(), language(), 1, 100));
    }

    public static Observable<NetworkResponse<Boolean>> deleteDeliveryAddress(AddressInfo addressInfo) {
        Map<String, Object> body = new HashMap<>();
        // addressInfo must not be null, since its id is read here.
        body.put("address_id", addressInfo.getAddressID());
        return schedule(api().deleteDeliveryAddress(bearer(), language(), body));
    }

    public static Observable<NetworkResponse<Boolean>> deleteDeliveryLocation(String addressId) {
        Map<String, String> body = new HashMap<>();
        body.put("address_id", addressId);
        // Only the address id is sent.
        return schedule(api().deleteDeliveryLocation(bearer(), language(), body));
    }

    public static Observable<PharmacyPickup> getPickupAddress(String bookingId) {
        // Fails on a non-zero code.
        return unwrap(api().getPickupAddress(bearer(), language(), bookingId));
    }

    /**
     * Geocodes an address with the maps service; the member's token is not sent there.
     */
    public static Observable<GeoCode> getLocationFromAddress(String address) {
        HashMap<String, String> query = new HashMap<>();
        query.put("address", address == null ? "" : address);
        // A null authorization argument keeps the member's token off this request; a null address
        // is sent as an empty string.
        return schedule(api().getLocationFromAddress(null, query));
    }

    // endregion

    // region documents, uploads and chat

    public static Observable<NetworkResponse> sendDocumentRequest(SendDocumentRequest request) {
        // The request object is the body; the envelope is unchecked.
        return raw(api().sendDocument(bearer(), language(), request));
    }

    public static Observable<NetworkResponse> sendDocumentOtcRequest(SendDocumentRequest request) {
        // Same as sendDocumentRequest but with the OTC endpoint.
        return raw(api().sendDocumentOtc(bearer(), language(), request));
    }

    public static Observable<Boolean> deleteSymptomPhoto(String bookingId, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("name", name);
        // Emits data as a Boolean, which may be null.
        return unwrap(api().deleteSymptomPhoto(bearer(), language(), body));
    }

    /**
     * Emits the upload's progress (photo null, progress 0 to 1) while the file is sent, then one
     * last response carrying the stored photo.
     */
    public static Observable<UploadSymptomResponse> uploadSymptomPhoto(String photoPath, String bookingId) {
        // Everything inside create runs on the io thread chosen by subscribeOn, and observeOn
        // moves each item to the main thread.
        return Observable.<UploadSymptomResponse>create(subscriber -> {
            // The file is not opened here. A missing file surfaces while the body is written, as
            // an exception caught below.
            File file = new File(photoPath);
            // Ticks are emitted only while the subscriber is still subscribed; a tick of 1 can
            // come before the final item.
            RequestBody fileBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("image/*"), file), progress -> {
                if (!subscriber.isUnsubscribed()) {
                    UploadSymptomResponse tick = new UploadSymptomResponse();
                    tick.progress = progress;
                    subscriber.onNext(tick);
                }
            });
            // The multipart field is named file and keeps the file's own name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            NetworkResponse<SymptomPhoto> response;
            try {
                // toBlocking().value() holds this io thread until the upload ends;
                // ProgressRequestBody's ticks are emitted on this thread too.
                response = api().uploadSymptomPhoto(bearer(), language(), filePart, textPart(bookingId)).toBlocking().value();
            } catch (Exception e) {
                subscriber.onError(e);
                return;
            }
            // A null reply or a non-zero code ends the stream with a NetworkException instead of a
            // final item.
            if (response == null || response.errorCode != 0) {
                subscriber.onError(response == null ? new NetworkException("Empty response")
                        : new NetworkException(response.errorCode, response.message));
                return;
            }
            // The last item is the only one that carries a photo, and its progress is set to 1.
            UploadSymptomResponse done = new UploadSymptomResponse();
            done.photo = response.data;
            done.progress = 1f;
            subscriber.onNext(done);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one specialist referral letter photo of the draft booking, read from its content uri.
     */
    public static Observable<ReferralLetterResponse> uploadSpecialistReferralLetterPhoto(String bookingId, String letterName, Uri uri) {
        // readUri runs inside fromCallable, so the read happens on the io thread, and an
        // IOException becomes onError.
        return schedule(Observable.fromCallable(() -> readUri(uri))
                .flatMap(bytes -> {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), bytes);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", letterName, fileBody);
                    // letterName is used both as the file name and as a text part.
                    return api().uploadSpecialistReferralLetterPhoto(bearer(), language(), filePart, textPart(letterName),
                            textPart(bookingId)).toObservable();
                })
                .flatMap(NetworkService::dataOf));
    }

    /**
     * Sends one chat attachment, read from its content uri.
     */
    public static Observable<NetworkResponse<Object>> uploadTextBasedFile(String bookingId, String name, Uri uri, int width, int height) {
        return schedule(Observable.fromCallable(() -> readUri(uri))
                .flatMap(bytes -> {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", name, fileBody);
                    // No Language header is sent; width and height go as text parts.
                    return api().uploadTextBasedFile(bearer(), filePart, textPart(bookingId), textPart(name),
                            textPart(String.valueOf(width)), textPart(String.valueOf(height)));
                }));
    }

    /**
     * The member's medication reminders of a day (date as the server formats it, yyyy-MM-dd).
     */
    public static Observable<ReminderWrapper> getMedicationReminders(String date) {
        // Fails on a non-zero code.
        return unwrap(api().getMedicationReminders(bearer(), language(), date));
    }

    public static Observable<NetworkResponse<JsonElement>> addMedicationReminder(AddMedicationReminderRequest request) {
        // The envelope is passed on with its raw data.
        return schedule(api().addMedicationReminder(bearer(), language(), request));
    }

    public static Observable<NetworkResponse<Boolean>> editMedicationReminder(AddMedicationReminderRequest request) {
        // The envelope is passed on unchecked.
        return schedule(api().editMedicationReminder(bearer(), language(), request));
    }

    /**
     * Sends the photo of a transfer receipt for the booking; bankId is the transfer method chosen.
     */
    public static Observable<NetworkResponse<UploadProofOfPaymentResponse>> uploadPaymentPhoto(String bookingId, Uri uri, String bankId) {
        return schedule(Observable.fromCallable(() -> readUri(uri))
                .flatMap(bytes -> {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), bytes);
                    // The file part always carries the same fixed file name.
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "proof_of_payment.jpg", fileBody);
                    // A null bankId gives a null part, which Retrofit leaves out of the form.
                    return api().uploadPaymentPhoto(bearer(), language(), filePart, textPart(bookingId),
                            bankId == null ? null : textPart(bankId));
                }));
    }

    /**
     * Reads the whole content into memory. A null context or a stream that cannot be opened
     * becomes an IOException naming the uri.
     */
    private static byte[] readUri(Uri uri) throws IOException {
        Context context = WCApp.getContext();
        if (context == null) {
            throw new IOException("No context to read " + uri);
        }
        // try-with-resources closes the stream on success and on failure.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new IOException("Cannot open " + uri);
            }
            Buffer buffer = new Buffer();
            // Reads until the end of the stream.
            buffer.readFrom(input);
            return buffer.readByteArray();
        }
    }

    // endregion

    // region consultation history, appointments, cancel reasons and PHQ

    /**
     * One page of the consultation history; page_index counts from 1.
     */
    public static Observable<HistoryBookingData> getBookingHistory(int pageIndex, int pageSize) {
        // Fails on a non-zero code.
        return unwrap(api().getBookingHistory(bearer(), language(), pageIndex, pageSize));
    }

    /**
     * One page of the appointments; page_index counts from 1.
     */
    public static Observable<AppointmentHistoryData> getAppointmentHistory(int pageIndex, int pageSize) {
        // Fails on a non-zero code.
        return unwrap(api().getAppointmentHistory(bearer(), language(), pageIndex, pageSize));
    }

    public static Observable<BookingCancellationReasonResponse> getBookingCancellationReasons() {
        // No Language header is sent.
        return unwrap(api().getBookingCancellationReason(bearer()));
    }

    public static Observable<Boolean> updateBookingCancellationReason(BookingCancellationReasonRequest request) {
        // Emits true on success.
        return schedule(api().updateBookingCancellationReason(bearer(), request).flatMap(NetworkService::succeeded));
    }

    public static Observable<List<PHQQuestionResponse>> getPHQQuestions(int serviceType) {
        // No Authorization header is sent, only the language and the service type.
        return unwrap(api().getPHQQuestions(language(), serviceType));
    }

    public static Observable<SubmitPHQResponse> submitPHQ(SubmitPHQRequest request) {
        // The request comes before the bearer in this API method's arguments.
        return unwrap(api().submitPHQ(request, bearer()));
    }

    // endregion

    // region health plans, mental health and marketplace

    public static Observable<NetworkResponse<HealthPlanImageResponse>> getHealthPlanImage(int planId) {
        // No Language header; the envelope is unchecked.
        return schedule(api().getHealthPlanImage(bearer(), planId));
    }

    /**
     * One page of the member's health plans (pageIndex from 1).
     */
    public static Observable<HealthPlanListResponse> getHealthPlanList(int pageIndex, int pageSize) {
        // No Language header is sent.
        return unwrap(api().getHealthPlanList(bearer(), pageIndex, pageSize));
    }

    public static Observable<CheckProfileForPHQResponse> checkProfileForTextBased() {
        // Fails on a non-zero code.
        return unwrap(api().checkProfileForTextBased(bearer()));
    }

    public static Observable<Boolean> getTogglePHQ4Info() {
        // A null toggle emits false.
        return unwrap(api().getTogglePHQ4Info(bearer()))
                .map(toggle -> toggle != null && toggle.isEnabled());
    }

    public static Observable<NetworkResponse<MentalHealthPhqfResponse>> getPHQFList() {
        // The envelope is unchecked; details come as MentalHealthPhqfResponse.
        return schedule(api().getPHQFList(bearer()));
    }

    public static Observable<NetworkResponse<Object>> submitPHQFList(MentalHealthPhqfResponse body) {
        // The same object shape that came from getPHQFList is sent back.
        return schedule(api().submitPHQFList(bearer(), body));
    }

    public static Observable<NetworkResponse<List<ConcernsBean>>> getThinkWellConcerns() {
        // The envelope is unchecked.
        return schedule(api().getThinkWellConcerns(bearer()));
    }

    public static Observable<NetworkResponse<MPSetingBean>> getMarketplaceSetting(String bookingId) {
        // The booking id is passed through unchanged.
        return schedule(api().getMarketplaceSetting(bearer(), bookingId));
    }

    public static Observable<NetworkResponse<BasePageBean<ProductBean>>> getProductList(Map<String, String> params) {
        // The caller's map is passed as the query parameters.
        return schedule(api().getProductList(bearer(), params));
    }

    public static Observable<NetworkResponse<ProductBean>> getProductInfo(String productId) {
        // The envelope is unchecked.
        return schedule(api().getProductInfo(bearer(), productId));
    }

    public static Observable<NetworkResponse<String>> deleteProduct(String marketplaceOrderId) {
        // The envelope is unchecked.
        return schedule(api().deleteProduct(bearer(), marketplaceOrderId));
    }

    // endregion

    // region others

    public static Observable<NetworkResponse<SocketInfo>> onSocketHealthCheck(String url) {
        // The URL is a full address given by the caller.
        return schedule(api().onSocketHealthCheck(bearer(), url));
    }

    /**
     * A GET of a full URL with no headers of this API.
     */
    public static Observable<JsonElement> rawGetRequest(String url) {
        // The request still goes through the shared client, so its interceptors and timeouts
        // apply.
        return schedule(api().rawGetRequest(url));
    }

    // endregion

    /**
     * Reports how much of the wrapped body has been written, as a fraction from 0 to 1.
     */
    private static class ProgressRequestBody extends RequestBody {
        /**
         * Called from writeTo on the thread that writes the request body.
         */
        interface Listener {
            void onProgress(float progress);
        }

        /**
         * The wrapped body supplies the bytes, type and length.
         */
        private final RequestBody body;
        /**
         * Receives each new fraction of the upload.
         */
        private final Listener listener;

        ProgressRequestBody(RequestBody body, Listener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            // Delegated so the multipart part keeps the wrapped body's media type.
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Delegated, so the request announces the same length the wrapped body reports.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A length of 0 or less, such as -1 when the length is unknown, means no ticks are
            // sent.
            long total = contentLength();
            // The counting ForwardingSink sees each chunk handed to the real sink, and buffer()
            // lets the wrapped body write to it.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted after super.write, so a chunk is only counted once it has
                    // been passed on.
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        // Example: 8,192 bytes out of 400,000 gives 0.0205; the fraction reaches
                        // 1.0 after the last write.
                        listener.onProgress((float) written / total);
                    }
                }
            });
            // The wrapped body writes into the counting sink rather than the real one.
            body.writeTo(counting);
            // Flushing pushes the buffered tail to the real sink; without it the last bytes would
            // stay in the buffer and the body would end short.
            counting.flush();
        }
    }
}
