/*
 * Holds one flag read from the is_available key; a reply without that key reads as false.
 */
package com.project.WhiteCoat.remote.response.indo_available;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndoAvailable {
    @Expose
    @SerializedName("is_available")
    private boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }
}
