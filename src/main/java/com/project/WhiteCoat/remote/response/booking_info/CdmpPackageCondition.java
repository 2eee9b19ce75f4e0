/*
 * Holds one condition attached to a package, filled by Gson from the keys on its fields and
 * read-only afterwards; CdmpPackage reads conditionName when it builds its condition text.
 */
package com.project.WhiteCoat.remote.response.booking_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CdmpPackageCondition implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cdmp_program_benefit_id")
    @Expose
    private String cdmpProgramBenefitId;
    @SerializedName("condition_id")
    @Expose
    private String conditionId;
    /**
     * Appended by CdmpPackage's condition builders as is, so a null here shows up as the text
     * "null".
     */
    @SerializedName("condition_name")
    @Expose
    private String conditionName;
    @SerializedName("package_name")
    @Expose
    private String packageName;

    public String getId() {
        return id;
    }

    public String getCdmpProgramBenefitId() {
        return cdmpProgramBenefitId;
    }

    public String getConditionId() {
        return conditionId;
    }

    public String getConditionName() {
        return conditionName;
    }

    public String getPackageName() {
        return packageName;
    }
}
