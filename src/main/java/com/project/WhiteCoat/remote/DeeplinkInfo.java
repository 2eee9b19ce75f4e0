package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A partner deep link the app was opened with: the partner, the link identifier and when the
 * session started (ms). The server adds the session timeout (minutes) and the warning shown when
 * it runs out.
 */
public class DeeplinkInfo implements Serializable {
    @SerializedName("partner_id")
    public String partnerId;
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("session_timeout")
    public int sessionTimeout;
    @SerializedName("timeout_warning")
    public String timeoutWarning;

    public DeeplinkInfo(String partnerId, String identifier, long startTime) {
        this.partnerId = partnerId;
        this.identifier = identifier;
        this.startTime = startTime;
    }
}
