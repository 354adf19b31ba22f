// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// base type of what BaiduMap.addOverlay returns.
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
