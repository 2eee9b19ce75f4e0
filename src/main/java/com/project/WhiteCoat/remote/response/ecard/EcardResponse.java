/*
 * Holds one e-card record that Gson parses from JSON, with @SerializedName mapping the server's
 * mixed-case keys to fields. Most getters return values as parsed. The full name and NRIC/FIN
 * getters pass the stored values through AesEncrypt.decrypt.
 */
package com.project.WhiteCoat.remote.response.ecard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.AesEncrypt;

public class EcardResponse {
    public String getMemID() {
        return memID;
    }

    /**
     * Decrypts on every call rather than once at parse time, so the field keeps the text exactly
     * as received and this getter and getMemNricFin do the work each time.
     */
    public String getFullName() {
        return AesEncrypt.decrypt(fullName);
    }

    public String getMemNricFin() {
        return AesEncrypt.decrypt(memNricFin);
    }

    public String geteCardCompanyName() {
        return eCardCompanyName;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getMemberShipId() {
        return membershipId;
    }

    public String getMemRegDate() {
        return memRegDate;
    }

    public void setMemRegDate(String memRegDate) {
        this.memRegDate = memRegDate;
    }

    @Expose
    @SerializedName("ECardCompanyName")
    private String eCardCompanyName;

    @Expose
    @SerializedName("Mem_ID")
    private String memID;

    @Expose
    @SerializedName("FullName")
    private String fullName;

    @Expose
    @SerializedName("Mem_Nric_Fin")
    private String memNricFin;

    @SerializedName("membership_id")
    private String membershipId;

    @SerializedName("policy_number")
    private String policyNumber;

    @SerializedName("Mem_RegDate")
    private String memRegDate;
}
