/*
 * Gson body pairing a service type with a list of answers. The nested Answer class shapes one list
 * entry as a question id and an integer value.
 */
package com.project.WhiteCoat.remote.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's PHQ-4 answers: per question its id and the chosen answer's value.
 */
public class SubmitPHQRequest {
    @SerializedName("service_type")
    int serviceType;
    /**
     * Each entry serializes as an object with "question_id" and "value" keys.
     */
    @SerializedName("answers")
    List<Answer> answers;

    public SubmitPHQRequest(int serviceType, List<Answer> answers) {
        this.serviceType = serviceType;
        this.answers = answers;
    }

    public int getServiceType() {
        return serviceType;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer {
        @SerializedName("question_id")
        int questionId;
        @SerializedName("value")
        int value;

        public Answer(int questionId, int value) {
            this.questionId = questionId;
            this.value = value;
        }

        /**
         * Only the value has a getter; the question id is written out but not read back here.
         */
        public int getValue() {
            return value;
        }
    }
}
