/*
 * Gson-parsed question with an int id, its text and a list of Answer entries, each pairing an int
 * score value with the text shown for it. Both classes are Serializable, so a question and its
 * answers can pass through Java serialization together.
 */
package com.project.WhiteCoat.remote.response.phq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One PHQ-4 question with its answer scale (value 0 to 3, lowest first).
 */
public class PHQQuestionResponse implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("answers")
    private List<Answer> answers;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer implements Serializable {
        @Expose
        @SerializedName("value")
        private int value;

        @Expose
        @SerializedName("text")
        private String text;

        /**
         * No-argument form, kept beside the two-argument one; its fields start at value 0 and text
         * null until filled.
         */
        public Answer() {
        }

        /**
         * Builds an answer in code rather than from JSON. For example, new Answer(3, text) makes
         * the highest point of the scale.
         */
        public Answer(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
