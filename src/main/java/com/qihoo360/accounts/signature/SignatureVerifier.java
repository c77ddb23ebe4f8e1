/*
 * Reads a binary record from the qihoo360account.sig asset of another installed package. It checks
 * that record against a key built from the record's own fields and the package's first signing
 * signature. verifySignature drives the flow: it fetches the signatures, opens the asset through a
 * package context, and parses it with readSignatureFile. It then builds the key with buildSignKey,
 * digests it, and verifies the stored bytes with SignatureUtils. Parsed fields stay in instance
 * state, and getFlags exposes them.
 */
package com.qihoo360.accounts.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.qihoo360.accounts.util.PackageSignatures;
import com.qihoo360.accounts.util.SignatureUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * A parser to derive information from qihoo360account.sig file inside APK.
 */
public class SignatureVerifier {
    private static final String PARSER_TAG = "ACCOUNT.SignatureParser";

    private static final String DEBUG_CERT_SUFFIX = "55AA55AADEBUGCERTIFICATEAA55AA55";

    private final String packageName;

    public SignatureVerifier(String packageName) {
        this.packageName = packageName;
    }

    /**
     * These fields are filled by readSignatureFile and read by buildSignKey, so a key only makes
     * sense after a successful parse.
     */
    private int appVersion;
    private int minSdk;
    private int signatureType;
    private String signerName;
    private byte[] signature;

    /**
     * Set only once a whole record has been read. It is null before that, and a later failed read
     * keeps the earlier value.
     */
    private AccountFlags parsed;

    /**
     * Joins the fields in a fixed order with no separators. For example, version 3, minSdk 9, type
     * 1, signer "ab" and "XY" give "391abXY". Any change to the order changes the key for every
     * record.
     */
    private String buildSignKey(String str) {
        StringBuffer sb = new StringBuffer();
        sb.append(appVersion);
        sb.append(minSdk);
        sb.append(signatureType);
        sb.append(signerName);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Record layout: three big-endian ints, then a modified-UTF-8 string with a two-byte length,
     * then an int length and that many signature bytes. A stream that ends early raises
     * EOFException.
     */
    private void readSignatureFile(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        appVersion = dis.readInt();
        minSdk = dis.readInt();
        signatureType = dis.readInt();
        signerName = dis.readUTF();

        int length = dis.readInt();
        // A negative length, or one beyond the bytes available, is rejected before any array is
        // allocated.
        if (length < 0 || length > dis.available()) {
            throw new IOException("Invalid signature length: " + length);
        }
        signature = new byte[length];
        dis.readFully(signature);

        // minSdk becomes the flags mask, signatureType the level and signerName the tag. The hash
        // comes from the package name, not from the file.
        parsed = new AccountFlags(packageName.hashCode(), minSdk, signatureType, signerName);
    }

    /**
     * Verifies the loaded signature against the key built with the debug certificate suffix.
     */
    private boolean verifyDebugCert() {
        boolean result = false;
        try {
            String sKey = buildSignKey(DEBUG_CERT_SUFFIX);
            byte[] sKeyData = SignatureUtils.digest2(sKey);

            result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, sKeyData, signature);
        } catch (Exception ignored) {
        }

        return result;
    }

    private boolean verifyFromPackageContext(Context context) {
        boolean result = false;
        try {
            int mode = Context.CONTEXT_IGNORE_SECURITY;

            final Context pkgContext;
            pkgContext = context.createPackageContext(packageName, mode);

            final Resources resources;
            resources = pkgContext.getResources();

            // read the sig file from assets
            InputStream inputStream = resources.getAssets().open("qihoo360account.sig");
            readSignatureFile(inputStream);

            // verify the signature file
            String sKey = buildSignKey(DEBUG_CERT_SUFFIX);
            byte[] sKeyData = SignatureUtils.digest2(sKey);

            result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, sKeyData, signature);
        } catch (Exception ignored) {
        }

        return result;
    }

    private byte[] getSignature() {
        return signature;
    }

    /**
     * Null before any read. After a read it returns the parsed values even when verifySignature
     * returned false.
     */
    public final AccountFlags getFlags() {
        return parsed;
    }

    public final boolean verifySignature(Context context) {
        boolean result = false;
        try {
            String[] pkgSignatures = PackageSignatures.getSignatures(context, packageName);

            // A null or empty signature list skips the asset entirely, and the method returns
            // false.
            if (pkgSignatures != null && pkgSignatures.length > 0) {
                Context pkgContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

                Resources resources = pkgContext.getResources();

                // read the sig file from assets
                try (InputStream inputStream = resources.getAssets().open("qihoo360account.sig")) {
                    readSignatureFile(inputStream);
                }

                // verify the signature file
                String sKey = buildSignKey(pkgSignatures[0]);
                byte[] sKeyData = SignatureUtils.digest2(sKey);

                result = SignatureUtils.verifySignature(SignatureUtils.PUBLIC_KEY, sKeyData, signature);
            }
        } catch (PackageManager.NameNotFoundException | IOException | InvalidKeyException | NoSuchAlgorithmException
                | InvalidKeySpecException | SignatureException ignored) {
        }

        // Stays false when a listed exception was caught, such as a package that is not installed
        // or a missing asset. Exceptions not listed propagate to the caller.
        return result;
    }
}
