package com.project.WhiteCoat.model;

import com.google.gson.annotations.SerializedName;

/**
 * One dependant of a consult profile. A removed dependant stays in the list but does not count
 * against the limit.
 */
public class DependantItem {
    @SerializedName("is_removed")
    private boolean isRemoved;

    public boolean isRemoved() {
        return isRemoved;
    }
}
