// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a View shown at a map position; clicking it calls the listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset,
            OnInfoWindowClickListener listener) {
        // Only a descriptor made from a View shows anything here, while the SDK also draws a
        // descriptor made from a resource.
        this.view = bd == null ? null : bd.view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
