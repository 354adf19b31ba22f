// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// holds either a drawable resource id or a View; recycle() drops them.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    int resId;
    View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public void recycle() {
        resId = 0;
        view = null;
    }
}
