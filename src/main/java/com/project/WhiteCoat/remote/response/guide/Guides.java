/*
 * Gson model for one guide entry, read-only after parsing. It carries the entry's own id and
 * parent id, a content string, a status flag, a nested GuideDetail, a list of GuideItem children
 * and the profile type ids it applies to.
 */
package com.project.WhiteCoat.remote.response.guide;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Guides {
    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public boolean isStatus() {
        return status;
    }

    public GuideDetail getGuide() {
        return guide;
    }

    public List<GuideItem> getChild() {
        return child;
    }

    public List<Integer> getProfileTypeId() {
        return profileTypeId;
    }

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("parent_id")
    private String parentId;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("guide")
    private GuideDetail guide;

    /**
     * Holds GuideItem objects rather than Guides. Like profileTypeId, it stays null when the JSON
     * omits the key.
     */
    @Expose
    @SerializedName("child")
    private List<GuideItem> child;

    @Expose
    @SerializedName("profile_type_id")
    private List<Integer> profileTypeId;
}
