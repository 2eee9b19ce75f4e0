package com.project.WhiteCoat.remote.response.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;

import java.util.List;

/**
 * One page of the doctor list. The consultation fees are display texts, one for doctors in
 * Singapore and one for doctors in Indonesia. The list is null when the key is missing.
 */
public class DoctorInfoResponse {
    @Expose
    @SerializedName("doctors")
    private List<DoctorInfo> doctors;
    @Expose
    @SerializedName("consult_fee_doctor_singapore")
    private String consultFeeDoctorSingapore;
    @Expose
    @SerializedName("consult_fee_doctor_indonesia")
    private String consultFeeDoctorIndonesia;

    public List<DoctorInfo> getDoctors() {
        return doctors;
    }

    public String getConsultFeeDoctorSingapore() {
        return consultFeeDoctorSingapore;
    }

    public String getConsultFeeDoctorIndonesia() {
        return consultFeeDoctorIndonesia;
    }
}
