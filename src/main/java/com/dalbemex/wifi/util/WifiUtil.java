/*
 * Shared static helpers for the Wi-Fi code, with no state beyond a status table filled once at
 * class load. The int constants give the handler message values, hotspot state codes, secret types
 * and timeouts. buildWifiConfiguration is the main path: it turns an SSID, passkey, secret type
 * and tag into a WifiConfiguration, calling getGatewayPrefix for the "wt" tag and the HTC
 * reflection helpers for other tags on HTC devices. Smaller helpers convert a packed IPv4 int to
 * text, compare SSIDs without quotes, map 2.4 GHz channels to frequencies, and read or set mobile
 * data by reflection on ConnectivityManager's internal service.
 */
package com.dalbemex.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.os.Build;
import android.util.SparseArray;

import com.dalbemex.nearfield.util.Log;
import com.dalbemex.nearfield.util.SDKLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import com.dalbemex.wifi.util.GatewayInfo;
import com.dalbemex.wifi.util.ShareCircleSecrets;
import com.dalbemex.wifi.util.WifiConfigHelper;

public final class WifiUtil {

    /**
     * Handler message values. WifiRSSIChangeReceiver posts the literals 259 and 260, the same
     * values as MSG_259 and MSG_260, so a handler can compare against these names.
     */
    public static final int MSG_258 = 258;
    public static final int MSG_259 = 259;
    public static final int MSG_260 = 260;
    public static final int MSG_262 = 262;
    public static final int MSG_263 = 263;
    public static final int MSG_264 = 264;
    public static final int MSG_266 = 266;
    public static final int MSG_267 = 267;
    public static final int MSG_268 = 268;
    public static final int MSG_270 = 270;
    public static final int MSG_271 = 271;
    public static final int MSG_272 = 272;
    public static final int MSG_513 = 513;
    public static final int MSG_514 = 514;
    public static final int MSG_515 = 515;
    public static final int MSG_516 = 516;
    public static final int MSG_769 = 769;
    public static final int MSG_770 = 770;
    public static final int MSG_771 = 771;
    public static final int MSG_772 = 772;
    public static final int MSG_773 = 773;
    public static final int MSG_774 = 774;
    public static final int MSG_775 = 775;
    public static final int MSG_776 = 776;
    public static final int MSG_1024 = 1024;
    public static final int MSG_1025 = 1025;
    public static final int MSG_1026 = 1026;
    public static final int MSG_1027 = 1027;
    public static final int MSG_1028 = 1028;
    public static final int STATE_DISABLING_CODE = 0;
    public static final int CODE_4114 = 4114;
    public static final int CODE_4115 = 4115;
    public static final int CODE_4116 = 4116;
    public static final int CODE_4117 = 4117;
    public static final int CODE_4118 = 4118;
    public static final int CODE_4119 = 4119;
    public static final int CODE_4120 = 4120;
    public static final int CODE_4121 = 4121;
    public static final int CODE_4128 = 4128;
    public static final int CODE_4129 = 4129;
    public static final int CODE_4130 = 4130;
    public static final int CODE_4131 = 4131;
    public static final int CODE_4132 = 4132;
    public static final int CODE_4133 = 4133;
    public static final int CODE_4134 = 4134;
    public static final int CODE_4135 = 4135;
    public static final int CODE_65536 = 65536;
    public static final int CODE_65537 = 65537;
    public static final int CODE_65792 = 65792;
    public static final int CODE_65793 = 65793;
    public static final int CODE_65794 = 65794;
    public static final int CODE_65808 = 65808;
    public static final int CODE_65809 = 65809;
    public static final int CODE_65810 = 65810;
    public static final int CODE_131072 = 131072;
    public static final int CODE_131073 = 131073;
    public static final int MSG_1029 = 1029;
    public static final int MSG_1030 = 1030;
    public static final int MSG_1031 = 1031;
    public static final int MSG_1032 = 1032;
    /**
     * Several names here repeat values defined elsewhere in this class. STATE_DISABLING_ALT and
     * STATE_DISABLING_CODE are both 0, STATE_DISABLED_ALT and STATE_DISABLED_CODE are both 1, and
     * STATE_ENABLING_ALT equals STATE_ENABLING_CODE. The _10_ALT, _11_ALT, _13_ALT and _14_ALT
     * variants match the plain ones below, so a comparison gives the same result whichever name is
     * used.
     */
    public static final int STATE_DISABLING_ALT = 0;
    public static final int STATE_DISABLING_10_ALT = 10;
    public static final int STATE_DISABLED_ALT = 1;
    public static final int STATE_DISABLED_11_ALT = 11;
    public static final int STATE_ENABLING_ALT = 2;
    public static final int STATE_ENABLING_12 = 12;
    public static final int STATE_ENABLED_3 = 3;
    public static final int STATE_ENABLED_13_ALT = 13;
    public static final int STATE_UNKNOWN_4 = 4;
    public static final int STATE_UNKNOWN_14_ALT = 14;
    public static final int MSG_AP_STATUS_256 = 256;
    public static final int CODE_4097 = 4097;
    public static final int CODE_4098 = 4098;
    public static final int CODE_4099 = 4099;
    public static final int CODE_4100 = 4100;
    public static final int CODE_4101 = 4101;
    public static final int CODE_4102 = 4102;
    public static final int CODE_4103 = 4103;
    public static final int CODE_4104 = 4104;
    public static final int CODE_4105 = 4105;
    public static final int CODE_4112 = 4112;
    public static final int CODE_4113 = 4113;
    public static final int CONNECT_TIMEOUT_15000 = 15000;
    public static final int CONNECT_TIMEOUT_5000 = 5000;
    public static final long DELAY_MILLIS_3000 = 3000;
    public static final int TIMEOUT_30000 = 30000;
    public static final long DELAY_MILLIS_1000 = 1000;
    /**
     * Same value as MSG_AP_STATUS_256, the message WifiApStatusChangeReceiver posts when the
     * hotspot is off. MSG_WIFI_STATE_257 matches what WifiStateChangeReceiver posts when Wi-Fi is
     * off.
     */
    public static final int MSG_AP_STATUS_256_ALT = 256;
    public static final int MSG_WIFI_STATE_257 = 257;
    public static final int SECURITY_MODE_3 = 3;
    public static final int SECURITY_MODE_0 = 0;
    public static final int SECURITY_MODE_1 = 1;
    public static final int SECURITY_MODE_2 = 2;
    public static final int STATE_DISABLED_CODE = 1;
    public static final int STATE_ENABLING_CODE = 2;
    public static final int SECURITY_CODE_8 = 8;
    public static final long SCAN_TIMEOUT_MILLIS = 10000;
    /**
     * buildWifiConfiguration compares its type argument only with SECURITY_TAG_WT; any other
     * string, SECURITY_TAG_AP included, takes its second branch.
     */
    public static final String SECURITY_TAG_WT = "wt";
    public static final String SECURITY_TAG_AP = "ap";

