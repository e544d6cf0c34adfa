/*
 * Callback contract through which a GPS source reports new location fixes, provider status changes
 * and an integer provider state.
 */
package com.am.doubo.manager.gps;

import android.location.Location;
import android.os.Bundle;

public interface GPSLocationListener {
    void UpdateLocation(Location location);

    void UpdateStatus(String provider, int status, Bundle extras);

    void UpdateGPSProviderStatus(int gpsStatus);

}
