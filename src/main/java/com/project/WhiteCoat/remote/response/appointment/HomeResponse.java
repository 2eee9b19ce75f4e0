/*
 * Wraps the home payload decoded by Gson: an optional appointment, a list of push notifications, a
 * campaign object and an active flag, each read through a getter. Objects whose keys are absent
 * from the JSON stay null.
 */
package com.project.WhiteCoat.remote.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.response.notification.PushNotification;

import java.util.List;

public class HomeResponse {

    @Expose
    @SerializedName("singtel_is_active")
    private boolean singtelIsActive;
    @Expose
    @SerializedName("appointment")
    private AppointmentInfo appointment;
    @Expose
    @SerializedName("home_notification")
    private List<PushNotification> homeNotification;
    @Expose
    @SerializedName("thinkwell_campaign")
    private ThinkWellCampaign thinkWellCampaign;

    /**
     * Not bound to any JSON key, so it stays 0 until setNewsCarouselTimeInSeconds is called.
     */
    private int newsCarouselTimeInSeconds;

    public AppointmentInfo getAppointment() {
        return appointment;
    }

    public List<PushNotification> getHomeNotification() {
        return homeNotification;
    }

    public boolean isSingtelIsActive() {
        return singtelIsActive;
    }

    public ThinkWellCampaign getThinkWellCampaign() {
        return thinkWellCampaign;
    }

    public int getNewsCarouselTimeInSeconds() {
        return newsCarouselTimeInSeconds;
    }

    public void setNewsCarouselTimeInSeconds(int newsCarouselTimeInSeconds) {
        this.newsCarouselTimeInSeconds = newsCarouselTimeInSeconds;
    }
}
