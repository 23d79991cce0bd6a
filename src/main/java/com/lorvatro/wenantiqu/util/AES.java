/*
 * One static helper. The UTF-8 bytes of the key text are used as the AES key exactly as they are,
 * with no derivation.
 */
package com.lorvatro.wenantiqu.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /** AES/ECB/PKCS5Padding with a 16-byte key, as Base64 without line breaks; null if it fails. */
    public static String encryptToBase64(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // init refuses a key whose UTF-8 form is not 16, 24 or 32 bytes, and the catch turns
            // that into null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
