/*
 * Exception for network failures that carries a message and a public, mutable integer error code;
 * the message-only constructor sets the code to -1.
 */
package com.project.WhiteCoat.remote.model;

public class NetworkException extends Exception {
    public int errorCode;

    public NetworkException(String message) {
        super(message);
        errorCode = -1;
    }

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
