/*
 * A country of the settings list that Gson fills from the JSON, or that the constructor builds
 * from its position, id and name.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country of the settings list, in display order.
 */
public class CountryInfo implements Serializable {
    /**
     * ordering is the place of the country in the list that is shown.
     */
    @SerializedName("ordering")
    private int ordering;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public CountryInfo(int ordering, String id, String name) {
        this.ordering = ordering;
        this.id = id;
        this.name = name;
    }
}
