package com.dorribex.lib.model;

import android.location.Location;

public class SpeedCalculator {
    /**
     * Speed in m/s between the last fix and this one; without a usable last fix, the fix's own speed.
     */
    public static float calculateSpeed(Location location, Location lastLocation) {
        if (lastLocation == null || location.getTime() <= lastLocation.getTime()) {
            return location.getSpeed();
        }
        return location.distanceTo(lastLocation) * 1000f / (location.getTime() - lastLocation.getTime());
    }
}
