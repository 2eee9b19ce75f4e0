package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * Parameters of a ThinkWell notification: the page to open and the values passed to it. Plain
 * Gson model; the fields bind to keys of the same name.
 */
public class NotificationThinkWell implements Serializable {
    private String url;
    private String memberId;
    private String activityid;
    private String pushtype;

    public String getUrl() {
        return url;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getActivityid() {
        return activityid;
    }

    public String getPushtype() {
        return pushtype;
    }
}
