package com.project.WhiteCoat.remote.request;

import com.project.WhiteCoat.utils.SharedManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent as form fields built by getParams(), not as a Gson body, so the keys are the literal map
 * keys.
 */
public class LoginRequest {
    String password;
    String username;
    String pushToken;
    Boolean isSocialAccount;

    public LoginRequest(String password, String username, String pushToken, Boolean isSocialAccount) {
        this.password = password;
        this.username = username;
        this.pushToken = pushToken;
        this.isSocialAccount = isSocialAccount;
    }

    /**
     * A form field must not be null, so a missing token goes out as "" and a missing flag as
     * "false".
     */
    public Map<String, String> getParams() {
        Map<String, String> m = new HashMap<>();
        m.put("grant_type", "password");
        m.put("username", username == null ? "" : username);
        m.put("password", password == null ? "" : password);
        m.put("push_notification_token", pushToken == null ? "" : pushToken);
        m.put("device_type", SharedManager.getInstance().getDeviceType());
        m.put("is_social_account", String.valueOf(Boolean.TRUE.equals(isSocialAccount)));
        return m;
    }

    public String getPushToken() {
        return pushToken;
    }
}
