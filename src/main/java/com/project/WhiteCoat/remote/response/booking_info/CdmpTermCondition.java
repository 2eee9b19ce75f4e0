/*
 * Carries a programme description and terms-and-conditions text from a response, filled by Gson
 * from the keys on its three fields and read only through getters.
 */
package com.project.WhiteCoat.remote.response.booking_info;

import com.google.gson.annotations.SerializedName;

public class CdmpTermCondition {
    @SerializedName("id")
    private String id;

    @SerializedName("programme_description")
    private String programmeDescription;

    @SerializedName("terms_conditions")
    private String termsConditions;

    public String getId() {
        return id;
    }

    public String getProgrammeDescription() {
        return programmeDescription;
    }

    public String getTermsConditions() {
        return termsConditions;
    }
}
