// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// an empty location client (the app only declares a field of this type).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }
}
