/*
 * Stand-in for com.tailoredapps.biometricauth.BiometricAuthenticationCancelledException (see
 * BiometricAuth): the user closed the prompt with its negative button.
 */
package com.tailoredapps.biometricauth;

public class BiometricAuthenticationCancelledException extends Exception {

    public BiometricAuthenticationCancelledException() {
        super("Biometric authentication cancelled");
    }
}
