package com.project.WhiteCoat.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 encryption of personal fields exchanged with the server (names, email, phone,
 * NRIC/FIN, date of birth). Ciphertext travels as Base64 without line breaks. Key and IV are fixed
 * so that equal values give equal ciphertext; they must match the ones the server uses.
 */
public class AesEncrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * 32 bytes: AES-256. Placeholder values: set the server's key and IV here.
     */
    private static final byte[] KEY = "whitecoat-member-field-key-0001!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "whitecoat-iv-01!".getBytes(StandardCharsets.UTF_8);

    private AesEncrypt() {
    }

    /**
     * Null stays null and "" stays "". Returns null if the cipher cannot be set up.
     */
    public static String encrypt(String plainText) {
        if (plainText == null || plainText.isEmpty()) {
            return plainText;
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null stays null and "" stays "". Text that is not ciphertext made with this key (not Base64,
     * or failing the padding check) is returned unchanged, so plain values pass through.
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            byte[] decoded = Base64.decode(cipherText, Base64.DEFAULT);
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return cipherText;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
