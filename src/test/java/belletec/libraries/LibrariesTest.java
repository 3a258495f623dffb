/*
 * Tests the libraries as left by app start, which Robolectric runs before each test. It covers
 * statistics events, notifications built from push messages, location callbacks keyed by a caller
 * name, and one-key sharing. Each test reads back what a library recorded, such as shadowed
 * notifications or the last entry of a recorded list.
 */
package belletec.libraries;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.fenrimex.cmp.activity.BangerActivity;
import com.fenrimex.cmp.views.MainActivity;

import cn.sharesdk.framework.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.*;

import belletec.libraries.baidu.db.BaiduMessage;
import belletec.libraries.baidu.location.*;
import belletec.libraries.baidu.push.*;
import belletec.libraries.baidu.tj.BaiduTJ;
import belletec.libraries.sharesdk.LibShareSDK;
import belletec.plugins.Plugins;

/** The libraries as the app starts and calls them (Baidu statistics, push, location, ShareSDK). */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartSetsLibPluginPathsAndStatistics() {
		assertEquals(BangerActivity.class.getName(), Lib.firstActivityName);
		assertTrue(new File(Plugins.getImagePath()).isDirectory());
		assertEquals("YOUR_BAIDU_API_KEY", StatService.getAppKey());
		BaiduTJ.onEvent(app, "login", "ok");
		// The newest statistics record must carry the event id just sent.
		assertEquals("login", StatService.getRecords().get(StatService.getRecords().size() - 1).id);
	}

	@Test
	public void notificationOpensTheScreenItNamesOrElseTheFirstOne() {
		// The custom part names an activity in action and a JSON string in params. The test
		// expects those params to become intent extras, so caseNo arrives as "C1".
		BaiduMessage named = new BaiduMessage("{title:'T',description:'D'}",
				"{id:'1',type:'1',action:'" + MainActivity.class.getName() + "',params:'{\"caseNo\":\"C1\"}'}");
		// _id becomes the notification id that the shadowed NotificationManager is queried by, 7
		// here and 8 below.
		named._id = 7;
		BaiduNotification.notif(app, named);
		// With an empty title and no custom part, the tap must open the first screen flagged with
		// isNotificationClicked, and the title falls back to the app's fixed text.
		BaiduMessage plain = new BaiduMessage("{title:'',description:'D'}", null);
		plain._id = 8;
		BaiduNotification.notif(app, plain);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(7).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C1", open.getStringExtra("caseNo"));
		open = shadowOf(shadowOf(nm).getNotification(8).contentIntent).getSavedIntent();
		assertEquals(BangerActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isNotificationClicked", false));
		assertEquals("理赔助手", shadowOf(nm).getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void locationCallsBackUntilItsKeyStops() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		// The last known GPS fix is the only location source that the test provides.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		final List<BDLocation> fixes = new ArrayList<BDLocation>();
		BaiduLocation.init(app);
		BaiduLocation.setOption();
		// "page" is the key that stop later uses to end these callbacks.
		BaiduLocation.start("page", new BaiduLocationCallback() {
			public void callback(BDLocation location) {
				fixes.add(location);
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals(31.23, fixes.get(0).getLatitude(), 1e-6);
		BaiduLocation.stop("page");
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS); // no more fixes
		assertEquals(1, fixes.size());
	}

	@Test
	public void shareSendsTextAndImageToWeChat() {
		LibShareSDK.showOnekeyShare(app, "标题", "内容", "/sdcard/a.jpg");
		// The newest entry of ShareSDK.sharesMade is the share just made. Passing an image path
		// must turn it into an image share that keeps the text.
		Platform.ShareParams shared = ShareSDK.sharesMade.get(ShareSDK.sharesMade.size() - 1);
		assertEquals(Platform.SHARE_IMAGE, shared.getShareType());
		assertEquals("内容", shared.getText());
		assertEquals("/sdcard/a.jpg", shared.getImagePath());
	}
}
