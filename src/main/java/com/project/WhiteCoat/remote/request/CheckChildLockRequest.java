/*
 * Gson body carrying one child id under the "child_id" key for the lock check.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

public class CheckChildLockRequest {
    @SerializedName("child_id")
    String childId;

    public CheckChildLockRequest(String childId) {
        this.childId = childId;
    }
}
