/*
 * Describes one consultation profile a user can book under, with its fees, co-payment, balances,
 * dependants and flags. It is parsed by Gson and can also be built locally from an id. Fields
 * without @SerializedName, such as id, name, status, index and serviceType, are matched by their
 * field names. The dependant limit comes from comparing the count of non-removed dependants with
 * maxDependant converted from its string form. toJson serialises the whole object with the
 * app-wide Gson and falls back to an empty string on any exception.
 */
package com.project.WhiteCoat.remote.response.consult_profile;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.model.DependantItem;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.utils.ConvertUtils;

import java.io.Serializable;
import java.util.List;

public class ConsultProfile implements Serializable {

    @SerializedName("consultation_fee")
    public String consultationFee;
    @SerializedName("co_payment")
    public String coPayment;
    @SerializedName("co_payment_amount_label")
    public String coPaymentAmountLabel;
    @SerializedName("co_payment_percent")
    public String coPaymentPercent;
    @SerializedName("bencode")
    private String benCode;
    @SerializedName("max_amount_visit_label")
    public String maxAmountVisitLabel;
    @SerializedName("claim_balance")
    public String claimBalance;
    @SerializedName("visit_balance")
    public String visitBalance;
    @SerializedName("surcharge_fee")
    public double surchargeFee;
    @SerializedName("consult_cap")
    public String consultCap;
    @SerializedName("consulType")
    public String consulType;
    @SerializedName("avaliableFor")
    private String avaliableFor;
    @SerializedName("display_name")
    public String displayName;
    @SerializedName("allow_add_dependant")
    public boolean allowAddDependant;
    @SerializedName("max_dependant")
    public String maxDependant;
    @SerializedName("title")
    public String title;
    @SerializedName("is_subscription")
    public boolean isSubscription;
    @SerializedName("active_code")
    private String activeCode;
    @SerializedName("is_expired")
    public boolean isExpired;
    @SerializedName("disable_editing_dependant")
    private boolean disableEditingDependant;
    @SerializedName("is_main_subscriber")
    public boolean isMainSubscriber;
    @SerializedName("is_pim_benefit")
    public boolean isPimBenefit;
    @SerializedName("is_aia_health_screening")
    private boolean isAiaHealthScreening;

    @SerializedName("rl_required_from_year")
    private int rlRequiredFromYear;

    @SerializedName("rl_required")
    private boolean rlRequired;

    @SerializedName("rl_required_from_day")
    private int rlRequiredFromDay;

    @SerializedName("profile_type_id")
    public int profileTypeId;

    @SerializedName("continue_preferred_consult_fee")
    public boolean isContinuePreferredConsultFee;

    @SerializedName("annual_limit")
    public String annualLimit;

    @SerializedName("benefit_consult_fee")
    public String benefitConsultFee;

    @SerializedName("policy_end_date")
    public String policyEndDate;

    @SerializedName("promo_code")
    public PromoCode promoCode;

    /**
     * Kept apart from promoCode and given a setter, so callers can attach an upfront promo after
     * parsing.
     */
    @SerializedName("upfront_promo_code_info")
    private PromoCode upfront_promo_code_info = null;

    public String id;
    public String name;
    public boolean disabled;
    public String description;
    public String instruction;
    /**
     * Starts as UNKNOWN when built through the constructor, so a local profile has a status before
     * any server data arrives.
     */
    public ConsultProfileStatus status = ConsultProfileStatus.UNKNOWN;
    public boolean isEAPDisabled;
    int index = -1;
    int serviceType;
    @SerializedName("benefits")
    public String otherBenefits;


    @SerializedName("dependants")
    public List<DependantItem> dependants;


    /**
     * The annotations tie each constant to the JSON strings "-1", "0" and "1".
     */
    public enum ConsultProfileStatus {
        @SerializedName("-1")
        UNKNOWN,
        @SerializedName("0")
        PENDING_EMAIL_VERIFICATION,
        @SerializedName("1")
        VERIFIED
    }

    /**
     * The only constructor; it sets just id and leaves every other field at its initializer or
     * default.
     */
    public ConsultProfile(String id) {
        this.id = id;
    }

    /**
     * Returns "" instead of null, so callers can use the code without a check.
     */
    public String getActiveCode() {
        return activeCode == null ? "" : activeCode;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Example: maxDependant "3" with three non-removed dependants gives 3 >= 3, which is true;
     * with two it is false and another dependant may be added.
     */
    public boolean isReachedMaxDependant() {
        int maxDependant = ConvertUtils.getInstance().convertStringToInt(this.maxDependant);
        int currentItemCount = getDependantCountValid();
        return currentItemCount >= maxDependant;
    }

    /**
     * Counts only dependants not flagged removed, so entries marked removed stay in the list but
     * no longer use up a slot. The list must be non-null, since it is iterated directly.
     */
    public int getDependantCountValid() {
        int count = 0;
        for (DependantItem item : dependants) {
            if (!item.isRemoved()) {
                count++;
            }
        }
        return count;
    }

    public boolean getDisableEditingDependant() {
        return disableEditingDependant;
    }

    public boolean isAiaHealthScreening() {
        return isAiaHealthScreening;
    }

    /**
     * Uses the shared WCApp.GSON instance; any exception yields "" instead of reaching the caller.
     */
    public String toJson() {
        try {
            return WCApp.GSON.toJson(this);
        } catch (Exception exception) {
            return "";
        }
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public boolean isRlRequired() {
        return rlRequired;
    }

    public int getRlRequiredFromYear() {
        return rlRequiredFromYear;
    }

    public int getRlRequiredFromDay() {
        return rlRequiredFromDay;
    }

    /**
     * Profile type ids 1 and 8 both make this true; any other id, including 0 when the key is
     * missing, makes it false.
     */
    public boolean isAIAProfile() {
        return profileTypeId == 1 || profileTypeId == 8;
    }

    public PromoCode getUpfront_promo_code_info() {
        return upfront_promo_code_info;
    }

    public void setUpfront_promo_code_info(PromoCode upfront_promo_code_info) {
        this.upfront_promo_code_info = upfront_promo_code_info;
    }

    public boolean isPimBenefit() {
        return isPimBenefit;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvaliableFor() {
        return avaliableFor;
    }

    public void setAvaliableFor(String avaliableFor) {
        this.avaliableFor = avaliableFor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConsulType() {
        return consulType;
    }

    public void setConsulType(String consulType) {
        this.consulType = consulType;
    }
}
