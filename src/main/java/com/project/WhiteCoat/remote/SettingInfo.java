/*
 * Holds app-wide configuration values such as fees, policy links, PubNub keys, country lists and
 * medicine reference data. Most values come in through the constructor and are read back through
 * getters, while the medicine table, the new token and the free shipping threshold are set
 * afterwards through setters. toJson and getInstance convert the whole object to and from a JSON
 * string. Each swallows errors and returns an empty string or null instead. getMedicineInfos
 * narrows the stored medicine table to the entries that match a country chosen from the current
 * profile.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.Gson;
import com.project.WhiteCoat.remote.response.ExternalLink;
import com.project.WhiteCoat.remote.response.profile.MedicineInfo;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingInfo {

    public List<FamilyRelationship> familyRelationships;
    public boolean expressEnabled;
    public List<UnitData> dosageUnit;
    public List<UnitData> medicationDurationUnit;
    /**
     * Final, so it is assigned once in the constructor and cannot be replaced afterwards through
     * this class.
     */
    public final ExternalLink externalLink;

    private String gstRegisterNo;
    private AppVersion appVersion;
    private String privacypolicyUrl;
    private double consultationFee;
    private String faq;
    private String termOfUseUrl;
    private String aboutUrl;
    private String hotline;

    private double deliveryFee;
    private double refillMedicationFee;

    private List<TimeSlotInfo> timeslotInfoList;
    private EmergencyInfo emergencyInfo;

    /**
     * Raw Hashtables with no declared key or value types. getMedicineInfos casts every value of
     * medicineInfoHashtable to MedicineInfo, so a value of any other type makes it throw
     * ClassCastException.
     */
    private Hashtable medicationReactionHashtable;
    private Hashtable medicineInfoHashtable;
    private String pubnubSubKey;
    private String pubnubPubKey;
    private String automatedGreetingTbtc;
    private String ebenMicroSiteAuthorization;
    private String ebenMicroSiteUrlV1;
    private String ebenMicroSiteUrlV2;
    private Setting2FA setting2FA;
    /**
     * Not set by the constructor. It is filled only through setNewtoken and is written by toJson
     * under the key new_token.
     */
    private String new_token;

    /**
     * Also outside the constructor. It stays 0 until setFreeShippingThreshold is called or a
     * parser fills it.
     */
    private float freeShippingThreshold;

    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos;
    private List<CountryInfo> countryInfos;
    private List<SymptomInfo> symptomInfos;
    public List<Country> countries;
    private int socketHealthCheckTimer;
    private String verifiedOtpCode;
    public boolean needCheckPendingPayment;
    private int paymentProceedTimer;


    /**
     * Stores every argument directly in its field with no checks, so the same list and Hashtable
     * objects are shared with the caller and nulls are kept. medicineInfoHashtable, new_token and
     * freeShippingThreshold are not among the arguments and keep their defaults.
     */
    public SettingInfo(AppVersion appVersion, double deliveryFee, double refillMedicationFee,
                       String privacypolicyUrl, String termOfUseUrl, String aboutUrl,
                       String faq, List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos,
                       List<CountryInfo> countryInfos,
                       Hashtable medicationReactionHashtable,
                       List<SymptomInfo> symptomInfos, List<TimeSlotInfo> timeslotInfoList,
                       EmergencyInfo emergencyInfo, double consultationFee, String hotline,
                       int socketHealthCheckTimer, String gstRegisterNo, List<Country> countries,
                       String pubnubPubKey,
                       String pubnubSubKey,
                       String automatedGreetingTbtc,
                       String ebenMicroSiteAuthorization,
                       String ebenMicroSiteUrlV1,
                       String ebenMicroSiteUrlV2,
                       Setting2FA setting2FA,
                       ExternalLink externalLink,
                       String verifiedOtpCode,
                       boolean needCheckPendingPayment,
                       int paymentProceedTimer
                       ) {

        this.appVersion = appVersion;
        this.emergencyInfo = emergencyInfo;
        this.privacypolicyUrl = privacypolicyUrl;
        this.consultationFee = consultationFee;
        this.gstRegisterNo = gstRegisterNo;
        this.faq = faq;
        this.termOfUseUrl = termOfUseUrl;
        this.hotline = hotline;
        this.socketHealthCheckTimer = socketHealthCheckTimer;
        this.deliveryFee = deliveryFee;
        this.refillMedicationFee = refillMedicationFee;
        this.timeslotInfoList = timeslotInfoList;
        this.medicationUsagePeriodInfos = medicationUsagePeriodInfos;
        this.countryInfos = countryInfos;
        this.medicationReactionHashtable = medicationReactionHashtable;
        this.symptomInfos = symptomInfos;
        this.aboutUrl = aboutUrl;
        this.countries = countries;
        this.pubnubPubKey = pubnubPubKey;
        this.pubnubSubKey = pubnubSubKey;
        this.automatedGreetingTbtc = automatedGreetingTbtc;
        this.ebenMicroSiteAuthorization = ebenMicroSiteAuthorization;
        this.ebenMicroSiteUrlV1 = ebenMicroSiteUrlV1;
        this.ebenMicroSiteUrlV2 = ebenMicroSiteUrlV2;
        this.setting2FA = setting2FA;
        this.externalLink = externalLink;
        this.verifiedOtpCode = verifiedOtpCode;
        this.needCheckPendingPayment = needCheckPendingPayment;
        this.paymentProceedTimer = paymentProceedTimer;
    }

    public String getGstRegisterNo() {
        return gstRegisterNo;
    }

    public String getFaq() {
        return faq;
    }

    public String getHotline() {
        return hotline;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public Hashtable getMedicationReactionHashtable() {
        return medicationReactionHashtable;
    }

    /**
     * Builds a new table on each call, keeping only the entries whose MedicineInfo country id
     * equals the chosen id, and leaves the stored table untouched. The id starts as the profile's
     * country, and any value other than 245 is replaced by 203. So a profile country of 245 keeps
     * the entries for 245, while a profile country of 100 keeps the entries for 203.
     */
    public Hashtable getMedicineInfos() {
        int medicationId = MasterDataUtils.getInstance().getProfileInfo().getCountryId();
        if (medicationId != 245) {
            medicationId = 203;
        }
        //get medicine of country
        Hashtable tmp = new Hashtable();
        // A missing table yields an empty result, never null.
        if (medicineInfoHashtable == null) return tmp;
        Set set = medicineInfoHashtable.entrySet();
        // Get an iterator
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            if (((MedicineInfo) me.getValue()).getCountryId() == medicationId) {
                Object value = ((MedicineInfo) me.getValue());
                Object key = me.getKey();
                tmp.put(key, value);
            }
        }

        return tmp;
    }

    /**
     * Returns the stored table unfiltered, and possibly null, unlike getMedicineInfos.
     */
    public Hashtable getFullMedicineInfos() {
        return medicineInfoHashtable;
    }

    public void setMedicineInfos(Hashtable medicineInfos) {
        this.medicineInfoHashtable = medicineInfos;
    }

    public List<TimeSlotInfo> getTimeslotInfoList() {
        return timeslotInfoList;
    }

    public EmergencyInfo getEmergencyInfo() {
        return emergencyInfo;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public String getPrivacypolicyUrl() {
        return privacypolicyUrl;
    }

    public String getTermOfUseUrl() {
        return termOfUseUrl;
    }

    public List<MedicationUsagePeriodInfo> getMedicationUsagePeriodInfos() {
        return medicationUsagePeriodInfos;
    }

    public List<CountryInfo> getCountryInfos() {
        return countryInfos;
    }

    /**
     * Uses a plain Gson instance, so the JSON keys are the field names. Any exception during
     * conversion is dropped and an empty string is returned instead.
     */
    public String toJson() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Parses with the shared GsonUtils parser rather than the plain Gson used by toJson. Malformed
     * input or any other exception yields null, so callers must check for it.
     */
    public static SettingInfo getInstance(String json) {
        try {
            return GsonUtils.getInstance().getParser().fromJson(json, SettingInfo.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getPubnubSubKey() {
        return pubnubSubKey;
    }

    public String getPubnubPubKey() {
        return pubnubPubKey;
    }

    public String getAutomatedGreetingTbtc() {
        return automatedGreetingTbtc;
    }

    public String getEbenMicroSiteAuthorization() {
        return ebenMicroSiteAuthorization;
    }

    public String getEbenMicroSiteUrlV1() {
        return ebenMicroSiteUrlV1;
    }

    public String getEbenMicroSiteUrlV2() {
        return ebenMicroSiteUrlV2;
    }

    public Setting2FA getSetting2FA() {
        return setting2FA;
    }

    public int getSocketHealthCheckTimer() {
        return socketHealthCheckTimer;
    }

    public String getVerifiedOtpCode() {
        return verifiedOtpCode;
    }

    public boolean isNeedCheckPendingPayment() {
        return needCheckPendingPayment;
    }

    public int getPaymentProceedTimer() {
        return paymentProceedTimer;
    }

    public String getNewtoken() {
        return new_token;
    }

    public void setNewtoken(String token) {
        this.new_token = token;
    }

    public float getFreeShippingThreshold() {
        return freeShippingThreshold;
    }

    public void setFreeShippingThreshold(float freeShippingThreshold) {
        this.freeShippingThreshold = freeShippingThreshold;
    }

}
