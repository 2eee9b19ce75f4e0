package com.project.WhiteCoat.remote.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's child profiles. Callers cast the list to ArrayList, so it is always one.
 */
public class ChildrenProfile {
    @Expose
    @SerializedName("children")
    private ArrayList<ProfileInfo> children = new ArrayList<>();

    /**
     * Never null; a reply without children gives an empty list.
     */
    public List<ProfileInfo> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }
}
