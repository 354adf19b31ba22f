// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// an empty geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