    // AP的共享组，密码类型
    public static final int SECRET_TYPE_OPEN = 17;
    public static final int SECRET_TYPE_WEP = 18;
    /**
     * ApShareCircleInfo.secretType starts at this value. buildWifiConfiguration gives 17, 18 and
     * 19 a branch each and treats any other secret type like 17, with no key.
     */
    public static final int SECRET_TYPE_WPA = 19;

    public static final int KEY_INDEX_1 = 1;
    public static final int KEY_INDEX_2 = 2;
    public static final int KEY_INDEX_3 = 3;
    public static final int KEY_INDEX_4 = 4;
    public static final int KEY_INDEX_5 = 5;
    public static final int KEY_INDEX_6 = 6;
    public static final int KEY_INDEX_7 = 7;
    public static final int KEY_INDEX_9 = 9;
    public static final int STATE_DISABLING_10 = 10;
    public static final int STATE_DISABLED_11 = 11;
    public static final int STATE_ENABLED_13 = 13;
    public static final int STATE_UNKNOWN_14 = 14;
    public static final int ENABLE_TIMEOUT_15 = 15;

    /**
     * Wifi热点的状态
     */
    public static enum WifiApStatus {
        ENABLING, ENABLED, DISABLING, DISABLED, UNKNOWN
    }

