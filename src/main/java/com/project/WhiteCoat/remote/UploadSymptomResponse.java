package com.project.WhiteCoat.remote;

/**
 * One step of a symptom photo upload: the progress (0 to 1) while sending, then the uploaded
 * photo at the end.
 */
public class UploadSymptomResponse {
    public SymptomPhoto photo;
    public float progress;
}
