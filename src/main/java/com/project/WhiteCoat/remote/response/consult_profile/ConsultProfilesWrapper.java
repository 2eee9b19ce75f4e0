package com.project.WhiteCoat.remote.response.consult_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's consult profiles grouped by service. The list is mutable, since callers drop
 * services that have no profile.
 */
public class ConsultProfilesWrapper {
    @Expose
    @SerializedName("services")
    private List<ConsultProfiles> services = new ArrayList<>();

    /**
     * Never null; a reply without services gives an empty list.
     */
    public List<ConsultProfiles> getServices() {
        if (services == null) {
            services = new ArrayList<>();
        }
        return services;
    }
}
