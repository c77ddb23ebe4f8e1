package com.dalbemex.wifi.util;

import android.net.wifi.WifiConfiguration;

import com.dalbemex.nearfield.util.SDKLog;

import java.lang.reflect.Field;
import java.net.InetAddress;

/**
 * Gives a hotspot network a fixed address on the hotspot's subnet (prefix + "2") where the platform
 * still has the old ipAssignment field; elsewhere the hotspot's DHCP hands the address out.
 */
public final class WifiConfigHelper {
    private WifiConfigHelper() {
    }

    public static void setGatewayAddress(WifiConfiguration config, String prefix) {
        try {
            Field assignment = WifiConfiguration.class.getField("ipAssignment");
            Object staticValue = Enum.valueOf((Class<Enum>) assignment.getType(), "STATIC");
            // The address goes into the configuration's link properties before it is switched to static.
            Object linkProperties = WifiConfiguration.class.getField("linkProperties").get(config);
            Class<?> linkAddress = Class.forName("android.net.LinkAddress");
            linkProperties.getClass().getMethod("addLinkAddress", linkAddress).invoke(linkProperties, linkAddress
                    .getConstructor(InetAddress.class, int.class).newInstance(InetAddress.getByName(prefix + "2"), 24));
            assignment.set(config, staticValue);
            SDKLog.logDebug("static address " + prefix + "2");
        } catch (Exception e) {
            SDKLog.logDebug("no static address field, DHCP gives the address");
        }
    }
}
