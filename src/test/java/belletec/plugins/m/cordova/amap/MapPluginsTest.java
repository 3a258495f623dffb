package belletec.plugins.m.cordova.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import belletec.PluginHost;
import belletec.plugins.RES;

/** B1 MAmap and B2 MGdmap: actions through the host's plugins, and the map screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MapPluginsTest {
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2401);
		fix.setLongitude(121.4902);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		host = new PluginHost();
	}

	@Test
	public void getLocationAnswersTheFixWithItsAddress() throws Exception {
		for (String service : new String[] { "MAmap", "MGdmap" }) {
			JSONObject json = new JSONObject(host.call(service, "getLocation", "[]").await().getMessage());
			assertEquals(1, json.getInt("type"));
			assertEquals("黄浦区", json.getString("district"));
			assertEquals("31.2401", json.getJSONObject("point").getString("latitude"));
		}
	}

	@Test
	public void poiKeywordSearchShowsTheHits() throws Exception {
		Activity screen = open(host.call("MAmap", "PoiKeywordSearch", "['外滩','上海']"), PoiKeywordSearchActivity.class);
		assertEquals("[外滩]", titles(screen).toString());
	}

	@Test
	public void poiKeywordSearchWithoutKeywordCloses() throws Exception {
		Activity screen = open(host.call("MAmap", "PoiKeywordSearch", "[]"), PoiKeywordSearchActivity.class);
		assertTrue(screen.isFinishing());
		assertEquals("搜索关键字为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void poiAroundSearchFindsPlacesNearTheFix() throws Exception {
		Activity screen = open(host.call("MAmap", "PoiAroundSearch", "['火车站']"), PoiAroundSearchActivity.class);
		assertEquals("[上海火车站]", titles(screen).toString());
	}

	@Test
	public void routeKeywordAsksWhichEndWhenSeveralMatch() throws Exception {
		Activity screen = open(host.call("MAmap", "RouteKeyword", "['人民广场','上海','','火车站','上海','',2]"),
				RouteKeywordActivity.class);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(RES.id("ListView_nav_search_list_poi"));
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(0);
		PluginHost.idle();
		assertEquals("[起点, 终点]", titles(screen).toString());
	}

	@Test
	public void routePointDrawsTheRoute() throws Exception {
		Activity screen = open(host.call("MAmap", "RoutePoint", "[31.2317,121.4737,31.2400,121.4903,3]"),
				RoutePointActivity.class);
		assertEquals("[起点, 终点]", titles(screen).toString());
	}

	@Test
	public void pointsMapShowsEachValidPoint() throws Exception {
		String points = "[{latitude:31.23,longitude:121.47,title:'A'},{lat:31.24,lng:121.49,name:'B'},{lat:99,lng:1}]";
		Activity screen = open(host.call("MAmap", "PointsMap", new org.json.JSONArray().put(points).toString()),
				PointsMapActivity.class);
		assertEquals("[A, B]", titles(screen).toString());
	}

	@Test
	public void gdmapScreensAreTheAmapOnes() throws Exception {
		String[][] calls = { { "PoiKeywordSearch", "['外滩']", PoiKeywordSearchActivity.class.getName() },
				{ "PoiAroundSearch", "['外滩']", PoiAroundSearchActivity.class.getName() },
				{ "RouteKeyword", "['a','','','b']", RouteKeywordActivity.class.getName() },
				{ "RoutePoint", "[1,2,3,4]", RoutePointActivity.class.getName() },
				{ "PointsMap", "['[]']", PointsMapActivity.class.getName() } };
		for (String[] c : calls) {
			host.call("MGdmap", c[0], c[1]);
			assertEquals(c[2], shadowOf(host.main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void driverNaviPathAnswersLengthAndTime() throws Exception {
		JSONObject byKeyword = new JSONObject(host.call("MGdmap", "getDriverNaviPathByKeyword",
				"['人民广场','上海','','外滩','上海','']").await().getMessage());
		assertTrue(byKeyword.getInt("allLength") > 1800 && byKeyword.getInt("allLength") < 1900);
		assertEquals(Math.round(byKeyword.getInt("allLength") / (40 / 3.6)), byKeyword.getInt("allTime"));
		// without a start the fix is the start: 外滩 is about 20 m from it
		JSONObject byPoint = new JSONObject(host.call("MGdmap", "getDriverNaviPathByPoint",
				"[0,0,31.240018,121.490317]").await().getMessage());
		assertTrue(byPoint.getInt("allLength") < 50);
	}

	@Test
	public void driverNaviPathReportsAnUnknownEnd() throws Exception {
		PluginResult r = host.call("MGdmap", "getDriverNaviPathByKeyword", "['人民广场','上海','','no such place']").await();
		assertTrue(PluginHost.Answer.ok(r));
		assertEquals("没有搜索到关于终点的信息!", r.getStrMessage());
	}

	private <T extends Activity> T open(PluginHost.Answer answer, Class<T> screen) throws Exception {
		assertTrue(PluginHost.Answer.ok(answer.await()));
		Intent intent = shadowOf(host.main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		PluginHost.idle();
		return activity;
	}

	private static List<String> titles(Activity screen) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : ((MapView) screen.findViewById(RES.id("map"))).getMap().getMapScreenMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}
}
