package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.model.ServicesItem;

import java.util.List;

/**
 * The services of the home page: the popular ones and the rest.
 */
public class OnAppServicesResponse {
    @SerializedName("popular_services")
    private List<ServicesItem> popularServices;
    @SerializedName("services")
    private List<ServicesItem> servicesItem;

    public List<ServicesItem> getPopularServices() {
        return popularServices;
    }

    public List<ServicesItem> getServicesItem() {
        return servicesItem;
    }
}
