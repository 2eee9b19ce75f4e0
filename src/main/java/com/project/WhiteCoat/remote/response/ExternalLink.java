package com.project.WhiteCoat.remote.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Master-data setting for links that leave the app. promptMessage is null when no exit prompt is
 * configured.
 */
public class ExternalLink {
    @Expose
    @SerializedName("prompt_message")
    private PromptContent promptMessage;

    public PromptContent getPromptMessage() {
        return promptMessage;
    }

    public static class PromptContent {
        @Expose
        @SerializedName("content_title")
        private String contentTitle;
        @Expose
        @SerializedName("content_body")
        private String contentBody;

        public String getContentTitle() {
            return contentTitle;
        }

        public String getContentBody() {
            return contentBody;
        }
    }
}
