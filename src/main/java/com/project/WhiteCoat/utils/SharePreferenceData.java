/*
 * Static accessors over one SharedPreferences file named WHITECOAT, opened with mode 0, which is
 * private to the app. Some methods take a caller's Context while others use WCApp.context, but
 * both reach the same store, so a value written through one form is visible through the other.
 * Most accessors catch every exception and fall back to an empty string, 0 or the supplied
 * default. Master data is kept as a raw string under PROJECT_INFO and parsed on each read, while
 * deeplink info is stored as Gson JSON.
 */
package com.project.WhiteCoat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SharePreferenceData {

    /**
     * All keys below share this single preferences file, so their names must stay distinct.
     */
    public static final String SHAREPERSISTENCE_NAME = "WHITECOAT";

    public static final String KEY_DRAFT_MESSAGE = "draft_message";
    public static final String KEY_DRAFT_ACCOUNT_MEM_ID = "draft_account_mem_id";

    public static final String KEY_SHOW_APPOINTMENT_CLINIC_ALERT = "appointment_clinic_alert";

    public static final String KEY_SOCKET_ID = "socket_id";
    public static final String KEY_AIA_DEEPLINK_INFO = "aia_deeplink_info";

    public static final String KEY_APP_INTRO_VIEWED = "app_intro_viewed";
    public static final String KEY_MEMBER_ID = "member_id";

    public static final String KEY_DIRECT_CORPORATE_DEEPLINK_INFO = "direct_corporate_deeplink_info";
    public static final String KEY_DIRECT_CORPORATE_GOTO_TARGET_PAGE = "direct_corporate_goto_target_page";
    public static final String KEY_DIRECT_CORPORATE_PRE_SELECTED_DOCTOR = "direct_corporate_pre_selected_doctor";
    public static final String KEY_DIRECT_CORPORATE_SPECIALISATION = "direct_corporate_specialisation";

    /**
     * commit writes synchronously and blocks the calling thread until the disk write finishes;
     * exceptions are discarded, so a failed write is silent.
     */
    public static void putResultData(Context context, String key, String value) {
        try {

            SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string both when the key is absent and when reading fails, so a stored
     * empty value cannot be told apart from no value.
     */
    public static String getResultData(Context context, String key) {
        String retStr = "";
        try {
            SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            retStr = settings.getString(key, "");
        } catch (Exception e) {
        }
        return retStr;
    }

    /**
     * Same lookup as getResultData but through WCApp.context; if that field is null the
     * NullPointerException is caught and an empty string returned.
     */
    public static String getString(String key) {
        String str = "";
        try {
            SharedPreferences settings = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            str = settings.getString(key, "");
        } catch (Exception e) {
        }
        return str;
    }

    public static void putString(String key, String value) {
        try {
            SharedPreferences settings = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * A missing key and a failed read both give 0; the Context overload taking defValue lets
     * callers choose another fallback.
     */
    public static int getInt(String key) {
        int retInt = 0;
        try {
            SharedPreferences settings = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            retInt = settings.getInt(key, 0);
        } catch (Exception e) {
        }
        return retInt;
    }

    /**
     * defaultValue is replaced only when the read succeeds, so on any exception the caller's
     * default comes back.
     */
    public static boolean getBolean(String key, boolean defaultValue) {
        try {
            SharedPreferences sp = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            defaultValue = sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static void putBoleann(String key, boolean value) {
        try {
            SharedPreferences sp = WCApp.context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            // apply queues the disk write asynchronously, unlike the commit used by most setters
            // here, so the value is visible in memory at once but may not yet be on disk.
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static int getInt(Context context, String key) {
        int retInt = 0;
        try {
            SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            SharedPreferences.Editor editor = settings.edit();
            retInt = settings.getInt(key, 0);
        } catch (Exception e) {
        }
        return retInt;
    }

    public static int getInt(Context context, String key, int defValue) {
        try {
            SharedPreferences sp = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
            // Same pattern as getBolean: the supplied default survives when the read throws.
            defValue = sp.getInt(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static SettingInfo getMasterData(final Context context) {
        // Reads the raw PROJECT_INFO string, empty if never stored, and re-parses it on every
        // call; the cast requires ParserHelper to hand back a SettingInfo.
        String response = getResultData(context, "PROJECT_INFO");
        SettingInfo masterData = (SettingInfo) new ParserHelper().parseMasterData(response);
        return masterData;
    }

    public static SettingInfo getMasterData() {
        String response = getResultData(WCApp.context, "PROJECT_INFO");
        SettingInfo masterData = (SettingInfo) new ParserHelper().parseMasterData(response);
        return masterData;
    }

    /**
     * Returns null, not an empty list, when master data or its country list is missing or empty;
     * otherwise names keep the order of masterData.countries.
     */
    public static List<String> getCountryNames(final Context context) {
        final SettingInfo masterData = getMasterData(context);

        List<String> names = null;
        if (masterData != null && masterData.countries != null && masterData.countries.size() > 0) {
            names = new ArrayList<>();
            for (Country country : masterData.countries) {
                names.add(country.name);
            }
        }

        return names;
    }

    public static void setDraftAccountMemId(Context context, String memId) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(KEY_DRAFT_ACCOUNT_MEM_ID, memId);
        edit.commit();
    }

    /**
     * Linear scan returning the first country whose id matches, or null when none matches or no
     * master data is available.
     */
    public static Country getCountry(Context context, int id) {
        final SettingInfo masterData = getMasterData(context);
        if (masterData != null && masterData.countries != null
                && masterData.countries.size() > 0) {
            List<Country> countries = masterData.countries;
            Country country = null;
            for (int j = 0; j < countries.size(); j++) {
                country = countries.get(j);
                if (country.id == id) {
                    return country;
                }
            }
        }
        return null;
    }

    public static final String KEY_CONSULT_PROFILE_ACTIVE_CODE = "consult_profile_active_code";
    /**
     * Serializes the info to JSON with a new Gson under the caller's key, so separate deeplink
     * kinds can use separate keys such as the DEEPLINK_INFO constants.
     */
    public static void setDeeplinkInfo(Context context, DeeplinkInfo info, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        SharedPreferences.Editor edit = settings.edit();
        String json = new Gson().toJson(info);
        edit.putString(key, json);
        edit.apply();
    }

    public static DeeplinkInfo getDeeplinkInfo(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        // null as the default lets an absent key return null instead of passing it to Gson.
        String json = settings.getString(key, null);
        if (json != null) {
            return new Gson().fromJson(json, DeeplinkInfo.class);
        }
        return null;
    }

    public static final String KEY_DEEPLINK_INACTIVE = "deeplink_inactive";

    public static final String KEY_PRESELECTED_CONSULT_PROFILE = "preselected_consult_profile";

    public static void setAppIntroViewed(Context context, boolean isViewed) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        SharedPreferences.Editor edit = settings.edit();
        // The literal key equals KEY_APP_INTRO_VIEWED, so this pair and getBolean or putBoleann on
        // that constant read and write the same flag.
        edit.putBoolean("app_intro_viewed", isViewed);
        edit.apply();
    }

    public static boolean isAppIntroViewed(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        return settings.getBoolean("app_intro_viewed", false);
    }

    /**
     * Ignores the context and delegates to the MasterDataUtils singleton.
     */
    public static ProfileInfo getProfileInfo2(Context context) {
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * Stores the code under KEY_PRESELECTED_CONSULT_PROFILE with a synchronous commit.
     */
    public static void setPreselectedConsultProfile(Context context, String profileCode) {
        SharedPreferences settings = context.getSharedPreferences(SHAREPERSISTENCE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_PRESELECTED_CONSULT_PROFILE, profileCode);
        editor.commit();
    }

}