    /**
     * Maps each hotspot state code to a WifiApStatus, with two codes per state that differ by 10:
     * 0/10 DISABLING, 1/11 DISABLED, 2/12 ENABLING, 3/13 ENABLED, 4/14 UNKNOWN. SparseArray.get
     * returns null for any other code, so a lookup must handle that case. The entries are added
     * once, in the static block below.
     */
    public static final SparseArray<WifiApStatus> WIFI_AP_STATUS_MAP = new SparseArray<WifiApStatus>();

    static {
        WIFI_AP_STATUS_MAP.put(STATE_DISABLING_CODE, WifiApStatus.DISABLING);
        WIFI_AP_STATUS_MAP.put(STATE_DISABLING_10, WifiApStatus.DISABLING);

        WIFI_AP_STATUS_MAP.put(STATE_DISABLED_ALT, WifiApStatus.DISABLED);
        WIFI_AP_STATUS_MAP.put(STATE_DISABLED_11, WifiApStatus.DISABLED);

        WIFI_AP_STATUS_MAP.put(STATE_ENABLING_ALT, WifiApStatus.ENABLING);
        WIFI_AP_STATUS_MAP.put(STATE_ENABLING_12, WifiApStatus.ENABLING);

        WIFI_AP_STATUS_MAP.put(STATE_ENABLED_3, WifiApStatus.ENABLED);
        WIFI_AP_STATUS_MAP.put(STATE_ENABLED_13, WifiApStatus.ENABLED);

        WIFI_AP_STATUS_MAP.put(STATE_UNKNOWN_4, WifiApStatus.UNKNOWN);
        WIFI_AP_STATUS_MAP.put(STATE_UNKNOWN_14, WifiApStatus.UNKNOWN);
    }

