package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the member has completed the DASS check: the message to show, whether to offer the
 * ThinkWell share (checkFlag) and the page to open otherwise.
 */
public class DassStatusBean implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("check_flag")
    private boolean checkFlag;
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getMessage() {
        return message;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
