// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// wraps a resource id or a View in a BitmapDescriptor (no bitmap is drawn).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
