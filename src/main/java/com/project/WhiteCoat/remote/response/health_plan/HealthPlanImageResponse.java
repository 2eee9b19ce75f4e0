package com.project.WhiteCoat.remote.response.health_plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A health plan document, both as base64 content and as a URL.
 */
public class HealthPlanImageResponse {
    @Expose
    @SerializedName("base64_string")
    public String base64String;
    @Expose
    @SerializedName("url")
    public String url;
}
