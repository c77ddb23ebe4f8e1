package com.dalbemex.wifi.util;

/** What a share circle's SSID says: the gateway kind (1 is a phone hotspot at 192.168.43.x, 2 a router at 192.168.1.x) and the circle name. */
public class GatewayInfo {
    public final int type;
    public final String name;

    public GatewayInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
