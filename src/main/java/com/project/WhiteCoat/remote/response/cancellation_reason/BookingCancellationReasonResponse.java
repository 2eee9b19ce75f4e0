package com.project.WhiteCoat.remote.response.cancellation_reason;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons a member can give for cancelling a consultation.
 */
public class BookingCancellationReasonResponse {
    @Expose
    @SerializedName("reasons")
    private List<Reason> reasons;

    public List<Reason> getReasons() {
        return reasons;
    }

    public static class Reason implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("reason")
        private String reason;

        /**
         * A reason that asks the member to type their own text.
         */
        @Expose
        @SerializedName("is_other")
        private boolean isOther;

        public int getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public boolean isOther() {
            return isOther;
        }
    }
}
