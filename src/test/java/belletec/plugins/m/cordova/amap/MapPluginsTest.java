/*
 * Tests the MAmap and MGdmap plugins through a PluginHost. Every test starts with a GPS fix near
 * the Bund. getLocation and the navigation-path actions answer JSON directly. The other actions
 * start a map screen, which open() builds from the started intent, and markers() reads back its
 * marker titles in order. setUp sets the fix before it creates the host, and closeHost destroys
 * the host after each test.
 */
package belletec.plugins.m.cordova.amap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import belletec.PluginHost;
import belletec.plugins.RES;

/** MAmap, MGdmap: actions through the host's plugins, the map screens they open (fix at the Bund). */
@RunWith(RobolectricTestRunner.class)
public class MapPluginsTest {
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2401);
		fix.setLongitude(121.4902);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		host = new PluginHost();
	}

	@After
	public void closeHost() {
		host.close();
	}

	@Test
	public void getLocationAnswersTheFixWithItsAddress() throws Exception {
		for (String service : new String[] { "MAmap", "MGdmap" }) {
			// The same answer shape is expected from both services. type is 1 and latitude comes
			// back as a string, "31.2401".
			JSONObject json = new JSONObject(host.call(service, "getLocation", "[]").await().getMessage());
			assertEquals(1, json.getInt("type"));
			assertEquals("黄浦区", json.getString("district"));
			assertEquals("31.2401", json.getJSONObject("point").getString("latitude"));
		}
	}

	@Test
	public void withoutAFixGetLocationAnswersAnError() throws Exception {
		// Clearing the only fix must make getLocation of both services answer with a status other
		// than OK.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		for (String service : new String[] { "MAmap", "MGdmap" }) {
			assertFalse(service, PluginHost.ok(host.call(service, "getLocation", "[]").await()));
		}
	}

	@Test
	public void poiKeywordSearchShowsTheHits() throws Exception {
		assertEquals("[外滩]", markers(open("PoiKeywordSearch", "['外滩','上海']", PoiKeywordSearchActivity.class)));
		// Empty arguments must still answer OK, but the screen then finishes itself.
		assertTrue(open("PoiKeywordSearch", "[]", PoiKeywordSearchActivity.class).isFinishing());
	}

	@Test
	public void poiAroundSearchFindsPlacesNearTheFix() throws Exception {
		assertEquals("[上海火车站]", markers(open("PoiAroundSearch", "['火车站']", PoiAroundSearchActivity.class)));
	}

	@Test
	public void routeKeywordAsksWhichEndWhenSeveralMatch() throws Exception {
		// "火车站" matches several places, so the screen must ask with a three-row list. Picking row
		// 0 and idling the looper draws the start and end markers.
		Activity screen = open("RouteKeyword", "['人民广场','上海','','火车站','上海','',2]", RouteKeywordActivity.class);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(RES.id("ListView_nav_search_list_poi"));
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(0);
		PluginHost.idle();
		assertEquals("[起点, 终点]", markers(screen));
	}

	@Test
	public void routePointDrawsTheRoute() throws Exception {
		assertEquals("[起点, 终点]", markers(open("RoutePoint", "[31.2317,121.4737,31.24,121.4903,3]", RoutePointActivity.class)));
	}

	@Test
	public void pointsMapShowsEachValidPoint() throws Exception {
		// The points use two spellings of keys. The third point has a latitude of 99, outside the
		// range of -90 to 90, so only A and B may become markers.
		String points = "[{latitude:31.23,longitude:121.47,title:'A'},{lat:31.24,lng:121.49,name:'B'},{lat:99,lng:1}]";
		// The points text goes in as the single string element of the argument array.
		assertEquals("[A, B]", markers(open("PointsMap", new JSONArray().put(points).toString(), PointsMapActivity.class)));
	}

	@Test
	public void gdmapScreensAreTheAmapOnes() throws Exception {
		String[] calls = { "PoiKeywordSearch", "PoiAroundSearch", "RouteKeyword", "RoutePoint", "PointsMap" };
		Class<?>[] screens = { PoiKeywordSearchActivity.class, PoiAroundSearchActivity.class,
				RouteKeywordActivity.class, RoutePointActivity.class, PointsMapActivity.class };
		for (int i = 0; i < calls.length; i++) {
			// No await here: the screen intent must already be started when call returns.
			host.call("MGdmap", calls[i], "[]");
			assertEquals(screens[i].getName(), host.started().getComponent().getClassName());
		}
	}

	@Test
	public void driverNaviPathAnswersLengthAndTime() throws Exception {
		JSONObject path = new JSONObject(host.call("MGdmap", "getDriverNaviPathByKeyword",
				"['人民广场','上海','','外滩','上海','']").await().getMessage());
		assertEquals(1830, path.getInt("allLength")); // straight line, People's Square to the Bund
		// The time is the length at 40 km/h, that is 11.11 m/s. For example 1830 / 11.11 ≈ 164.7,
		// which rounds to 165 s.
		assertEquals(Math.round(path.getInt("allLength") / (40 / 3.6)), path.getInt("allTime"));
		// no start given: the fix is the start, about 20 m from the Bund
		path = new JSONObject(host.call("MGdmap", "getDriverNaviPathByPoint", "[0,0,31.240018,121.490317]").await().getMessage());
		assertTrue(path.getInt("allLength") < 50);
	}

	/**
	 * Asserts an OK answer and the started screen class. It then builds that screen from the same
	 * intent and idles the looper so that results posted during setup are shown.
	 */
	private Activity open(String action, String args, Class<? extends Activity> screen) throws Exception {
		assertTrue(PluginHost.ok(host.call("MAmap", action, args).await()));
		Intent intent = host.started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		PluginHost.idle();
		return activity;
	}

	private static String markers(Activity screen) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : ((MapView) screen.findViewById(RES.id("map"))).getMap().getMapScreenMarkers()) {
			titles.add(m.getTitle());
		}
		return titles.toString();
	}
}
