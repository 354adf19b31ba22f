// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a reverse-geocoding result with an address and business circle.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    String businessCircle;

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }
}
