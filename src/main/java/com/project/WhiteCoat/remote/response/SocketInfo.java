package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server view of the app's socket connection. A failed health check means the socket has to be
 * opened again.
 */
public class SocketInfo {
    @Expose
    @SerializedName("is_health_checked_failed")
    private boolean isHealthCheckedFailed;

    public boolean isHealthCheckedFailed() {
        return isHealthCheckedFailed;
    }
}
