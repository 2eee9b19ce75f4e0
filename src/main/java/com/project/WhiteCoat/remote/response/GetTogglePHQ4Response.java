package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the PHQ-4 step of the text-based flow is switched on.
 */
public class GetTogglePHQ4Response {
    @Expose
    @SerializedName("is_enabled")
    private boolean isEnabled;

    public boolean isEnabled() {
        return isEnabled;
    }
}
