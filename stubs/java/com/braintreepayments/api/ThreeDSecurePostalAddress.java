/*
 * Stand-in for the Braintree SDK's ThreeDSecurePostalAddress (billing service, see README).
 */
package com.braintreepayments.api;

/**
 * Values set here cannot be read back in this stub, unlike the Braintree class, which offers a
 * getter for each field.
 */
public class ThreeDSecurePostalAddress {
    private String surname;
    private String phoneNumber;
    private String streetAddress;
    private String extendedAddress;
    private String locality;
    private String region;
    private String postalCode;
    private String countryCodeAlpha2;

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setExtendedAddress(String extendedAddress) {
        this.extendedAddress = extendedAddress;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountryCodeAlpha2(String countryCodeAlpha2) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
    }
}
