/*
 * Checks the apppay action. A complete order is accepted, and a toast tells the user to finish the
 * payment in the app. The payment entry screen that gets started passes control back to
 * MainActivity, which reports a cancelled payment to its web view through JavaScript. An order
 * with an empty sign is answered with an error instead.
 */
package belletec.plugins.m.cordova.wxpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrimex.cmp.views.MainActivity;
import com.fenrimex.cmp.wxapi.WXPayEntryActivity;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import belletec.PluginHost;

/** MWXPay apppay: the order goes to WeChat (the stand-in), whose answer is unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MWXPayTest {
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		host = new PluginHost();
	}

	@After
	public void closeHost() {
		host.close();
	}

	private static String order(String sign) throws Exception {
		// A one-element argument array holding the order object. Only the sign differs between the
		// tests.
		return new JSONArray().put(new JSONObject().put("partnerId", "10000100").put("prepayId", "wx1101")
				.put("nonceStr", "a462b76e").put("timeStamp", "1397527777").put("sign", sign)).toString();
	}

	@Test
	public void apppayHandsTheOrderToWeChatWhichAnswersUnpaid() throws Exception {
		assertTrue(PluginHost.ok(host.call("MWXPay", "apppay", order("54A6B1E2")).await()));
		assertEquals("请在微信中完成支付操作", ShadowToast.getTextOfLatestToast());
		Intent entry = host.started();
		assertEquals(WXPayEntryActivity.class.getName(), entry.getComponent().getClassName());
		// Building the entry activity is enough for it to start MainActivity with the payment
		// outcome.
		WXPayEntryActivity back = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get();
		Intent toHost = shadowOf(back).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toHost.getComponent().getClassName());
		// errStr is added by the test to stand for the outcome. MainActivity builds its callback
		// from it when created, so the URL is read before the controller is closed.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toHost.putExtra("errStr", "user's cancel")).setup();
		String js = shadowOf(main.get().getWebView()).getLastLoadedUrl();
		main.close();
		// The callback must carry type cancel, errCode -2 and the errStr unchanged, including its
		// apostrophe inside the double quotes.
		assertTrue(js, js.contains("wxpayback',{type:\"cancel\",errCode:\"-2\",errStr:\"user's cancel\"}"));
	}

	@Test
	public void anIncompleteOrderIsNotSent() throws Exception {
		// An empty sign makes the order incomplete, and the call fails with the error message
		// rather than succeeding.
		PluginResult r = host.call("MWXPay", "apppay", order("")).await();
		assertFalse(PluginHost.ok(r));
		assertEquals("调用支付失败", r.getStrMessage());
	}
}
