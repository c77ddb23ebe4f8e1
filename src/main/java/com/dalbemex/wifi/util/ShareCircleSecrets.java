package com.dalbemex.wifi.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * How a share circle's name maps to its hotspot: the SSID is "QFC", the gateway kind digit, "_" and
 * the name (cut to the 32 bytes an SSID holds); the WPA key is derived from the name as the SSID
 * carries it, so members that see the SSID can join without being told the key.
 */
public final class ShareCircleSecrets {
    private static final String SSID_PREFIX = "QFC";
    private static final int SSID_MAX_BYTES = 32;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ShareCircleSecrets() {
    }

    public static String deriveSsid(String name) {
        String ssid = SSID_PREFIX + "1_" + (name == null ? "" : name);
        while (ssid.getBytes(UTF8).length > SSID_MAX_BYTES) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;
    }

    public static String derivePassword(String name) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The name as the SSID carries it, the one a member reads from its scan.
            String carried = deriveSsid(name).substring(SSID_PREFIX.length() + 2);
            byte[] digest = md5.digest((SSID_PREFIX + carried).getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return SSID_PREFIX + "12345678";
        }
    }

    /** Null when the SSID is not a share circle's. */
    public static GatewayInfo parseGateway(String ssid) {
        if (ssid == null) {
            return null;
        }
        String s = ssid.replace("\"", "");
        if (s.length() < SSID_PREFIX.length() + 2 || !s.startsWith(SSID_PREFIX)
                || !Character.isDigit(s.charAt(SSID_PREFIX.length()))
                || s.charAt(SSID_PREFIX.length() + 1) != '_') {
            return null;
        }
        return new GatewayInfo(s.charAt(SSID_PREFIX.length()) - '0', s.substring(SSID_PREFIX.length() + 2));
    }
}
