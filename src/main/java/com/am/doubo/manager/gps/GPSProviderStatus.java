/*
 * Integer codes for GPS provider states, numbered 0 to 4 so that each state has its own value and
 * callers can switch on it.
 */
package com.am.doubo.manager.gps;

public class GPSProviderStatus {
    public static final int GPS_ENABLED = 0;
    public static final int GPS_DISABLED = 1;
    public static final int GPS_OUT_OF_SERVICE = 2;
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;
    public static final int GPS_AVAILABLE = 4;
}
