// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// keeps markers, the info window, center and zoom, and has the MapView show them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    // Model state, guarded by "this"; the MapView's children follow it on the main thread.
    final List<Marker> markers = new ArrayList<>();
    InfoWindow infoWindow;
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12f;
    volatile OnMapStatusChangeListener statusListener;
    volatile OnMapClickListener mapClickListener;
    volatile OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        // The SDK also takes other overlay options, such as polylines and text; this stub throws
        // for anything but markers.
        if (!(options instanceof MarkerOptions)) {
            throw new IllegalArgumentException("only MarkerOptions are supported");
        }
        Marker marker = new Marker((MarkerOptions) options);
        synchronized (this) {
            markers.add(marker);
        }
        mapView.sync();
        return marker;
    }

    public void clear() {
        synchronized (this) {
            markers.clear();
            infoWindow = null;
        }
        mapView.sync();
    }

    public void showInfoWindow(InfoWindow window) {
        synchronized (this) {
            infoWindow = window;
        }
        mapView.sync();
    }

    public void hideInfoWindow() {
        synchronized (this) {
            infoWindow = null;
        }
        mapView.sync();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * This applies the change at once, the same as setMapStatus, whereas the SDK animates the
     * move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        MapStatus status;
        synchronized (this) {
            if (update.target != null) {
                center = update.target;
            }
            if (update.zoom != null) {
                zoom = Math.max(3f, Math.min(getMaxZoomLevel(), update.zoom));
            }
            status = new MapStatus(center, zoom);
        }
        OnMapStatusChangeListener l = statusListener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
        mapView.sync();
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    /**
     * This does nothing in this stub, while the SDK turns on its my-location layer here.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public synchronized Projection getProjection() {
        return new Projection(mapView, center, zoom);
    }
}
