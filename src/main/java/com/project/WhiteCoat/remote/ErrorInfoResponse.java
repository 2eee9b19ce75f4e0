package com.project.WhiteCoat.remote;

/**
 * A failed log-in as read by ParserHelper.parseLoginError: the code from "error", the message and,
 * for an account that is not activated, its details.
 */
public class ErrorInfoResponse {
    private int error;
    private String message;
    private ErrorInfoDetail errorInfoDetail;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorInfoDetail getErrorInfoDetail() {
        return errorInfoDetail;
    }

    public void setErrorInfoDetail(ErrorInfoDetail errorInfoDetail) {
        this.errorInfoDetail = errorInfoDetail;
    }
}
