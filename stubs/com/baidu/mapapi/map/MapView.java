// Stand-in for the Baidu map SDK (not the real SDK): just what See_guide_map calls,
// a FrameLayout showing each marker as an ImageView child (tagged with its Marker) plus the info window view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View shownInfoView;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These are empty here, while the SDK's MapView pauses its map in onPause and resumes it in
     * onResume.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        runOnMain(() -> {
            destroyed = true;
            removeAllViews();
            shownInfoView = null;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapClickListener l = map.mapClickListener;
        if (l == null) {
            return super.onTouchEvent(event);
        }
        // Unlike the SDK's map, a touch here never pans or zooms and never reaches onMapPoiClick.
        // Only ACTION_UP reports a click, at the map point under the finger.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            l.onMapClick(map.getProjection().fromScreenLocation(
                    new Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sync();
    }

    /** Makes the children match the BaiduMap's state, on the main thread. */
    void sync() {
        runOnMain(this::syncNow);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void syncNow() {
        if (destroyed) {
            return;
        }
        List<Marker> markers;
        InfoWindow window;
        synchronized (map) {
            markers = new ArrayList<>(map.markers);
            window = map.infoWindow;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Marker && !markers.contains(child.getTag())) {
                removeViewAt(i);
            }
        }
        Projection projection = map.getProjection();
        for (Marker marker : markers) {
            if (marker.view == null) {
                ImageView v = new ImageView(getContext());
                if (marker.iconResId != 0) {
                    v.setImageResource(marker.iconResId);
                }
                v.setTag(marker);
                v.setZ(marker.zIndex);
                v.setOnClickListener(clicked -> {
                    BaiduMap.OnMarkerClickListener l = map.markerClickListener;
                    if (l != null) {
                        l.onMarkerClick(marker);
                    }
                });
                marker.view = v;
            }
            if (marker.view.getParent() == null) {
                addView(marker.view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The view's top-left corner goes on the point here, while the SDK anchors a marker at
            // its bottom centre by default.
            place(marker.view, projection.toScreenLocation(marker.position), 0);
        }
        View infoView = window == null ? null : window.view;
        if (shownInfoView != null && shownInfoView != infoView) {
            removeView(shownInfoView);
            shownInfoView = null;
        }
        if (infoView != null) {
            if (infoView.getParent() != this) {
                if (infoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) infoView.getParent()).removeView(infoView);
                }
                addView(infoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final InfoWindow w = window;
            infoView.setOnClickListener(clicked -> {
                if (w.listener != null) {
                    w.listener.onInfoWindowClick();
                }
            });
            infoView.setZ(10000f); // above the markers
            if (w.position != null) {
                place(infoView, projection.toScreenLocation(w.position), w.yOffset);
            }
            shownInfoView = infoView;
        }
    }

    private static void place(View v, Point p, int yOffset) {
        v.setTranslationX(p.x);
        v.setTranslationY(p.y + yOffset);
    }
}
