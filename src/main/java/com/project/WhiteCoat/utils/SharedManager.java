/*
 * Keeps app settings and session state in one private SharedPreferences file named by
 * SHAREPERSISTENCE_NAME, reached through a lazily created singleton. Typed put/get pairs write
 * with apply(), except setBytes, which commits synchronously. Richer values are stored as strings:
 * deeplink info, service types and secret keys as Gson JSON, and byte arrays as ISO-8859-1 text.
 * Master data is stored under one key and parsed again on every read, and the country lookups
 * build on that parse. The temporary device id and two navigation flags live only in the
 * instance's memory, while logout clears the bearer token and resets a fixed group of session
 * keys.
 */
package com.project.WhiteCoat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.ServiceType;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public class SharedManager {
    //SHARED SHAREPERSISTENCE_NAME
    public static final String SHAREPERSISTENCE_NAME = "WHITECOAT";
    /**
     * Default returned by getInt(key) when the key is absent, so a stored -1 reads the same as no
     * value at all.
     */
    public static final int EMPTY_VALUE = -1;
    public static final int NOT_EMPTY_VALUE = -2;

    /**
     * Key whose string value getMasterData hands to ParserHelper.parseMasterData.
     */
    public static final String SHARE_PREFERENCE_APP_INFO12 = "PROJECT_INFO";
    /**
     * LANGUAGE
     **/
    public static final String KEY_SHARED_CURRENT_LANGUAGE = "current_language";

    public static final String KEY_DEVICE_TYPE = "device_type";

    /**
     * BEARER TOKEN FOR LOGIN USE
     **/
    private static final String KEY_BEARER_TOKEN = "CUSTOMER_TOKEN";
    public static final String KEY_REQUEST_UPDATE_PUSH_TOKEN = "request_update_push_token";
    public static final String KEY_FROM_OTP = "from_otp";

    /**
     * SOCKET
     **/
    public static final String KEY_SOCKET_ID = "socket_id";

    /**
     * PERMISSION KEY
     */
    public static final String PERMISSION_CAMERA_REQUEST = "CAMERA_PER";
    public static final String PERMISSION_CAMERA_AUDIO_REQUEST = "CAMERA_AUDIO_PER";
    /**
     * KEY FOR DB SHARE
     **/
    public static final String KEY_IS_FROM_HEALTH_PLAN = "key_is_from_health_plan";
    public static final String KEY_LOCAL_ADDRESS = "local_address2";
    public static final String KEY_USER_LOCATION_DETECION = "user_location_detection";
    public static final String KEY_FROM_GEO = "from_geo";
    public static final String KEY_FROM_DOC_LISTING = "from_doc_listing";

    /**
     * Generated once when the instance is built and never persisted, so every new process that
     * creates the singleton gets a different id.
     */
    private final String tempDeviceId = UUID.randomUUID().toString();
    /**
     * These flags are plain fields, not preferences, so they reset to false whenever a new
     * instance is created.
     */
    private boolean isFromMwSelectionPage = false;
    private boolean isFromPreTextBasedGuest = false;

    public static final String KEY_USER_ASKED_LOCATION_PERMISSION_BEFORE = "KEY_USER_ASKED_LOCATION_PERMISSION_BEFORE";
    public static final String KEY_USER_ASKED_CAMERA_PERMISSION_BEFORE = "KEY_USER_ASKED_CAMERA_PERMISSION_BEFORE";

    public static final String KEY_DEEPLINK_INACTIVE = "deeplink_inactive";

    public static final String KEY_SINGPASS_AUTH_PROMPT = "SINGPASS_AUTH_PROMPT";

    public static final String KEY_SINGPASS_SIGN_2FT = "SINGPASS_SIGN_2FT";
    public static final String KEY_SINGPASS_SIGN_UP = "SINGPASS_SIGN_UP";

    public static final String KEY_APP_INTRO_VIEWED = "app_intro_viewed";

    public static final String KEY_SHOW_APPOINTMENT_CLINIC_ALERT = "appointment_clinic_alert";

    public static final String KEY_SESSION_15 = "SESSION_15";

    public static final String KEY_SESSION_60 = "SESSION_60";

    public static final String KEY_SESSION_OUT_OF_APP = "SESSION_OUT_OF_APP";

    public static final String KEY_IDLE_SESSION = "IDLE_SESSION";

    public static final String KEY_IS_VERIF_LOCK = "is_verif_lock";

    public static final String KEY_VERIF_LOCK_TIME = "verif_lock_time";
    public static final String KEY_VERIF_LOCK_TIME_LEAVE = "verif_lock_time_leave";

    public static final String KEY_TRY_SMS_COUNT_TIME = "KEY_TRY_SMS_COUNT_TIME";
    public static final String KEY_TRY_SMS_END_TIME = "KEY_TRY_SMS_END_TIME";

    public static final String KEY_ENABLE_PINCODE_UI_LOADED = "ENABLE_PINCODE_UI";
    public static final String KEY_ENABLE_PINCODE_FAIL = "ENABLE_PINCODE_FAIL";
    public static final String KEY_ENABLE_PINCODE_SIGN_UP = "ENABLE_PINCODE_SIGN_UP";
    public static final String KEY_ENABLE_PINCODE_INACTIVITY = "ENABLE_PINCODE_INACTIVITY";

    public static final String KEY_ENABLE_TOUCHID = "ENABLE_TOUCH_ID";

    public static final String KEY_DRAFT_ACCOUNT_MEM_ID = "draft_account_mem_id";
    public static final String KEY_MEMBER_ID = "member_id";

    public static final String KEY_TOUCHID_UI_LOADED = "TOUCH_UI_LOADED";
    public static final String KEY_PINCODE_LOADED = "PINCODE_LOADED";
    public static final String KEY_PINCODE_AUTH_SUCCESS = "KEY_PINCODE_AUTH_SUCCESS";
    public static final String KEY_SHOW_INACTIVED_ACCOUNT = "show_inactived_account";
    public static final String KEY_SELECT_PARENT_ID = "select_parent_id";
    public static final String KEY_SELECT_CHILD_ID = "select_child_id";

    public static final String KEY_EXPIRED_LOGGED_IN_PROMPT = "EXPIRED_LOGGED_IN_PROMPT";
    public static final String KEY_STAY_LOGGED_IN = "STAY_LOGGED_IN";

    public static final String KEY_ADD_NEW_CHILD = "add_child";

    public static final String KEY_ADD_FORCE_RELOAD_DOC = "force_reload";

    public static final String KEY_ADD_NEW_BENEFIT = "add_benefit";
    public static final String KEY_IS_ADD_ZALO_CARD_SUCCESS = "key_is_add_zalo_card_success";

    public static final String KEY_GOODS_LIST = "goods_list";

    public static final String KEY_SHOW_PROFILE = "show_profile";

    public static final String KEY_SHOW_GUIDE_TOOLTIP = "show_guide_toolip3";

    public static final String KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT = "KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT";

    public static final String KEY_BOOKING_REMINDER_ID = "booking_reminder_id";

    public static final String KEY_ONGOING_ACTIVE_BOOKING = "ONGOING_ACTIVE_BOOKING";

    public static final String KEY_SHOWED_THINKWELL_POPUP = "SHOWED_THINKWELL_POPUP";
    public static final String KEY_DETECT_COUNTRY = "detect_country";
    public static final String KEY_DETECT_LANGUAGE = "detect_language";
    public static final String KEY_SHOW_SELECT_ACCOUNT = "show_select_account";
    public static final String KEY_IS_SHOW_THINKWELL_POPUP = "IS_SHOW_THINKWELL_POPUP";
    public static final String KEY_REQUIRE_LOGIN_VERIFY_2FA = "REQUIRE_LOGIN_VERIFY_2FA";
    public static final String KEY_HAS_PUSH_REACTIVE_WAITING = "has_reactive_push_waiting";
    public static final String KEY_SHOWN_POST_NOTIFICATION_PERMISSION = "SHOWN_POST_NOTIFICATION_PERMISSION";
    public static final String KEY_BENEFIT_NOT_PROCEED_ERROR_CODE = "benefit_not_proceed_error_code";
    public static final String KEY_BENEFIT_ERROR_CODE = "benefit_error_code";
    public static final String KEY_PENDING_DISCUSS_SERVICE = "pending_discuss_service";
    public static final String KEY_CONSULT_TYPE = "consult_type";
    public static final String KEY_PAYMENT_LOCKDOWN_TIMER = "key_payment_lockdown_timer";
    public static final String KEY_CONSULT_PROFILE_ACTIVE_CODE = "consult_profile_active_code";
    public static final String KEY_SELECTED_BENEFIT_FOR_CONSULT = "SELECTED_BENEFIT_FOR_CONSULT";
    public static final String KEY_IS_CAMPAIGN_ACTIVE = "IS_CAMPAIGN_ACTIVE";
    public static final String KEY_CAMPAIGN_ID = "CAMPAIGN_ID";
    public static final String KEY_START_CHAT = "START_CHAT";
    public static final String KEY_WAITING_3DS_VERIFY = "waiting_3ds_verify";
    public static final String KEY_DRAFT_MESSAGE = "draft_message";
    public static final String KEY_THINK_WELL_SHARE = "THINK_WELL_SHARE";
    public static final String KEY_THINK_WELL_BOOKING_ID = "THINK_WELL_BOOKING_ID";
    public static final String KEY_IS_REQUIRED_PAYMENT_METHOD = "IS_REQUIRED_PAYMENT_METHOD";
    public static final String KEY_IS_PAYPAL_CHECKED = "IS_PAYPAL_CHECKED";
    public static final String KEY_IS_THINKWELL = "IS_THINKWELL";
    public static final String KEY_VIDEO_CONSULT = "VIDEO_CONSULT";
    public static final String KEY_FROM_SINGPASS_BROWSER = "FROM_SINGPASS_BROWSER";
    public static final String KEY_HMS_REPORT = "hms_report";
    public static final String KEY_HMS_EVENT_ID = "event_id";
    public static final String KEY_AIA_DEEPLINK_INFO = "aia_deeplink_info";
    public static final String KEY_DEEPLINK_DIRECT_CORPORATE_IDENTIFIER = "DEEPLINK_DIRECT_CORPORATE_IDENTIFIER";
    public static final String KEY_DIRECT_CORPORATE_GOTO_TARGET_PAGE = "direct_corporate_goto_target_page";
    public static final String KEY_DIRECT_CORPORATE_SPECIALISATION = "direct_corporate_specialisation";
    public static final String KEY_DIRECT_CORPORATE_PRE_SELECTED_DOCTOR = "direct_corporate_pre_selected_doctor";
    public static final String KEY_DIRECT_CORPORATE_DEEPLINK_INFO = "direct_corporate_deeplink_info";
    public static final String KEY_PRESELECTED_CONSULT_PROFILE = "preselected_consult_profile";
    public static final String KEY_HAS_TW = "has_tw";
    public static final String KEY_MEDICINE_TOP_UP_SERVICE = "medicine_top_up_service";
    public static final String KEY_PRE_SELECT_PROFILE_ID = "pre_select_select_profile_id";
    public static final String KEY_PRE_SELECT_BENEFIT_PROFILE_ID = "pre_select_select_benefit_profile_id";
    public static final String KEY_SP_ID = "Specialisation_Id";
    public static final String KEY_LOADED_CONFIRM_LOCATION = "loaded_confirm_location";
    public static final String KEY_USER_ASKED_BIOMETRIC_PERMISSION_BEFORE = "BIOMETRIC_PERMISSION_BEFORE";
    public static final String KEY_BIOMETRIC_DONT_ALLOW = "BIOMETRIC_DONT_ALLOW";
    public static final String KEY_BIOMETRIC_FAILED = "BIOMETRIC_FAILED";
    public static final String KEY_BIOMETRIC_ENABLE = "BIOMETRIC_ENABLE";
    public static final String KEY_PROMO_CODE = "promo_code";
    public static final String KEY_REMOVE_PROMO_CODE = "promo_code_remove";


    /**
     * Lazily created by getInstance and reused for the rest of the process.
     */
    private static SharedManager sharedManager;
    /**
     * Initialised during construction, so WCApp.context must already be set before the first
     * getInstance() call, or this line throws a NullPointerException.
     */
    SharedPreferences preferences = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, Context.MODE_PRIVATE);

    /**
     * synchronized so that two threads making the first call at the same moment cannot each create
     * their own instance.
     */
    public static synchronized SharedManager getInstance() {
        if (sharedManager == null) {
            sharedManager = new SharedManager();
        }
        return sharedManager;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a
     * following getString sees the value right away. On Android, passing null for s removes the
     * key, and logout relies on this.
     */
    public void putString(String key, String s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, s);
        editor.apply();
    }

    /**
     * With a Boolean argument this overload unboxes s, so null throws a NullPointerException;
     * calls with a primitive boolean resolve to the boolean overload further down.
     */
    public void putBoolean(String key, Boolean s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, s);
        editor.apply();
    }

    /**
     * Boxed overload: a null Long throws a NullPointerException when unboxed, while primitive
     * arguments go to the long overload below.
     */
    public void putLong(String key, Long s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, s);
        editor.apply();
    }

    public void putLong(String key, long s) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, s);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Uses "" as the default, so a missing key and an empty string look the same; tokenEmpty
     * depends on this.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns 0 when the key is absent, which makes an unset time and a stored zero impossible to
     * tell apart.
     */
    public long getLong(String key){
        return  preferences.getLong(key , 0);
    }

    /**
     * An unset flag reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Reads the raw string with a null default and casts whatever parseMasterData returns to
     * SettingInfo. Nothing is cached, so each call, including those from getCountryNames and
     * getCountry, reads and parses again.
     */
    public SettingInfo getMasterData() {
        String dataString = preferences.getString(SHARE_PREFERENCE_APP_INFO12, null);

        ParserHelper helper = new ParserHelper();
        SettingInfo info = (SettingInfo) helper.parseMasterData(dataString);

        return info;
    }

    /**
     * Returns null rather than an empty list when there is no master data or no countries.
     * Otherwise names keep the stored order: countries [Singapore, Vietnam] give ["Singapore",
     * "Vietnam"].
     */
    public List<String> getCountryNames() {
        SettingInfo info = getMasterData();

        List<String> countryNames = null;
        if (info != null && info.countries != null && info.countries.size() > 0) {
            countryNames = new ArrayList<>();
            for (Country country : info.countries) {
                countryNames.add(country.name);
            }
        }
        return countryNames;
    }

    /**
     * Linear scan that returns the first country whose id matches. For example, with ids [1, 3, 3]
     * and countryId 3 it returns the element at index 1, and with countryId 7 it returns null.
     */
    public Country getCountry(int countryId) {
        SettingInfo info = getMasterData();

        if (info != null && (info.countries != null && info.countries.size() > 0)) {
            for (int i = 0; i < info.countries.size(); i++) {
                Country country = info.countries.get(i);
                if (country.id == countryId) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the key was never written; otherwise expects JSON in the form produced by
     * putDeeplinkInfo.
     */
    public DeeplinkInfo getDeeplinkInfo(String key) {
       String deeplinkInfoStr = preferences.getString(key, null);
       if (deeplinkInfoStr != null) {
           Gson gson = new Gson();
           return gson.fromJson(deeplinkInfoStr, DeeplinkInfo.class);
       } else {
           return null;
       }
    }

    /**
     * Gson turns a null deeplinkInfo into the text "null", which getDeeplinkInfo parses back to
     * null, so a null value round-trips even though the key stays present.
     */
    public void putDeeplinkInfo(DeeplinkInfo deeplinkInfo, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String deeplinkInfoStr = gson.toJson(deeplinkInfo);
        editor.putString(key, deeplinkInfoStr);
        editor.apply();
    }

    /**
     * Primitive overload, picked for boolean arguments such as the false literals in logout.
     */
    public void putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, b);
        editor.apply();
    }

    public void putInt(String key, int b) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, b);
        editor.apply();
    }

    /**
     * Missing keys yield EMPTY_VALUE (-1). For example, before updateLocalCountryLang runs,
     * getInt(KEY_DETECT_COUNTRY) returns -1.
     */
    public int getInt(String key) {
        return  preferences.getInt(key, EMPTY_VALUE);
    }

    /**
     * The parameter shadows the class constant EMPTY_VALUE, so the caller's default is returned
     * rather than -1.
     */
    public int getInt(String key, int EMPTY_VALUE) {
        return  preferences.getInt(key, EMPTY_VALUE);
    }

    /**
     * True for a stored "" and for a missing key, because getString(key) defaults to "". After
     * logout writes "", this returns true.
     */
    public boolean tokenEmpty() {
        String token = getString(KEY_BEARER_TOKEN);
        return "".equals(token);
    }

    public boolean tokenNotEmpty() {
        return !tokenEmpty();
    }
    /**
     * Clears the token by writing "" instead of removing it, so tokenEmpty and getBearerToken both
     * see an empty value. The listed string keys are removed by writing null, and the listed flags
     * are reset to false. Each write is its own apply(), and keys not named here, such as the
     * member id, are left as they are.
     */
    public void logout() {
        putString(KEY_BEARER_TOKEN, "");
        getInstance().putString(KEY_DEEPLINK_DIRECT_CORPORATE_IDENTIFIER, null);
        getInstance().putString(KEY_DIRECT_CORPORATE_GOTO_TARGET_PAGE, null);
        getInstance().putString(KEY_DIRECT_CORPORATE_SPECIALISATION, null);
        getInstance().putString(KEY_DIRECT_CORPORATE_PRE_SELECTED_DOCTOR, null);
        getInstance().putBoolean(KEY_REQUIRE_LOGIN_VERIFY_2FA, false);
        getInstance().putString("shared_child_profile_info", null);
        getInstance().putBoolean(KEY_FROM_GEO, false);
        getInstance().putBoolean(KEY_BIOMETRIC_DONT_ALLOW, false);
        getInstance().putString("shared_profile_info", null);
        getInstance().putBoolean(KEY_SHOWED_THINKWELL_POPUP, false);
        getInstance().putBoolean(KEY_IS_REQUIRED_PAYMENT_METHOD, false);
        getInstance().putBoolean(KEY_IS_PAYPAL_CHECKED, false);

    }

    public String getDeviceType() {
        return getString(KEY_DEVICE_TYPE);
    }

    /**
     * Stores the detected country id and language together; an id that was never stored reads back
     * as -1 through getInt.
     */
    public void updateLocalCountryLang(int countryId, String language) {
        // Local country
        getInstance().putInt(KEY_DETECT_COUNTRY, countryId);
        getInstance().putString(KEY_DETECT_LANGUAGE, language);
    }
    /**
     * Sets the from-geolocation flag, which logout resets to false.
     */
    public void updateFromGeolocation(boolean isFeom) {
        getInstance().putBoolean(KEY_FROM_GEO, isFeom);
    }

    /**
     * Serialises the ServiceType to JSON so getServiceType can rebuild it from the same key.
     */
    public void putServiceType(String key, ServiceType serviceType) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String serviceTypeStr = gson.toJson(serviceType);
        editor.putString(key, serviceTypeStr);
        editor.apply();
    }

    /**
     * When the key is absent, Gson receives null and returns null. The TypeToken supplies the
     * target Type for deserialisation.
     */
    public ServiceType getServiceType(String key) {
        String serviceTypeStr = preferences.getString(key, null);
        Gson gson = new Gson();
        Type type = new TypeToken<ServiceType>() {
        }.getType();
        return gson.fromJson(serviceTypeStr, type);
    }

    /**
     * Gson serialises the key's fields by reflection into a JSON string stored under key.
     */
    public void putSecretKey(String key, SecretKey secretKey) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String secrectKeyStr = gson.toJson(secretKey);
        editor.putString(key, secrectKeyStr);
        editor.apply();
    }

    /**
     * Always rebuilds a SecretKeySpec, whatever the class of the stored key, so the round trip
     * depends on the stored JSON matching SecretKeySpec's fields.
     */
    public SecretKey getSecretKey(String key) {
        String secretKeyStr = preferences.getString(key, null);
        Gson gson = new Gson();
        Type type = new TypeToken<SecretKeySpec>() {
        }.getType();
        return gson.fromJson(secretKeyStr, type);
    }

    /**
     * ISO-8859-1 maps each byte value 0–255 to one char and back. A stored byte -1 (0xFF) becomes
     * char U+00FF and returns as -1, so arrays written by setBytes come back byte for byte.
     * Returns null when the key is missing.
     */
    public byte[] getBytes(String key) {
        String value = preferences.getString(key, null);
        return value != null ? value.getBytes(kotlin.text.Charsets.ISO_8859_1) : null;
    }

    /**
     * Unlike the other writers, this uses commit(), which writes synchronously before returning;
     * its boolean result is not checked. A null value throws in the String constructor.
     */
    public void setBytes(String key, byte[] value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, new String(value, Charsets.ISO_8859_1));
        editor.commit();
    }

    /**
     * The same value for as long as this instance lives, and a new one after a restart.
     */
    public String getTempDeviceId() {
        return tempDeviceId;
    }

    public boolean isFromMwSelectionPage() {
        return isFromMwSelectionPage;
    }
    public void setFromMwSelectionPage(boolean isFromMwSelectionPage) {
        this.isFromMwSelectionPage = isFromMwSelectionPage;
    }

    public boolean isFromPreTextBasedGuest() {
        return isFromPreTextBasedGuest;
    }

    public void setFromPreTextBasedGuest(boolean isFromPreTextBasedGuest) {
        this.isFromPreTextBasedGuest = isFromPreTextBasedGuest;
    }

    /**
     * Returns "" when no token is stored, the same default tokenEmpty relies on.
     */
    public String getBearerToken() {
        return preferences.getString(KEY_BEARER_TOKEN, "");
    }

    /**
     * Returns a boxed Boolean that is never null, because the default is false.
     */
    public Boolean isFromBookingCancelReasonFragment() {
       return getInstance().getBoolean(KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT, false);
    }
}
