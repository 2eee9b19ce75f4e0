/*
 * Gson model for one push notification, covering its message, timing, booking or lab link, read
 * state, display flags and redirect target. Most values come straight from JSON. Setters can also
 * change the read state, object params, CTA destination and news route users after parsing. Two
 * getters adjust what they return: a missing service type becomes -1, and image tags in the
 * content are widened.
 */
package com.project.WhiteCoat.remote.response.notification;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushNotification {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("booking_id")
    private String bookingId;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("push_on")
    private String pushOn;

    @Expose
    @SerializedName("is_child")
    private boolean isChild;

    @Expose
    @SerializedName("lab_id")
    private String labId;

    @Expose
    @SerializedName("is_read")
    private boolean isRead;

    @Expose
    @SerializedName("push_type")
    private int pushType;

    /**
     * Boxed so that a missing or null service_type stays null instead of becoming 0, which
     * getServiceType then turns into -1.
     */
    @Expose
    @SerializedName("service_type")
    private Integer serviceType;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("start_from")
    private String startFrom;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("photo")
    private String photo;

    @Expose
    @SerializedName("is_show_content")
    private boolean isShowContent;

    @Expose
    @SerializedName("is_show_proceed")
    private boolean isShowProceed;

    @Expose
    @SerializedName("url_redirect")
    private String urlRedirect;

    @Expose
    @SerializedName("object_id")
    private String objectId;

    @SerializedName("objectParams")
    private String objectParams;

    @SerializedName("profile_id")
    private String profileId;

    @SerializedName("child_id")
    private String childId;

    @SerializedName("select_profile_mw")
    private String selectProfileMv;
    private String ctaDestination;

    private String newsRouteUsers;


    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPushOn() {
        return pushOn;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getBookingId() {
        return bookingId;
    }

    public int getPushType() {
        return pushType;
    }

    /**
     * Marks the notification read only in this object; nothing here sends the change anywhere
     * else.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public int getServiceType() {
        return serviceType == null ? -1 : serviceType;
    }

    public boolean isChild() {
        return isChild;
    }

    public String getLabId() {
        return labId;
    }

    /**
     * Returns "" for null or empty content. Otherwise replaceAll adds a width attribute to every
     * image tag, so "<p><img src='a'>" becomes "<p><img width='100%' src='a'>". The match is
     * case-sensitive, so "<IMG" is left unchanged.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content))
            return content.replaceAll("<img", "<img width='100%'");

        return "";

    }

    public String getTitle() {
        return title;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public boolean isShowProceed() {
        return isShowProceed;
    }

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public String getObjectId() {
        return objectId;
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

    public String getObjectParams() {
        return objectParams;
    }

    public void setObjectParams(String objectParams) {
        this.objectParams = objectParams;
    }


    public String getCtaDestination() {
        return ctaDestination;
    }

    public void setCtaDestination(String ctaDestination) {
        this.ctaDestination = ctaDestination;
    }

    public String getNewsRouteUsers() {
        return newsRouteUsers;
    }

    public void setNewsRouteUsers(String newsRouteUsers) {
        this.newsRouteUsers = newsRouteUsers;
    }
}
