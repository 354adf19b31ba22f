// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a plain holder of the map's center and zoom, passed to status-change listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    final LatLng target;
    final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
