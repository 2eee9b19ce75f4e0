/*
 * Groups the consultation profiles offered under one service type, as parsed by Gson from a
 * response. serviceGroup has no @Expose and is the only field with a setter, so callers can fill
 * or change it after parsing.
 */
package com.project.WhiteCoat.remote.response.consult_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultProfiles {
    @SerializedName("service_type")
    @Expose
    private int serviceType;

    @SerializedName("service_name")
    @Expose
    private String serviceName;

    /**
     * Stays null when the response has no profiles key, so callers iterating it must check first.
     */
    @SerializedName("profiles")
    @Expose
    private List<ConsultProfile> profiles = null;

    @SerializedName("serviceGroup")
    private String serviceGroup;

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<ConsultProfile> getProfiles() {
        return profiles;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }
}
