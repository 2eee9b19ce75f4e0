package com.project.WhiteCoat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.model.ServicesItem;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.LocationAddress;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Session data shared by the screens: the signed-in profile and its children (also kept in
 * SharedManager, so they survive a restart until logout clears them), the master data the app
 * stores through SharedManager, and a few values cached for the current process only. The country
 * checks use the profile's country, or the detected country when nobody is signed in.
 */
public class MasterDataUtils {

    private static final String KEY_PROFILE_INFO = "shared_profile_info";
    private static final String KEY_CHILD_PROFILE_INFO = "shared_child_profile_info";
    private static final String KEY_MASTER_DATA = SharedManager.SHARE_PREFERENCE_APP_INFO12;

    private static final int COUNTRY_ID_CAMBODIA = 41;
    private static final int COUNTRY_ID_INDONESIA = 106;
    private static final int COUNTRY_ID_MALAYSIA = 136;
    private static final int COUNTRY_ID_SINGAPORE = 203;
    private static final int COUNTRY_ID_VIETNAM = 245;
    /**
     * Brunei is looked up in the master data country list by this ISO code.
     */
    private static final String ISO_BRUNEI = "BN";

    private static MasterDataUtils instance;

    private ProfileInfo profileInfo;
    private ArrayList<ProfileInfo> childProfileInfo;
    private GuideResponse guideResponse;
    private LocationAddress locationAddress;
    private List<ServicesItem> servicesItemsList;

    /**
     * The stored master data text last parsed, and its result, so an unchanged text is not parsed
     * again.
     */
    private String parsedMasterData;
    private SettingInfo settingInfo;

    private MasterDataUtils() {
    }

    public static synchronized MasterDataUtils getInstance() {
        if (instance == null) {
            instance = new MasterDataUtils();
        }
        return instance;
    }

    // ---------------------------------------------------------------- profile

    /**
     * Null when nobody is signed in. After a restart the profile is read back from SharedManager.
     */
    public synchronized ProfileInfo getProfileInfo() {
        if (profileInfo == null) {
            String json = SharedManager.getInstance().getString(KEY_PROFILE_INFO);
            if (!TextUtils.isEmpty(json)) {
                profileInfo = ProfileInfo.getInstance(json);
            }
        }
        return profileInfo;
    }

    /**
     * A null profile clears the stored one.
     */
    public synchronized void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
        SharedManager.getInstance().putString(KEY_PROFILE_INFO, profileInfo != null ? profileInfo.toJson() : null);
    }

    public synchronized void resetProfileInfo() {
        setProfileInfo(null);
    }

    /**
     * Never null: an empty list when no children are known.
     */
    public synchronized ArrayList<ProfileInfo> getChildProfileInfo() {
        if (childProfileInfo == null) {
            String json = SharedManager.getInstance().getString(KEY_CHILD_PROFILE_INFO);
            if (!TextUtils.isEmpty(json)) {
                try {
                    childProfileInfo = GsonUtils.getInstance().getParser()
                            .fromJson(json, new TypeToken<ArrayList<ProfileInfo>>() {
                            }.getType());
                } catch (Exception ignored) {
                    childProfileInfo = null;
                }
            }
        }
        return childProfileInfo != null ? childProfileInfo : new ArrayList<>();
    }

    /**
     * A null list clears the stored one.
     */
    public synchronized void setChildProfileInfo(ArrayList<ProfileInfo> children) {
        this.childProfileInfo = children;
        SharedManager.getInstance().putString(KEY_CHILD_PROFILE_INFO,
                children != null ? GsonUtils.getInstance().getParser().toJson(children) : null);
    }

    public boolean isNotLoggedIn() {
        return SharedManager.getInstance().tokenEmpty() || getProfileInfo() == null;
    }

    // ---------------------------------------------------------------- master data

    /**
     * The master data last stored by the app, or null when none is stored or it does not parse.
     */
    public synchronized SettingInfo getSettingInfo() {
        String raw = SharedManager.getInstance().getString(KEY_MASTER_DATA, null);
        if (raw == null) {
            parsedMasterData = null;
            settingInfo = null;
        } else if (!raw.equals(parsedMasterData)) {
            settingInfo = (SettingInfo) new ParserHelper().parseMasterData(raw);
            parsedMasterData = raw;
        }
        return settingInfo;
    }

    // ---------------------------------------------------------------- country checks

    public boolean isSingaporeUser() {
        return Utility.getCurrentCountryId() == COUNTRY_ID_SINGAPORE;
    }

    /**
     * Same check as isSingaporeUser.
     */
    public boolean isSingaporean() {
        return isSingaporeUser();
    }

    public boolean isIndonesianUser() {
        return Utility.getCurrentCountryId() == COUNTRY_ID_INDONESIA;
    }

    public boolean isVietnameseUser() {
        return Utility.getCurrentCountryId() == COUNTRY_ID_VIETNAM;
    }

    public boolean isMalaysiaUser() {
        return Utility.getCurrentCountryId() == COUNTRY_ID_MALAYSIA;
    }

    public boolean isCambodiaUser() {
        return Utility.getCurrentCountryId() == COUNTRY_ID_CAMBODIA;
    }

    /**
     * False when the master data has no country with Brunei's ISO code.
     */
    public boolean isBruneiUser() {
        SettingInfo info = getSettingInfo();
        if (info == null || info.countries == null) {
            return false;
        }
        int countryId = Utility.getCurrentCountryId();
        for (Country country : info.countries) {
            if (country != null && ISO_BRUNEI.equalsIgnoreCase(country.iso)) {
                return country.id == countryId;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- language

    /**
     * The locale of the app language the user chose, or the context's current locale when none is
     * stored.
     */
    @SuppressWarnings("deprecation")
    public Locale getLanguageLocale(Context context) {
        String languageTag = SharedManager.getInstance().getString(SharedManager.KEY_SHARED_CURRENT_LANGUAGE);
        if (TextUtils.isEmpty(languageTag)) {
            return context.getResources().getConfiguration().locale;
        }
        if (languageTag.equalsIgnoreCase("zh-Hans")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.forLanguageTag(languageTag);
    }

    // ---------------------------------------------------------------- process-only caches

    public GuideResponse getGuideResponse() {
        return guideResponse;
    }

    public void setGuideResponse(GuideResponse guideResponse) {
        this.guideResponse = guideResponse;
    }

    public LocationAddress getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(LocationAddress locationAddress) {
        this.locationAddress = locationAddress;
    }

    /**
     * Never null: an empty list until the home screen has stored its services.
     */
    public List<ServicesItem> getServicesItemsList() {
        return servicesItemsList != null ? servicesItemsList : new ArrayList<>();
    }

    public void setServicesItemsList(List<ServicesItem> servicesItemsList) {
        this.servicesItemsList = servicesItemsList;
    }
}
