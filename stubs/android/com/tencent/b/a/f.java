// Stand-in for the obfuscated location SDK's distance utility: a(lat1, lon1, lat2, lon2) is the great-circle distance in metres.
package com.tencent.b.a;

public class f {
    private static final double EARTH_RADIUS_M = 6371008.8;

    public static double a(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
