/*
 * Stand-in for com.tailoredapps.biometricauth.BiometricAuth (tailoredapps biometric-auth, not
 * served here). It answers as a device without biometric hardware: authenticate() fails with a
 * BiometricAuthenticationException whose id is BiometricPrompt.ERROR_HW_NOT_PRESENT (12), the
 * error the system prompt gives on such a device. No prompt is shown.
 */
package com.tailoredapps.biometricauth;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Completable;

public interface BiometricAuth {

    /**
     * @param useAndroidXBiometricPrompt kept for the real library's signature; the answer is the
     *                                   same either way
     */
    static BiometricAuth create(FragmentActivity activity, boolean useAndroidXBiometricPrompt) {
        return new NoHardwareBiometricAuth();
    }

    /**
     * Completes when the user is recognised; fails with BiometricAuthenticationException (error id
     * and text as the system gives them) or BiometricAuthenticationCancelledException (the user
     * pressed the negative button).
     */
    Completable authenticate(CharSequence title, CharSequence subtitle, CharSequence description,
                             CharSequence prompt, CharSequence notRecognizedErrorText,
                             CharSequence negativeButtonText);

    final class NoHardwareBiometricAuth implements BiometricAuth {
        @Override
        public Completable authenticate(CharSequence title, CharSequence subtitle, CharSequence description,
                                        CharSequence prompt, CharSequence notRecognizedErrorText,
                                        CharSequence negativeButtonText) {
            return Completable.error(() -> new BiometricAuthenticationException(
                    BiometricPrompt.ERROR_HW_NOT_PRESENT, "Biometric hardware not present"));
        }
    }
}
