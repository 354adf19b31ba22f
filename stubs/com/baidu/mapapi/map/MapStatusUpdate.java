// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a plain holder of a new center and/or zoom (null means "unchanged").
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
