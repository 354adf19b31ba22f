// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// base type of the overlay builders (only MarkerOptions exists).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}
