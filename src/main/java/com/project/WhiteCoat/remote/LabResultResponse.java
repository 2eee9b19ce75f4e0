package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the member's lab reports and the number of pages there are.
 */
public class LabResultResponse {
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("laboratories")
    private List<LabResult> laboratories;

    public int getTotalPage() {
        return totalPage;
    }

    public List<LabResult> getLaboratories() {
        return laboratories;
    }
}
