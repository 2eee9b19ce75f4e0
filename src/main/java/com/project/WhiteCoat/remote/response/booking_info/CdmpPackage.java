/*
 * Holds one package entry from a booking-info response, filled by Gson from the snake_case keys on
 * each field, and turns its list of conditions into display text. getCondition and
 * getConditionWithDot both walk cdmpPackageConditions. Each writes every condition name, then the
 * caller's separator, then a newline, and finally trims the last newline. The no-argument
 * getCondition passes an empty separator. An entry can nest two more instances of itself for
 * pro-rated and normal-rated pricing. selected is the only field with a setter, so it is the one
 * value callers change after parsing.
 */
package com.project.WhiteCoat.remote.response.booking_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CdmpPackage implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cdmp_program_benefit_id")
    @Expose
    private String cdmpProgramBenefitId;
    @SerializedName("cdmp_program_benefit_name")
    @Expose
    private String cdmpProgramBenefitName;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("total_amount")
    @Expose
    private double totalAmount;
    @SerializedName("allow_reactivate_purchase_for")
    @Expose
    private int allowReactivatePurchaseFor;
    @SerializedName("purchased_date")
    @Expose
    private String purchaseDate;
    /**
     * Flag from the response that sits beside the nested proRated and normalRated objects; nothing
     * in this class ties the two together.
     */
    @SerializedName("is_pro_rated")
    @Expose
    private boolean isProRated;
    /**
     * Nested objects of this same type, so one response can carry alternate pricing for this
     * package; each stays null when its key is absent.
     */
    @SerializedName("pro_rated")
    @Expose
    private CdmpPackage proRated;
    @SerializedName("normal_rated")
    @Expose
    private CdmpPackage normalRated;
    @SerializedName("plan_end_date")
    @Expose
    private String planEndDate;
    /**
     * Must be non-null before getCondition or getConditionWithDot runs, since both loop over it
     * directly.
     */
    @SerializedName("cdmp_package_conditions")
    @Expose
    private List<CdmpPackageCondition> cdmpPackageConditions = null;

    public String getId() {
        return id;
    }

    public String getCdmpProgramBenefitId() {
        return cdmpProgramBenefitId;
    }

    public String getCdmpProgramBenefitName() {
        return cdmpProgramBenefitName;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter here, so selection is the one piece of state changed on a parsed entry.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CdmpPackageCondition> getCdmpPackageConditions() {
        return cdmpPackageConditions;
    }

    /**
     * Example with conditions A and B and separator ",": the builder holds "A,\nB,\n" and the
     * result is "A,\nB,", so the separator stays after the last name and only the final newline
     * goes.
     */
    public String getCondition(String seperate){
        List<CdmpPackageCondition> listConsition = getCdmpPackageConditions();
        StringBuilder condition = new StringBuilder();
        for (CdmpPackageCondition item : listConsition) {
            condition.append(item.getConditionName());
            condition.append(seperate);
            condition.append("\n");
        }
        // An empty list leaves the builder empty, and this return keeps substring from being
        // called with an end index of -1.
        if (condition.length() == 0) {
            return "";
        }
        // drop the trailing line break
        String result = condition.substring(0,condition.length()-1);
        return result;
    }

    /**
     * Same as getCondition but puts a bullet and two spaces before each name, e.g. one condition A
     * with separator ";" gives "•  A;".
     */
    public String getConditionWithDot(String seperate){
        List<CdmpPackageCondition> listConsition = getCdmpPackageConditions();
        StringBuilder condition = new StringBuilder();
        for (CdmpPackageCondition item : listConsition) {
            condition.append("\u2022  " + item.getConditionName());
            condition.append(seperate);
            condition.append("\n");
        }
        if (condition.length() == 0) {
            return "";
        }
        // drop the trailing line break
        String result = condition.substring(0,condition.length()-1);
        return result;
    }

    /**
     * Newline-separated condition names with nothing added after each name, e.g. A and B give
     * "A\nB".
     */
    public String getCondition(){
        return getCondition("");
    }

    public int getAllowReactivatePurchaseFor() {
        return allowReactivatePurchaseFor;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public boolean isProRated() {
        return isProRated;
    }

    public CdmpPackage getProRated() {
        return proRated;
    }

    public CdmpPackage getNormalRated() {
        return normalRated;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }
}
