// Stand-in for the Baidu map SDK's MapView (the native map renderer can't run here): a plain view
// that draws the overlays of its BaiduMap (markers as dots, arcs and polylines as lines) on a plain
// ground, with no tiles, and passes a tap within 24dp of a marker to the map's marker listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE6EEDC);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, which draws no zoom buttons; the Baidu MapView shows or hides its zoom
     * buttons here.
     */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * Empty in this stub, which has no renderer to resume or pause, unlike the Baidu MapView,
     * which ties its map rendering to these lifecycle calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        float density = getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Arc) {
                Arc arc = (Arc) overlay;
                paint.setColor(arc.color);
                paint.setStrokeWidth(arc.width);
                Point a = projection.toScreenLocation(arc.start), b = projection.toScreenLocation(arc.middle), c = projection.toScreenLocation(arc.end);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                canvas.drawLine(b.x, b.y, c.x, c.y, paint);
            } else if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    Point a = projection.toScreenLocation(line.points.get(i - 1)), b = projection.toScreenLocation(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (overlay instanceof Marker) {
                Point p = projection.toScreenLocation(((Marker) overlay).position);
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
            }
        }
        MyLocationData data = map.locationData;
        if (map.myLocationEnabled && data != null) {
            Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(data.latitude, data.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted near a marker is handled, and every event is consumed, so this stub
        // never pans or zooms the map by gesture as the Baidu map does.
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            Projection projection = map.getProjection();
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Marker) {
                    Point p = projection.toScreenLocation(((Marker) overlay).position);
                    if (Math.hypot(p.x - event.getX(), p.y - event.getY()) < 24 * getResources().getDisplayMetrics().density) {
                        map.markerClickListener.onMarkerClick((Marker) overlay);
                        break;
                    }
                }
            }
        }
        return true;
    }
}
