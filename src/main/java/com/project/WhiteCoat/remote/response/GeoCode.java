package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocoding reply for an address: a status ("OK" on success) and the matching places, each with
 * its coordinates.
 */
public class GeoCode {
    @Expose
    @SerializedName("results")
    private List<Result> results = new ArrayList<>();
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Never null; a reply without results gives an empty list.
     */
    public List<Result> getResults() {
        return results == null ? new ArrayList<>() : results;
    }

    public String getStatus() {
        return status;
    }

    public static class Result {
        @Expose
        @SerializedName("geometry")
        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        @Expose
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        @Expose
        @SerializedName("lat")
        public double lat;
        @Expose
        @SerializedName("lng")
        public double lng;
    }
}
