package com.qihoo360.accounts.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the qihoo360account.sig file of a package that offers the account service: an
 * SHA1withRSA signature, made with the key pair whose public half is PUBLIC_KEY (X.509, Base64),
 * over the SHA-1 digest of the file's header fields and the package's signing certificate.
 */
public final class SignatureUtils {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDVHZr58oDzTLiip5mdgNQwt8KD5JF8Odq4"
            + "x3r2d/XROpfdKsMASDxvxNQ3GF5s4OHFwz8dIi3k8chA0ggsnTyWFyeCVFtgrcNdIWDAJ4iv9aVXIpRZApBJJndZ2H9K00jUiP"
            + "uedkabinkFrw+m0lmOqasd4z0KE8hTtbY00QNTgwIDAQAB";

    private SignatureUtils() {
    }

    /** SHA-1 of the UTF-8 bytes. */
    public static byte[] digest2(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static boolean verifySignature(String publicKey, byte[] data, byte[] signature)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initVerify(key);
        s.update(data);
        return s.verify(signature);
    }
}
