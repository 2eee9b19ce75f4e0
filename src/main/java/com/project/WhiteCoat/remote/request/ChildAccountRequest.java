/*
 * Describes a dependant account for Gson serialization. It holds a type id, names, birth date,
 * NRIC/FIN, relationship, gender and seven photo fields, each filled through its own setter.
 * getFullName is the only member that transforms data: it decrypts both stored name parts before
 * joining them.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.utils.AesEncrypt;

import java.io.Serializable;

/**
 * The class implements Serializable and all of its fields are Strings, so instances can be passed
 * around whole with no custom serialization.
 */
public class ChildAccountRequest implements Serializable {
    @SerializedName("type_id")
    String typeId;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("date_of_birth")
    String dateOfBirth;
    @SerializedName("nric_fin")
    String nricFin;
    @SerializedName("relationship")
    String relationship;
    @SerializedName("gender")
    String gender;
    /**
     * The photo fields hold whatever strings the caller sets. Nothing here checks which of them
     * are filled for a given typeId.
     */
    @SerializedName("front_of_general_card_photo")
    String frontOfGenealCardPhoto;
    @SerializedName("back_of_general_card_photo")
    String backOfGenealCardPhoto;
    @SerializedName("front_identification_card_photo")
    String frontidentification;
    @SerializedName("back_identification_card_photo")
    String backIdentification;
    @SerializedName("passport_photo")
    String passportPhoto;
    @SerializedName("birth_certificate_photo")
    String birthCertificatePhoto;
    @SerializedName("child_photo")
    String childPhoto;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrontidentification(String frontidentification) {
        this.frontidentification = frontidentification;
    }

    public void setBackIdentification(String backIdentification) {
        this.backIdentification = backIdentification;
    }

    public void setPassportPhoto(String passportPhoto) {
        this.passportPhoto = passportPhoto;
    }

    public void setBirthCertificatePhoto(String birthCertificatePhoto) {
        this.birthCertificatePhoto = birthCertificatePhoto;
    }

    public void setChildPhoto(String childPhoto) {
        this.childPhoto = childPhoto;
    }

    public String getFirstName() {
        return firstName;
    }
    /**
     * firstName and lastName are each passed through AesEncrypt.decrypt and joined with one space,
     * so both must hold text in the form that helper decrypts. getFirstName and getLastName return
     * that stored form unchanged.
     */
    public String getFullName(){
        return AesEncrypt.decrypt(firstName)+" "+AesEncrypt.decrypt(lastName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    /**
     * Gender and relationship are free strings, and no values are checked in this class.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The date of birth is kept as a plain string in whatever format the caller supplies, and no
     * parsing happens here.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setNricFin(String nricFin) {
        this.nricFin = nricFin;
    }

    public void setFrontOfGenealCardPhoto(String frontOfGenealCardPhoto) {
        this.frontOfGenealCardPhoto = frontOfGenealCardPhoto;
    }

    public void setBackOfGenealCardPhoto(String backOfGenealCardPhoto) {
        this.backOfGenealCardPhoto = backOfGenealCardPhoto;
    }

    public String getNricFin() {
        return nricFin;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getTypeId() {
        return typeId;
    }
}
