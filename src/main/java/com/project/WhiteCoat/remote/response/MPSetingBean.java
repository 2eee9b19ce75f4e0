/*
 * Holds one marketplace setting as three strings, country, visibility flag and service type, with
 * plain getters and setters filled by whatever maps the response.
 */
package com.project.WhiteCoat.remote.response;

import java.io.Serializable;

public class MPSetingBean implements Serializable {

    private String countryId;

    /**
     * Kept as a String, not a boolean, so callers must compare its text themselves.
     */
    private String isShowMarketplace;

    private String serviceTypeId;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getIsShowMarketplace() {
        return isShowMarketplace;
    }

    public void setIsShowMarketplace(String isShowMarketplace) {
        this.isShowMarketplace = isShowMarketplace;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }
}
