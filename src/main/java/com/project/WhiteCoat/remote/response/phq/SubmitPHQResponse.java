package com.project.WhiteCoat.remote.response.phq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The stored PHQ-4 result: its id and the total score of the answers.
 */
public class SubmitPHQResponse implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("total_score")
    private int totalScore;

    public String getId() {
        return id;
    }
}
