package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The PHQ questionnaire of a booking. The same shape goes back to the server with the picked
 * choice of each question.
 */
public class MentalHealthPhqfResponse implements Serializable {
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("details")
    private List<Details> details;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public List<Details> getDetails() {
        return details;
    }

    /**
     * One question with its choices.
     */
    public static class Details implements Serializable {
        @SerializedName("question_name")
        private String questionName;
        @SerializedName("choices")
        private List<Choices> choices;
        @SerializedName("choice")
        private Choices choice;

        public String getQuestionName() {
            return questionName;
        }

        public List<Choices> getChoices() {
            return choices;
        }

        public void setChoice(Choices choice) {
            this.choice = choice;
        }

        /**
         * One answer of a question.
         */
        public static class Choices implements Serializable {
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
