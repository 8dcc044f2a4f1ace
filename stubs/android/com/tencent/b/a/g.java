// Stand-in for the obfuscated location SDK's place (POI): a() name, d() distance in metres, e() latitude, f() longitude.
package com.tencent.b.a;

public class g {
    private final String name;
    private final double latitude;
    private final double longitude;
    private final double distance;

    public g(String name, double latitude, double longitude, double distance) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String a() {
        return name;
    }

    public double d() {
        return distance;
    }

    public double e() {
        return latitude;
    }

    public double f() {
        return longitude;
    }
}
