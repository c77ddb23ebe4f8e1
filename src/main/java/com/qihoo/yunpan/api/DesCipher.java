/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * text; ApiUrlBuilder uses it to carry its joined query string.
 */
package com.qihoo.yunpan.api;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    private final String transformation;

    public DesCipher() {
        transformation = "DES/ECB/PKCS5Padding";
    }

    /**
     * Any failure, such as a key shorter than 8 bytes, is printed and returns an empty string
     * instead of throwing. The flags go straight to Base64.encodeToString.
     */
    public String encrypt(String message, String key, int flags) {
        String encryptmess = "";
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] buf = cipher.doFinal(message.getBytes());
            encryptmess = new String(Base64.encodeToString(buf, flags));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptmess;
    }
}
