// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// an empty point-of-interest type for OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

/**
 * This is empty, unlike the SDK's MapPoi, which reports the point's name and position.
 */
public class MapPoi {
    MapPoi() {
    }
}
