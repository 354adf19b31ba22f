// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a linear LatLng <-> screen pixel mapping around the map's center and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapView mapView;
    private final LatLng center;
    private final double pixelsPerDegree;

    Projection(MapView mapView, LatLng center, float zoom) {
        this.mapView = mapView;
        this.center = center;
        // Degrees map linearly to pixels on both axes, unlike the Baidu SDK's Mercator projection;
        // zoom 0 gives 256/360 ≈ 0.71 px per degree.
        this.pixelsPerDegree = 256.0 * Math.pow(2, zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = mapView.getWidth() / 2.0 + (latLng.longitude - center.longitude) * pixelsPerDegree;
        double y = mapView.getHeight() / 2.0 - (latLng.latitude - center.latitude) * pixelsPerDegree;
        return new Point(clamp(x), clamp(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double lng = center.longitude + (point.x - mapView.getWidth() / 2.0) / pixelsPerDegree;
        double lat = center.latitude - (point.y - mapView.getHeight() / 2.0) / pixelsPerDegree;
        return new LatLng(lat, lng);
    }

    private static int clamp(double v) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(v)));
    }
}
