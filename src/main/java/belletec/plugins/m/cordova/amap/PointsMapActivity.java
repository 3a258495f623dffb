/*
 * Builds marker options from the JSON in the "points" extra, adds them to the map and moves the
 * camera to show them all. It closes the screen with a toast when setup fails or no usable point
 * remains. parsePoints is static and reads only its argument, so it turns text into markers
 * without the map; showPoints then needs the aMap set in onCreate. The MapView gets the lifecycle
 * callbacks, each guarded against mapView being null.
 */
package belletec.plugins.m.cordova.amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import belletec.plugins.RES;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given points as markers and fits the map around them. The "points" extra is a JSON
 * array of objects with latitude and longitude (lat, lng/lon also accepted) and an optional title
 * (or name) and snippet (or address); a single object is taken as a one-point list. Entries
 * without a valid coordinate are skipped. A tap on a marker toggles its window.
 */
public class PointsMapActivity extends Activity implements AMap.OnMarkerClickListener {
	/**
	 * Padding around the bounds when several points are framed together.
	 */
	private static final int BOUNDS_PADDING = 80;
	/**
	 * Fixed zoom for a single point, whose bounds would have no span to fit.
	 */
	private static final float SINGLE_POINT_ZOOM = 16F;

	private AMap aMap;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RES.layout("amap_poiaroundsearch_activity"));
		try {
			mapView = (MapView) findViewById(RES.id("map"));
			mapView.onCreate(savedInstanceState);
			aMap = mapView.getMap();
			MAmapCameraUtil.initCamera(aMap);
			aMap.setOnMarkerClickListener(this);
		} catch (Exception e) {
			showToast("未知错误,请重试!");
			onBackPressed();
			return;
		}
		initTitle();

		// A missing, empty or unparseable extra yields an empty list, which ends the screen here.
		List<MarkerOptions> points = parsePoints(getIntent().getStringExtra("points"));
		if (points.isEmpty()) {
			showToast("没有可显示的位置！");
			finish();
			return;
		}
		showPoints(points);
	}

	private void initTitle() {
		View layout = findViewById(RES.id("titleLayout"));
		Intent intent = getIntent();
		layout.setBackgroundColor(Color.parseColor(intent.getStringExtra("titleBg")));

		View close = findViewById(RES.id("close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PointsMapActivity.this.finish();
			}
		});

		TextView title = (TextView) findViewById(RES.id("title"));
		title.setText(intent.getStringExtra("titleString"));
	}

	static List<MarkerOptions> parsePoints(String points) {
		List<MarkerOptions> list = new ArrayList<MarkerOptions>();
		if (points == null || points.trim().equals("")) {
			return list;
		}
		try {
			String text = points.trim();
			JSONArray array;
			// A lone object is wrapped in a new array, so both forms go through the same loop.
			if (text.startsWith("{")) {
				array = new JSONArray();
				array.put(new JSONObject(text));
			} else {
				array = new JSONArray(text);
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json == null) {
					continue;
				}
				double lat = number(json, "latitude", "lat", null);
				double lng = number(json, "longitude", "lng", "lon");
				// Example: {"lat":"39.9","lon":116.4} passes with 39.9 and 116.4; a latitude of
				// 95, a missing longitude or a non-numeric string (read as NaN) drops the entry.
				if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
					continue;
				}
				list.add(new MarkerOptions().position(new LatLng(lat, lng))
						.title(text(json, "title", "name"))
						.snippet(text(json, "snippet", "address")));
			}
		} catch (Exception e) {
			// Any exception, such as text that is not valid JSON, leaves the list empty rather
			// than partly filled.
			list.clear();
		}
		return list;
	}

	/** The first key present, as a number (strings such as "39.9" are read too); NaN if none. */
	private static double number(JSONObject json, String... keys) {
		for (String key : keys) {
			// The null check lets a caller fill an unused alias slot with null, as the latitude
			// lookup does.
			if (key != null && json.has(key) && !json.isNull(key)) {
				return json.optDouble(key);
			}
		}
		return Double.NaN;
	}

	private static String text(JSONObject json, String... keys) {
		for (String key : keys) {
			// A key present with a JSON null value is passed over for the next alias; when no
			// alias is present the result is an empty string.
			if (json.has(key) && !json.isNull(key)) {
				return json.optString(key);
			}
		}
		return "";
	}

	private void showPoints(List<MarkerOptions> points) {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (MarkerOptions options : points) {
			aMap.addMarker(options);
			// Each marker's position widens the bounds, which are used below only when there is
			// more than one point.
			builder.include(options.getPosition());
		}
		if (points.size() == 1) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0).getPosition(), SINGLE_POINT_ZOOM));
		} else {
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
		}
		MAmapCameraUtil.updateMapLatLng(aMap);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the tap, so only this toggle runs.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	private void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView stays null when the view lookup in onCreate threw first, hence the check in each
		// lifecycle method.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
