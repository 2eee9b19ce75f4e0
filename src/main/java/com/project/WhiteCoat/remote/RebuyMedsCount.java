package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

/**
 * How many past bookings have medication the member can buy again.
 */
public class RebuyMedsCount {
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
