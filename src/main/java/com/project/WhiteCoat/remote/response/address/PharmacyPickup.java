/*
 * Carries a pharmacy pickup's name, address, collection time and whether collection instructions
 * exist, read by Gson from snake_case keys.
 */
package com.project.WhiteCoat.remote.response.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PharmacyPickup implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Kept as the raw string from the reply; nothing here parses it or converts it to local time.
     */
    @Expose
    @SerializedName("collection_date_time_utc")
    private String collectionDateTimeUtc;
    @Expose
    @SerializedName("has_collection_instruction")
    private boolean hasCollectionInstruction;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCollectionDateTimeUtc() {
        return collectionDateTimeUtc;
    }

    public boolean isHasCollectionInstruction() {
        return hasCollectionInstruction;
    }
}
