/*
 * Holds a doctor's profile, availability, queue and fee data from a response. It is parsed by Gson
 * and can also be built locally through two constructors: one sets only the id, the other the id,
 * names and photo. Many fields have both getters and setters, so screens can change a parsed
 * object in place. getFullName runs the stored first and last names through AesEncrypt.decrypt
 * before joining them, so those fields are expected to hold encrypted text. The four list
 * formatters each join one list's names into a single string, and toJson writes the object with a
 * fresh Gson, returning an empty string if that throws.
 */
package com.project.WhiteCoat.remote.response.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.AesEncrypt;
import com.project.WhiteCoat.utils.Utility;

import java.io.Serializable;
import java.util.List;

public class DoctorInfo implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("license_no")
    @Expose
    private String licenseNo;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("total_consulation")
    @Expose
    private int totalConsulation;
    @SerializedName("professional")
    @Expose
    private String professional;
    @SerializedName("years_of_practice")
    @Expose
    private String yearsOfPractice;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("no_time_of_visit")
    @Expose
    private int noTimeOfVisit;
    @SerializedName("time_waiting")
    @Expose
    private String timeWaiting;
    @SerializedName("awards")
    @Expose
    private List<Awards> awards = null;
    @SerializedName("educations")
    @Expose
    private List<Education> educations = null;
    @SerializedName("certifications")
    @Expose
    private List<Certification> certifications = null;
    @SerializedName("languages")
    @Expose
    private List<Language> languages = null;
    @SerializedName("have_one_doctor")
    @Expose
    private boolean haveOneDoctor;
    @SerializedName("online_status")
    @Expose
    private boolean onlineStatus;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("estimated_time_text")
    @Expose
    private String estimatedTimeText;
    @SerializedName("signature_photo")
    @Expose
    private String signaturePhoto;
    @SerializedName("consult_fee")
    @Expose
    private List<ConsultFee> consultFee = null;
    @SerializedName("is_allow_booking")
    @Expose
    private boolean isAllowBooking;
    @SerializedName("next_available")
    @Expose
    private String nextAvailable;
    @SerializedName("est_no_of_patients")
    @Expose
    private int estNoOfPatients;
    @SerializedName("no_of_patient_in_queue")
    @Expose
    private int noOfPatientInQueue;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("is_on_consult_appointment")
    @Expose
    private boolean isOnConsultAppointment;
    @SerializedName("doctor_type")
    @Expose
    private String doctorType;
    /**
     * Read-only after parsing: unlike most flags here it has no setter.
     */
    @SerializedName("is_show_patient_in_queue")
    @Expose
    private boolean isShowPatientInQueue;
    @SerializedName("is_utilise_WCAppt")
    @Expose
    private boolean isUtiliseWCAppt;

    @SerializedName("is_corporate_benefit_applied")
    @Expose
    private boolean isCorporateBenefitApplied;

    /**
     * Keeps the JSON key's underscore form in its field and accessor names.
     */
    @SerializedName("consult_fee_from")
    @Expose
    private String consult_fee_from;

    /**
     * Nested object from the response; null when the key is absent, and replaceable through its
     * setter.
     */
    @SerializedName("member_benefit_profile")
    @Expose
    private MemberBenefitProfile memberBenefitProfile;

    public int totalPage;

    /**
     * Sets only the id; every other field stays null, false or 0 until a setter fills it.
     */
    public DoctorInfo(String doctorId) {
        this.id = doctorId;
    }

    /**
     * Sets only identity and display fields; getFullName later decrypts whatever names are passed
     * here.
     */
    public DoctorInfo(String id, String firstName, String lastName, String profilePhoto) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePhoto = profilePhoto;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public int getTotalConsulation() {
        return totalConsulation;
    }

    public String getProfessional() {
        return professional;
    }

    public String getYearsOfPractice() {
        return yearsOfPractice;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getNoTimeOfVisit() {
        return noTimeOfVisit;
    }

    public String getTimeWaiting() {
        return timeWaiting;
    }

    public List<Awards> getAwards() {
        return awards;
    }

    public List<Education> getEducations() {
        return educations;
    }

    public List<Certification> getCertifications() {
        return certifications;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public boolean isHaveOneDoctor() {
        return haveOneDoctor;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * A null text becomes "", so it can be shown without a check.
     */
    public String getEstimatedTimeText() {
        return estimatedTimeText == null ? "" : estimatedTimeText;
    }

    public List<ConsultFee> getConsultFee() {
        return consultFee;
    }

    public boolean isAllowBooking() {
        return isAllowBooking;
    }

    public String getNextAvailable() {
        return nextAvailable;
    }

    public int getEstNoOfPatients() {
        return estNoOfPatients;
    }

    public int getNoOfPatientInQueue() {
        return noOfPatientInQueue;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Decrypts both names first, then joins them with one space. If the decrypted last name is
     * null or empty, only the first name is returned. Example: decrypted "A" and "B" give "A B",
     * while "A" and "" give "A".
     */
    public String getFullName() {
        String firstName = AesEncrypt.decrypt(this.firstName);
        String lastName = AesEncrypt.decrypt(this.lastName);
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        } else {
            return firstName + " " + lastName;
        }
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }

    public boolean isOnConsultAppointment() {
        return isOnConsultAppointment;
    }

    public String getTimezone() {
        return timezone;
    }

    public String toJson() {
        try {
            return new Gson().toJson(this);
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Joins award names with one newline between them, e.g. awards X and Y give "X\nY". Returns ""
     * when Utility.isNotEmpty rejects the list.
     */
    public String getAwardValues() {
        String result = "";
        if (Utility.isNotEmpty(awards)) {
            int size = awards.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                // The newline goes before every name except the first, so no trailing separator is
                // left to trim, unlike CdmpPackage's builders.
                if (i != 0) stringBuffer.append("\n");
                stringBuffer.append(awards.get(i).getName());
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Same joining as getAwardValues over certifications: names separated by newlines, and "" when
     * Utility.isNotEmpty rejects the list.
     */
    public String getCertificateValues() {
        String result = "";
        if (Utility.isNotEmpty(certifications)) {
            int size = certifications.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                if (i != 0) stringBuffer.append("\n");
                stringBuffer.append(certifications.get(i).getName());
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Same joining as getAwardValues but with the caller's separator, e.g. languages L1 and L2
     * with ", " give "L1, L2"; a null separator is appended as the text "null".
     */
    public String getLanguagesSpokenValues(String separate) {
        String result = "";
        if (Utility.isNotEmpty(languages)) {
            int size = languages.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                if (i != 0) stringBuffer.append(separate);
                stringBuffer.append(languages.get(i).getLanguage());
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Joins education names with newlines between them, and returns "" when Utility.isNotEmpty
     * rejects the list.
     */
    public String getEducationValues() {
        String result = "";
        if (Utility.isNotEmpty(educations)) {
            int size = educations.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                if (i != 0) stringBuffer.append("\n");
                stringBuffer.append(educations.get(i).getName());
            }
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Returns "" for a null type, so callers can compare it without a null check.
     */
    public String getDoctorType() {
        return doctorType == null ? "" : doctorType;
    }

    public boolean isUtiliseWCAppt() {
        return isUtiliseWCAppt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTotalConsulation(int totalConsulation) {
        this.totalConsulation = totalConsulation;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setYearsOfPractice(String yearsOfPractice) {
        this.yearsOfPractice = yearsOfPractice;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setNoTimeOfVisit(int noTimeOfVisit) {
        this.noTimeOfVisit = noTimeOfVisit;
    }

    public void setTimeWaiting(String timeWaiting) {
        this.timeWaiting = timeWaiting;
    }

    public void setAwards(List<Awards> awards) {
        this.awards = awards;
    }

    public void setEducations(List<Education> educations) {
        this.educations = educations;
    }

    public void setCertifications(List<Certification> certifications) {
        this.certifications = certifications;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setHaveOneDoctor(boolean haveOneDoctor) {
        this.haveOneDoctor = haveOneDoctor;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEstimatedTimeText(String estimatedTimeText) {
        this.estimatedTimeText = estimatedTimeText;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public void setConsultFee(List<ConsultFee> consultFee) {
        this.consultFee = consultFee;
    }

    /**
     * These boolean setters drop the "is" prefix from their names, e.g. setAllowBooking writes
     * isAllowBooking.
     */
    public void setAllowBooking(boolean allowBooking) {
        isAllowBooking = allowBooking;
    }

    public void setNextAvailable(String nextAvailable) {
        this.nextAvailable = nextAvailable;
    }

    public void setEstNoOfPatients(int estNoOfPatients) {
        this.estNoOfPatients = estNoOfPatients;
    }

    public void setNoOfPatientInQueue(int noOfPatientInQueue) {
        this.noOfPatientInQueue = noOfPatientInQueue;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setOnConsultAppointment(boolean onConsultAppointment) {
        isOnConsultAppointment = onConsultAppointment;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public void setUtiliseWCAppt(boolean utiliseWCAppt) {
        isUtiliseWCAppt = utiliseWCAppt;
    }

    /**
     * Lets callers record the page count on an object they build or receive, since no JSON key
     * feeds it.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isShowPatientInQueue() {
        return isShowPatientInQueue;
    }

    public boolean isCorporateBenefitApplied() {
        return isCorporateBenefitApplied;
    }

    public void setCorporateBenefitApplied(boolean corporateBenefitApplied) {
        isCorporateBenefitApplied = corporateBenefitApplied;
    }

    public String getConsult_fee_from() {
        return consult_fee_from;
    }

    public void setConsult_fee_from(String consult_fee_from) {
        this.consult_fee_from = consult_fee_from;
    }

    public MemberBenefitProfile getMemberBenefitProfile() {
        return memberBenefitProfile;
    }

    public void setMemberBenefitProfile(MemberBenefitProfile memberBenefitProfile) {
        this.memberBenefitProfile = memberBenefitProfile;
    }
}
