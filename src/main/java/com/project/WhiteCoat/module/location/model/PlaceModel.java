/*
 * A plain serialisable holder filled through setters, with one getter and setter per field and no
 * checks, so any field never set stays null. Implementing Serializable lets it travel as a
 * Serializable extra in an Intent or Bundle.
 */
package com.project.WhiteCoat.module.location.model;

import java.io.Serializable;

/**
 * A place resolved from a position: the address lines, country and postal code, and the
 * coordinates as decimal text.
 */
public class PlaceModel implements Serializable {

    /**
     * The address fields are independent of each other and of the coordinates; nothing here keeps
     * them consistent.
     */
    private String address;
    private String featureAddress;
    private String subAddress;
    private String countryCode;
    private String postalCode;
    private String city;
    private String state;
    /**
     * Coordinates are kept as text. A double such as 1.3521 joined with "" is stored as "1.3521",
     * so using them as coordinates again needs parsing back to a number.
     */
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFeatureAddress() {
        return featureAddress;
    }

    public void setFeatureAddress(String featureAddress) {
        this.featureAddress = featureAddress;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
