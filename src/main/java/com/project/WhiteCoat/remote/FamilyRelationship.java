package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A family relationship of the settings list, offered for emergency contacts.
 */
public class FamilyRelationship implements Serializable {
    @SerializedName("value")
    public String value;
}
