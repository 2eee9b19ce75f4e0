package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * retailMessage is null when no retail notice has to be confirmed before booking.
 */
public class CheckProfileForPHQResponse {
    @Expose
    @SerializedName("retail_message")
    public String retailMessage;
}
