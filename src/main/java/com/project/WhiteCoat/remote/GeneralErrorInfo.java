package com.project.WhiteCoat.remote;

import java.io.Serializable;

/**
 * A session-level server error (401, 404 to 409) sent to MainActivity in the "com.whitecoat"
 * broadcast under "data". The first value tells where it came from: 1 for a parsed response body,
 * 0 for an error raised on the client side.
 */
public class GeneralErrorInfo implements Serializable {
    private final int type;
    private final int errorCode;
    private final String message;

    public GeneralErrorInfo(int type, int errorCode, String message) {
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
