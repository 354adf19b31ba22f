// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a geocoder that only keeps its listener; it makes no network call.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
