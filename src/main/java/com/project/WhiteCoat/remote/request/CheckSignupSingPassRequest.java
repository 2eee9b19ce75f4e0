/*
 * Gathers identity data from a MyInfo response, adds the user's phone, country, email and push
 * token, and flattens it all into a string map for a signup check. The constructor converts the
 * date of birth and the sex into the forms the map sends. getParams reads the device type at the
 * moment it is called.
 */
package com.project.WhiteCoat.remote.request;

import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CheckSignupSingPassRequest implements Serializable {
    String uuid;
    String nric;
    String mobileno;
    int countryId;
    String email;
    String name;
    String dob;
    String gender;
    String nationality;
    String pushToken;

    /**
     * myInfoResponse and its sex value must be non-null, because getSex() is dereferenced
     * directly.
     */
    public CheckSignupSingPassRequest(MyInfoResponse myInfoResponse, String mobileno, int countryId, String email, String pushToken) {
        this.uuid = myInfoResponse.getUuid();
        this.nric = myInfoResponse.getNric();
        this.name = myInfoResponse.getName();
        this.nationality = myInfoResponse.getNationality();

        this.mobileno = mobileno;
        this.email = email;
        this.countryId = countryId;
        this.pushToken = pushToken;
        // The MyInfo date goes to the helpers with the pattern yyyy-MM-dd for reading and
        // yyyy/MM/dd for output.
        this.dob = Utility.getDateFormat("yyyy/MM/dd", DateTimeUtils.getCalendarFromStringDate(myInfoResponse.getDob(),"yyyy-MM-dd"));
        // Sex maps case-insensitively to a string code. M or m becomes "1", F or f becomes "0",
        // and anything else, including an empty string, becomes "-1".
        if (myInfoResponse.getSex().equalsIgnoreCase("M")) {
            gender = "1";
        } else if (myInfoResponse.getSex().equalsIgnoreCase("F")) {
            gender = "0";
        } else {
            gender = "-1";
        }

    }
    public Map<String, String> getParams() {
        Map<String, String> m = new HashMap<>();
        m.put("uuid", uuid);
        m.put("nric", nric);
        m.put("mobileno", mobileno);
        // Every value in the map is a String, so the integer country id is converted by
        // concatenation; for example, 5 becomes "5".
        m.put("country_id", countryId + "");
        m.put("email", email);
        m.put("name", name);
        m.put("dob", dob);
        m.put("gender", gender);
        m.put("nationality", nationality);
        // The device type is fetched from the SharedManager singleton on each call rather than
        // stored, so it is not part of the Serializable state.
        m.put("device_type", SharedManager.getInstance().getDeviceType());
        m.put("push_notification_token", pushToken);
        return m;
    }

    public String getNric() {
        return nric;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    /**
     * Setters only replace fields. getParams picks up the new values the next time it is called.
     */
    public void setNric(String nric) {
        this.nric = nric;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }


}
