/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding, using a key made from the given key
 * string's bytes, and returns the ciphertext Base64-encoded by Base64Codec with flag 2. Any
 * failure prints the stack trace and returns an empty string.
 */
package com.qihoo.yunpan.contactbackup;

import com.qihoo.yunpan.util.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesEncryptor {

    private final String transformation = "DES/ECB/PKCS5Padding";

    public static String encrypt(String plainText, String key) {

        String cipherText = "";

        try {
            // DESKeySpec reads only the first 8 bytes of the key, and a key shorter than 8 bytes
            // throws here, which ends in the catch and returns "".
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            cipherText = Base64Codec.encodeToString(cipher.doFinal(plainText.getBytes()), 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cipherText;
    }
}
