/*
 * Signup payload for Gson. Setters fill account, contact, residence, newsletter and identity
 * fields, while several fields start with defaults fixed at construction. The same object serves a
 * plain email-and-password signup and one that carries an identity uuid and NRIC/FIN, which the
 * caller adds through setSingpassUuid and setNric.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.SharedManager;

public class RegisterRequest {
    @SerializedName("email")
    String email;
    @SerializedName("password")
    String password;

    @SerializedName("first_name")
    String firstName;
    /**
     * lastName starts as an empty string, so it is sent as "" rather than left out when the caller
     * sets only a first name.
     */
    @SerializedName("last_name")
    String lastName = "";
    @SerializedName("date_of_birth")
    String dateOfBirth;
    @SerializedName("phone")
    String phone;
    /**
     * phoneCountryId and countryOfResidence are primitive ints and default to 0 until their
     * setters run.
     */
    @SerializedName("phone_country_id")
    int phoneCountryId;
    @SerializedName("country_of_residence")
    int countryOfResidence;
    /**
     * countryId is a String with no setter in this class, unlike the two integer country fields
     * beside it.
     */
    @SerializedName("country_id")
    String countryId;
    @SerializedName("nationality")
    String nationality;
    /**
     * newsLetter is a primitive boolean, so it is sent as false unless setNewsLetter(true) is
     * called.
     */
    @SerializedName("news_letter")
    boolean newsLetter;
    @SerializedName("language_code")
    String languageCode;
    @SerializedName("push_notification_token")
    String pushToken;
    /**
     * The device type is read from the SharedManager singleton once, when the object is created,
     * not when it is serialized.
     */
    @SerializedName("device_type")
    String deviceType = SharedManager.getInstance().getDeviceType();

    @SerializedName("singpass_uuid")
    String singpassUuid;
    @SerializedName("nric_fin")
    String nric;
    @SerializedName("gender")
    String gender;
    /**
     * latitude, longitude and state start as empty strings and have no setters in this class.
     */
    @SerializedName("latitude")
    String latitude = "";
    @SerializedName("longitude")
    String longitude = "";
    @SerializedName("state")
    String state = "";
    /**
     * memId also starts empty, and setMemId replaces it.
     */
    @SerializedName("mem_id")
    String memId = "";

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public void setCountryOfResidence(int countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setNewsLetter(boolean newsLetter) {
        this.newsLetter = newsLetter;
    }

    public boolean isNewsLetter() {
        return newsLetter;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSingpassUuid(String singpassUuid) {
        this.singpassUuid = singpassUuid;
    }

    public void setNric(String nric) {
this.nric = nric;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getNric() {
        return nric;
    }

    public String getPhone() {
        return phone;
    }
}
