package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * One address suggestion of the place search. The place id and text come from the prediction;
 * the other fields are filled when the place is fetched.
 */
public class AddressPredictionInfo implements Serializable {
    private String placeID;
    private String address;
    private String detailAddress;
    private double latitude;
    private double longtitude;

    public String countryCode;
    public String countryName;
    public String state;
    public String city;
    public String postalCode;
    public String featureAddress;
    public String subAddress;

    public AddressPredictionInfo(String placeID, String address) {
        this.placeID = placeID;
        this.address = address;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The full suggestion text, the same as getAddress.
     */
    public String getFullText() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }
}
