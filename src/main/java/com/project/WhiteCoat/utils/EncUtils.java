package com.project.WhiteCoat.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests as lowercase hex, compared against the hashes the server returns.
 */
public class EncUtils {

    private EncUtils() {
    }

    /**
     * Lowercase hex SHA-256 (64 characters) of the UTF-8 bytes of value; a null value hashes as "".
     */
    public static String encSha256(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The hash sent with an SMS one-time-password request instead of the phone number itself.
     */
    public static String sha256Otp(String phone) {
        return encSha256(phone);
    }
}
