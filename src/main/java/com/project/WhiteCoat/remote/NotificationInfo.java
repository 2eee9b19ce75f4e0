/*
 * Holds one notification, built in one of three ways: from JSON through Gson, from a raw key-value
 * push payload, or from a PushNotification. Besides the server-supplied fields, it keeps local
 * state (selected, opened by user, check flag, jump URL) that has no SerializedName. The map
 * constructor parses each value by hand and stops silently at the first failure, so it can leave a
 * partly filled object.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.utils.ConvertUtils;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;
import java.util.Map;

public class NotificationInfo implements Serializable {
    private int notiID;
    @SerializedName("type")
    private int type;
    @SerializedName("key_id")
    private String keyID;
    @SerializedName("message")
    private String message;
    /**
     * Filled from the "collapse_key" key and returned by getStatus.
     */
    @SerializedName("collapse_key")
    private String status;

    @SerializedName("push_id")
    private String pushId;
    @SerializedName("profile_id")
    private String profileId;
    @SerializedName("child_id")
    private String childId;
    @SerializedName("select_profile_mw")
    private String selectProfileMv;
    @SerializedName("is_child")
    private boolean isChild;
    @SerializedName("service_type")
    private int serviceType;
    @SerializedName("url")
    private String url;
    @SerializedName("memberId")
    private String memberId;
    @SerializedName("activityid")
    private String activityid;
    @SerializedName("pushtype")
    private String pushtype;
    /**
     * These have no SerializedName; code sets them through setters, and the map constructor also
     * fills checkFlag and jumpUrl.
     */
    private boolean checkFlag;
    private String jumpUrl;
    private boolean isSelected;
    private boolean isOpenByUser;
    public NotificationInfo() {
    }

    /**
     * Fields are filled in the order written. Any exception, such as a non-numeric "type" or a
     * value that is not a String, stops the rest and is swallowed. With "type" set to "abc",
     * parseInt throws first and every field keeps its default.
     */
    public NotificationInfo(Map data) {
        try {
            type = Integer.parseInt((String) data.get("type"));
            // parseBoolean gives true only for "true" in any letter case; a missing key gives null
            // and so false.
            isChild = Boolean.parseBoolean((String) data.get("is_child"));
            keyID = (String) data.get("key_id");
            message = (String) data.get("message");
            status = (String) data.get("collapse_key");
            pushId = (String) data.get("push_id");
            profileId = (String) data.get("profile_id");
            childId = (String) data.get("child_id");
            selectProfileMv = (String) data.get("select_profile_mw");
            serviceType = ConvertUtils.getInstance().convertStringToInt((String) data.get("service_type"));
            // Adding "" turns a missing entry into the four-letter text "null". So once this
            // constructor reaches them, url, memberId, activityid, pushtype and jumpUrl are never
            // null.
            url = data.get("url") + "";
            memberId = data.get("memberId") + "";
            activityid = data.get("activityid") + "";
            pushtype = data.get("pushtype") + "";
            checkFlag = Boolean.parseBoolean((String) data.get("checkFlag"));
            jumpUrl = data.get("jumpUrl") + "";

        } catch (Exception e) {
        }
    }

    /**
     * Copies only the message, booking id, push type, child flag and service type; the other
     * fields stay at their defaults.
     */
    public NotificationInfo(PushNotification noti) {
        message = noti.getMessage();
        keyID = noti.getBookingId();
        type = noti.getPushType();
        isChild = noti.isChild();
        serviceType = noti.getServiceType();
        // A non-empty lab id replaces the booking id in keyID, so keyID holds the lab id when both
        // exist.
        if (Utility.isNotEmpty(noti.getLabId())) {
            keyID = noti.getLabId();
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotiID() {
        return notiID;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOpenByUser() {
        return isOpenByUser;
    }

    public void setOpenByUser(boolean openByUser) {
        isOpenByUser = openByUser;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getPushId() {
        return pushId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getChildId() {
        return childId;
    }

    public String getSelectProfileMv() {
        return selectProfileMv;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
