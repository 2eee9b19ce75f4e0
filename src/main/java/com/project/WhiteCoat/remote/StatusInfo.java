package com.project.WhiteCoat.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a server call: errorCode (0 for success), message and, when there is one, the
 * result. Gson fills it straight from a reply {"errorCode", "message", "data"}; the parsers and
 * NetworkService build it by hand. object holds a parsed model (booking, profile, list...), data
 * the raw "data" value (for example a text such as a hash).
 */
public class StatusInfo {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Object data;

    private transient Object object;
    private transient String bookingId;

    public StatusInfo(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public StatusInfo(int errorCode, String message, Object object) {
        this(errorCode, message);
        this.object = object;
        // a text result (a token, a hash) is also the raw data
        if (object instanceof String) {
            this.data = object;
        }
    }

    /**
     * For replies whose "data" is either a flag or an id: data keeps the flag, bookingId the text.
     */
    public StatusInfo(int errorCode, String message, boolean data, String bookingId) {
        this(errorCode, message);
        this.data = data;
        this.bookingId = bookingId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public Object getData() {
        return data;
    }
}
