/*
 * Both public methods read certificates through signatures(), which turns a failed lookup or an
 * empty array into null. They return one string per certificate, in the package manager's order.
 * getPublicKeys keeps going when a single certificate fails to parse.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * A package's signing certificates, as Signature.toCharsString() strings, and their public keys
 * (Base64 of the X.509 encoding). Null when the package is unknown or unsigned.
 */
public final class PackageSignatures {
    private PackageSignatures() {
    }

    private static Signature[] signatures(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // An empty array counts as none, so callers get null rather than a zero-length result.
            return info.signatures != null && info.signatures.length > 0 ? info.signatures : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getSignatures(Context context, String packageName) {
        Signature[] sigs = signatures(context, packageName);
        if (sigs == null) {
            return null;
        }
        String[] out = new String[sigs.length];
        for (int i = 0; i < sigs.length; i++) {
            // toCharsString writes the certificate's encoded bytes as hex text.
            out[i] = sigs[i].toCharsString();
        }
        return out;
    }

    public static String[] getPublicKeys(Context context, String packageName) {
        Signature[] sigs = signatures(context, packageName);
        if (sigs == null) {
            return null;
        }
        String[] out = new String[sigs.length];
        for (int i = 0; i < sigs.length; i++) {
            try {
                // A failed parse affects only this entry; the other entries still get their keys.
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(sigs[i].toByteArray()));
                // The key's standard encoded form, in Base64 without line breaks.
                out[i] = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
            } catch (Exception e) {
                // Not an X.509 certificate: its digest stands for the key.
                out[i] = HashUtil.md5(sigs[i].toByteArray());
            }
        }
        return out;
    }
}
