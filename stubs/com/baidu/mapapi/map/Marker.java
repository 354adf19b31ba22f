// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a marker's position, icon, z-index and extra info; shown as an ImageView tagged with it.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final int iconResId;
    final int zIndex;
    private volatile Bundle extraInfo;
    ImageView view; // created and used on the main thread only

    Marker(MarkerOptions options) {
        position = options.position;
        // A null icon becomes resource id 0 here, while the Baidu SDK rejects a marker with no
        // icon.
        iconResId = options.icon == null ? 0 : options.icon.resId;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
