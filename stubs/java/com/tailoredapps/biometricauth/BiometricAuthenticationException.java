/*
 * Stand-in for com.tailoredapps.biometricauth.BiometricAuthenticationException (see
 * BiometricAuth): the prompt ended with an error; getErrorMessageId() is the system's error id
 * (a BiometricPrompt.ERROR_* value).
 */
package com.tailoredapps.biometricauth;

public class BiometricAuthenticationException extends Exception {

    private final int errorMessageId;

    public BiometricAuthenticationException(int errorMessageId, CharSequence errorString) {
        super(errorString == null ? null : errorString.toString());
        this.errorMessageId = errorMessageId;
    }

    public int getErrorMessageId() {
        return errorMessageId;
    }
}
