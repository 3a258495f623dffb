/* Stand-in for the AMap SDK (not the vendor's code): a plain View showing the map's state (no
 * tiles): a plain background, the polylines, the markers, the "my location" dot and the shown info
 * window (from the AMap's InfoWindowAdapter when it gives a view, else title and snippet). A tap
 * goes to AMap (marker or map click). The camera survives onSaveInstanceState / onCreate(Bundle). */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String KEY = "amap_standin_camera";

    private AMap map;
    private boolean destroyed;
    private float downX, downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] c = savedInstanceState.getDoubleArray(KEY);
            if (c != null && c.length == 5) {
                getMap().restoreCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2],
                        (float) c[3], (float) c[4]));
            }
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, because nothing here renders continuously. The SDK's MapView pauses its
     * map rendering in this call.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && map != null) {
            CameraPosition c = map.getCameraPosition();
            outState.putDoubleArray(KEY, new double[] {c.target.latitude, c.target.longitude, c.zoom,
                    c.tilt, c.bearing});
        }
    }

    public void onDestroy() {
        destroyed = true;
        if (map != null) {
            map.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed || map == null) {
            return super.onTouchEvent(event);
        }
        // Only taps are handled here: a drag or a pinch never moves or zooms the camera, while the
        // SDK's map pans and zooms on these gestures by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY(), 20 * getResources().getDisplayMetrics().density);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat background is drawn under the overlays in this stub; the SDK's MapView draws
        // map tiles here.
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        if (map == null || destroyed) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : new ArrayList<Polyline>(map.polylines)) {
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> pts = line.getPoints();
            for (int i = 1; i < pts.size(); i++) {
                PointF a = map.toScreen(pts.get(i - 1)), b = map.toScreen(pts.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        Marker shown = null;
        for (Marker m : new ArrayList<Marker>(map.markers)) {
            if (!m.isVisible()) {
                continue;
            }
            PointF p = map.toScreen(m.getPosition());
            paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y - 12 * d, 8 * d, paint);
            canvas.drawLine(p.x, p.y - 12 * d, p.x, p.y, paint);
            if (m.isInfoWindowShown()) {
                shown = m;
            }
        }
        if (map.myLocation != null) {
            PointF p = map.toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
            canvas.drawCircle(p.x, p.y, 7 * d, paint);
        }
        if (shown != null) {
            drawInfoWindow(canvas, shown, d);
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker m, float d) {
        PointF p = map.toScreen(m.getPosition());
        View v = null;
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        if (adapter != null) {
            v = adapter.getInfoWindow(m);
            if (v == null) {
                v = adapter.getInfoContents(m);
            }
        }
        if (v != null) {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate(p.x - v.getMeasuredWidth() / 2f, p.y - 24 * d - v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
            return;
        }
        String title = m.getTitle() == null ? "" : m.getTitle();
        String snippet = m.getSnippet() == null ? "" : m.getSnippet();
        if (title.length() == 0 && snippet.length() == 0) {
            return;
        }
        paint.setTextSize(14 * d);
        float w = Math.max(paint.measureText(title), paint.measureText(snippet)) + 16 * d;
        float h = (snippet.length() > 0 ? 44 : 26) * d;
        float left = p.x - w / 2, top = p.y - 24 * d - h;
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(title, left + 8 * d, top + 18 * d, paint);
        if (snippet.length() > 0) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText(snippet, left + 8 * d, top + 36 * d, paint);
        }
    }
}
