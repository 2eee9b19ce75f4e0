/*
 * Gson body sending a push notification token and a device type under "push_notification_token"
 * and "device_type".
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class UpdateDeviceRequest {
    @SerializedName("push_notification_token")
    String pushToken;
    @SerializedName("device_type")
    String deviceType;

    public UpdateDeviceRequest(String pushToken, String deviceType) {
        this.pushToken = pushToken;
        this.deviceType = deviceType;
    }
}
