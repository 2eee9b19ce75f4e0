/*
 * Gson fills these fields from the advertisement JSON by the keys shown, and only the photo and
 * the transition timing can be read back. Callers pick each image by its photo and time the switch
 * with getTransitionTiming.
 */
package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One advertisement image shown while the patient waits; the images rotate after their
 * transition timing (in seconds).
 */
public class AdvertiseInfo implements Serializable {
    @SerializedName("ordering")
    private int ordering;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("photo")
    private String photo;
    @SerializedName("transition_timing")
    private int transitionTiming;

    /**
     * transitionTiming is not a parameter, so an advertisement built here has a timing of 0 and
     * only a parsed one carries a real value.
     */
    public AdvertiseInfo(int ordering, String title, String description, String photo) {
        this.ordering = ordering;
        this.title = title;
        this.description = description;
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public int getTransitionTiming() {
        return transitionTiming;
    }
}
