package com.project.WhiteCoat.model;

/**
 * Filters of the doctor list request: view and order, country of residence, page index and
 * specialisation.
 */
public class SelectDoctorModel {
    private int viewBy;
    private int orderBy;
    private int country;
    private int offset;
    private String specialisationId;
    /**
     * The patient's country of residence, sent only when set (signed-out search of another
     * country); null leaves it out.
     */
    private Integer patientCountryOfResident;

    public SelectDoctorModel(int viewBy, int orderBy) {
        this.viewBy = viewBy;
        this.orderBy = orderBy;
    }

    public int getViewBy() {
        return viewBy;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getSpecialisationId() {
        return specialisationId;
    }

    public void setSpecialisationId(String specialisationId) {
        this.specialisationId = specialisationId;
    }

    public Integer getPatientCountryOfResident() {
        return patientCountryOfResident;
    }

    public void setPatientCountryOfResident(Integer patientCountryOfResident) {
        this.patientCountryOfResident = patientCountryOfResident;
    }
}