    /**
     * Index i holds the centre frequency in MHz of 2.4 GHz channel i, for i from 1 to 14. Index 0
     * holds 0 so that channel numbers index the list directly. Channels 1 to 13 step by 5 MHz,
     * while 14 sits apart at 2484.
     */
    private static final ArrayList<Integer> CHANNEL_FREQUENCIES = new ArrayList<Integer>(Arrays.asList(0, 2412, 2417,
            2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

    /**
     * 将WIFI网络的整型IP，转换成IPV4的形式
     * @param longIp 代表IP的Long类型的参数。
     * @return 字符串类型的IP。
     */
    public static String longToIpAddress(long longIp) {
        // Stays empty when the address cannot be built, since the exception below is swallowed and
        // this value returned.
        String result = "";
        try {
            InetAddress address = Inet4Address.getByAddress(new byte[] {
                    (byte) (0x00000000000000FF & longIp),
                    (byte) ((0x000000000000FF00 & longIp) >> 8),
                    (byte) ((0x0000000000FF0000 & longIp) >> 16),
                    (byte) ((0xFFFFFFFFFF000000L & longIp) >> 24) });
            result = address.getHostAddress();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据ssid、密码、密码类型和类型标识，生成Wifi配置。
     */
    public static WifiConfiguration buildWifiConfiguration(String ssid, String passkey, int secretType, String type) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // Only a mask stands for the passkey in this log line; the SSID, secret type and tag are
        // logged as given.
        Log.d("-- new interface", "SSID: " + ssid + " - passkey: ****** - secretType: " + secretType
                + " - type: " + type);
        // Clearing the five bitsets first means only the bits set in the branches below end up in
        // the configuration.
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        // type must not be null, since equals is called on it. The "wt" branch wraps the SSID, WEP
        // key and pre-shared key in double quotes itself. The other branch stores them exactly as
        // passed, so there the caller supplies any quoting.
        if (type.equals(SECURITY_TAG_WT)) {
            wifiConfiguration.SSID = "\"" + ssid + "\"";
            if (secretType == SECRET_TYPE_OPEN) {
                // 无密码
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
            } else if (secretType == SECRET_TYPE_WEP) {
                // WEP here uses shared-key authentication with the key in slot 0 and key
                // management NONE. It allows CCMP and TKIP group ciphers besides WEP40 and WEP104,
                // which the other branch's WEP setup does not.
                wifiConfiguration.hiddenSSID = true;
                wifiConfiguration.wepKeys[0] = "\"" + passkey + "\"";
                wifiConfiguration.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.CCMP);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.TKIP);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP40);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP104);
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
            } else if (secretType == SECRET_TYPE_WPA) {
                // Unlike the WPA setup in the other branch, no allowedProtocols bit is set here,
                // so the protocol set stays empty after the clear above.
                wifiConfiguration.preSharedKey = "\"" + passkey + "\"";
                wifiConfiguration.hiddenSSID = true;
                wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            } else {
                // 无密码
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
            }
            // 热点的网关IP需要单独设置
            String prefix = getGatewayPrefix(ssid);
            // getGatewayPrefix yields "DHCP" unless ShareCircleSecrets.parseGateway recognises the
            // SSID with gateway type 1 or 2. Only those SSIDs reach
            // WifiConfigHelper.setGatewayAddress, which receives the prefix text, such as
            // "192.168.43.", not a full address.
            if (!prefix.equals("DHCP")) {
                WifiConfigHelper.setGatewayAddress(wifiConfiguration, prefix);
            }

        } else {
            wifiConfiguration.SSID = ssid;
            // Open network: an empty key in slot 0, transmit key index 0 and key management NONE.
            // On HTC devices the vendor profile is also set to open. Each reflection exception
            // caught below is logged as a warning, and the configuration is still returned.
            if (secretType == SECRET_TYPE_OPEN) {
                // 开放性Wifi，无密码的
                wifiConfiguration.wepKeys[0] = "";
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
                wifiConfiguration.wepTxKeyIndex = 0;
                if (isHtcDevice()) {
                    try {
                        applyHtcOpenProfile(wifiConfiguration);
                    } catch (SecurityException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (NoSuchFieldException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (IllegalArgumentException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (IllegalAccessException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    }
                }
            } else if (secretType == SECRET_TYPE_WEP) {
                // WEP加密类型
                wifiConfiguration.hiddenSSID = true;
                // The WEP key goes into slot 0 as passed, and only WEP40 and WEP104 are allowed as
                // group ciphers.
                wifiConfiguration.wepKeys[0] = passkey;
                wifiConfiguration.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP40);
                wifiConfiguration.allowedGroupCiphers.set(GroupCipher.WEP104);
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
            } else if (secretType == SECRET_TYPE_WPA) {
                // WPA加密类型
                wifiConfiguration.preSharedKey = passkey;
                // The pre-shared key above is also stored as passed, so a passphrase needs its
                // quotes from the caller.
                wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // For WPA
                wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // For WPA2
                wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                // On HTC devices applyHtcProfile copies the SSID, BSSID and pre-shared key into
                // the vendor profile with secure type "wpa2-psk". It catches its own exceptions
                // and logs them at debug level.
                if (isHtcDevice()) {
                    try {
                        applyHtcProfile(wifiConfiguration);
                    } catch (SecurityException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (IllegalArgumentException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    }
                }
            } else {
                // 不加密的类型
                wifiConfiguration.wepKeys[0] = "";
                // Any secret type other than 17, 18 or 19 gets the same setup as the open branch,
                // HTC handling included.
                wifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE);
                wifiConfiguration.wepTxKeyIndex = 0;
                if (isHtcDevice()) {
                    try {
                        applyHtcOpenProfile(wifiConfiguration);
                    } catch (SecurityException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (NoSuchFieldException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (IllegalArgumentException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    } catch (IllegalAccessException e) {
                        SDKLog.logWarning(Log.getStackTraceString(e));
                    }
                }
            }
        }
        return wifiConfiguration;
    }

    /**
     * Null on either side gives false. All double quotes are removed from both values before
     * comparing, so the SSID Office written with surrounding quotes equals the bare Office. The
     * comparison is otherwise case-sensitive.
     */
    public static boolean ssidEquals(String ssid1, String ssid2) {
        return ssid1 != null && ssid2 != null ? ssid1.replaceAll("\"", "").equals(ssid2.replaceAll("\"", "")) : false;
    }

    /**
     * String.contains is case-sensitive, so only the upper-case text HTC in the model or
     * manufacturer name counts.
     */
    public static boolean isHtcDevice() {
        return Build.MODEL.contains("HTC") || Build.MANUFACTURER.contains("HTC");
    }

    /**
     * 针对HTC设备设置网络连接信息
     */
    public static void applyHtcProfile(WifiConfiguration wifiConfiguration) {
        // Checks isHtcDevice again, so a call on another device does nothing. The vendor profile
        // is reached by reflection through a private mWifiApProfile field of WifiConfiguration.
        // Any exception, such as NoSuchFieldException when a build lacks that field, is logged at
        // debug level, and fields already written stay written.
        if (isHtcDevice()) {
            try {
                Field htcWifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
                htcWifiApProfileField.setAccessible(true);
                Object htcWifiApProfile = htcWifiApProfileField.get(wifiConfiguration);
                // Each field is made accessible only for its own read or write and locked again
                // straight after.
                htcWifiApProfileField.setAccessible(false);
                // A null profile means there is nothing to patch, so the method returns without
                // change.
                if (htcWifiApProfile != null) {
                    Field htcSsidField = htcWifiApProfile.getClass().getDeclaredField("SSID");
                    htcSsidField.setAccessible(true);
                    htcSsidField.set(htcWifiApProfile, wifiConfiguration.SSID);
                    htcSsidField.setAccessible(false);

                    Field htcBSsidField = htcWifiApProfile.getClass().getDeclaredField("BSSID");
                    htcBSsidField.setAccessible(true);
                    htcBSsidField.set(htcWifiApProfile, wifiConfiguration.BSSID);
                    htcBSsidField.setAccessible(false);

                    Field htcSecureTypeField = htcWifiApProfile.getClass().getDeclaredField("secureType");
                    htcSecureTypeField.setAccessible(true);
                    // The secure type is fixed to "wpa2-psk" whatever protocol bits the
                    // configuration carries. The key copied next is preSharedKey as stored, quotes
                    // included if present.
                    htcSecureTypeField.set(htcWifiApProfile, "wpa2-psk");
                    htcSecureTypeField.setAccessible(false);

                    Field htcPreSharedKeyField = htcWifiApProfile.getClass().getDeclaredField("key");
                    htcPreSharedKeyField.setAccessible(true);
                    htcPreSharedKeyField.set(htcWifiApProfile, wifiConfiguration.preSharedKey);
                    htcPreSharedKeyField.setAccessible(false);

                    Field htcDhcpEnableField = htcWifiApProfile.getClass().getDeclaredField("dhcpEnable");
                    htcDhcpEnableField.setAccessible(true);
                    // dhcpEnable is written with setInt, so the vendor field must be an int; 1 is
                    // stored.
                    htcDhcpEnableField.setInt(htcWifiApProfile, 1);
                    htcDhcpEnableField.setAccessible(false);
                }
            } catch (Exception e) {
                SDKLog.logDebug(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 针对HTC设备设置无密码的网络连接信息
     */
    public static void applyHtcOpenProfile(WifiConfiguration wifiConfiguration) throws IllegalAccessException,
            NoSuchFieldException {
        // Follows the same reflection path as applyHtcProfile but for open networks: it writes the
        // SSID, BSSID, dhcpEnable 1 and secure type "open", and sets no key. It lets reflection
        // exceptions propagate to the caller, which in buildWifiConfiguration logs them. As there,
        // nothing happens on a non-HTC device or when the profile field is null.
        if (isHtcDevice()) {
            Field htcWifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
            htcWifiApProfileField.setAccessible(true);
            Object htcWifiApProfile = htcWifiApProfileField.get(wifiConfiguration);
            htcWifiApProfileField.setAccessible(false);
            if (htcWifiApProfile != null) {
                Field htcSsidField = htcWifiApProfile.getClass().getDeclaredField("SSID");
                htcSsidField.setAccessible(true);
                htcSsidField.set(htcWifiApProfile, wifiConfiguration.SSID);
                htcSsidField.setAccessible(false);

                Field htcBSsidField = htcWifiApProfile.getClass().getDeclaredField("BSSID");
                htcBSsidField.setAccessible(true);
                htcBSsidField.set(htcWifiApProfile, wifiConfiguration.BSSID);
                htcBSsidField.setAccessible(false);

                Field htcDhcpEnableField = htcWifiApProfile.getClass().getDeclaredField("dhcpEnable");
                htcDhcpEnableField.setAccessible(true);
                htcDhcpEnableField.setInt(htcWifiApProfile, 1);
                htcDhcpEnableField.setAccessible(false);

                Field htcSecureTypeField = htcWifiApProfile.getClass().getDeclaredField("secureType");
                htcSecureTypeField.setAccessible(true);
                htcSecureTypeField.set(htcWifiApProfile, "open");
                htcSecureTypeField.setAccessible(false);
            }
        }
    }

    /**
     * Turns the gateway type parsed from an SSID into an address prefix. Type 1 gives
     * "192.168.43." and type 2 gives "192.168.1.". A null parse result or any other type gives the
     * marker "DHCP", which buildWifiConfiguration checks for.
     */
    public static String getGatewayPrefix(String ssid) {
        GatewayInfo gatewayInfo = ShareCircleSecrets.parseGateway(ssid);
        String result = "DHCP";
        if (gatewayInfo != null) {
            if (gatewayInfo.type == 1) {
                result = "192.168.43.";
            } else if (gatewayInfo.type == 2) {
                result = "192.168.1.";
            }
        }
        return result;
    }

    /**
     * Index 6 returns 2437 and index 0 returns 0; an index outside 0 to 14 makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public static Integer getChannelFrequency(int index) {
        return CHANNEL_FREQUENCIES.get(index);
    }

    /**
     * The inverse lookup: 2437 gives 6, and a frequency not in the list, such as a 5 GHz one,
     * gives -1. The int is boxed, so indexOf compares by value.
     */
    public static int getChannelIndex(int frequency) {
        return CHANNEL_FREQUENCIES.indexOf(frequency);
    }

    /**
     * 检查移动网络(2G/3G/4G)状态。
     * @param context 上下文。
     * @return 数据连接是否可用。
     */
    public static boolean isMobileDataEnabled(Context context) {
        // Reads the mobile data switch by reflection. From the ConnectivityManager it takes the
        // private mService field, then invokes getMobileDataEnabled as declared on that object's
        // runtime class. Any of the listed reflection exceptions is logged as a warning and false
        // is returned, so false can mean either off or unreadable; other exceptions are not
        // caught.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;
        try {
            final Class<?> connectivityManagerClass =
                    Class.forName(connManager.getClass().getName());
            final Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(connManager);
            final Class<?> iConnectivityManagerClass =
                    Class.forName(iConnectivityManager.getClass().getName());
            final Method getMobileDataEnabledMethod =
                    iConnectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileDataEnabled = (Boolean) getMobileDataEnabledMethod
                    .invoke(iConnectivityManager);
        } catch (ClassNotFoundException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (SecurityException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        }
        return mobileDataEnabled;
    }

    /**
     * 设置移动网络(2G/3G/4G)状态。
     * @param context 上下文。
     * @param enabled 是否启用数据连接。
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        // Follows the same reflection path as isMobileDataEnabled, looking up
        // setMobileDataEnabled(boolean) instead. Failures are only logged, and the method returns
        // no result, so the caller cannot tell whether the switch changed.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            final Class<?> connectivityManagerClass =
                    Class.forName(connManager.getClass().getName());
            final Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(connManager);
            final Class<?> iConnectivityManagerClass =
                    Class.forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod(
                    "setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (ClassNotFoundException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (SecurityException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (IllegalArgumentException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            SDKLog.logWarning(Log.getStackTraceString(e));
        }
    }
}
