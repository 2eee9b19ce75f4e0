/*
 * Gson binds the app-version reply to these fields, or the constructor sets all five. A caller
 * compares getVersionCode with the installed code, shows getMessage, and uses getForceUpdate to
 * decide whether the prompt may be dismissed before sending the user to getDownloadUrl.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The latest app version for this device type, and whether updating to it is forced.
 */
public class AppVersion implements Serializable {
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("message")
    private String message;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("force_update")
    private boolean forceUpdate;

    public AppVersion(int versionCode, String versionName, String message, String downloadUrl, boolean forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * This is a plain boolean getter named get rather than is, so it is false whenever the key is
     * absent from the reply.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }
}
