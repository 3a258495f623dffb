/*
 * Tests the MConnection "connection" action against StandInServer, which setUp starts before each
 * host is created. Arguments go in as a JSON array in the order url, mode, data, three numbers and
 * a flag. The answer is JSON with code, message and content, or a plain text when an argument is
 * refused.
 */
package belletec.plugins.m.cordova.connection;

import static org.junit.Assert.*;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import belletec.PluginHost;
import standin.StandInServer;

/** MConnection: native GET and form POST through the host's plugin (BelletecHttp underneath). */
@RunWith(RobolectricTestRunner.class)
public class MConnectionTest {
	private PluginHost host;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		host = new PluginHost();
	}

	@After
	public void closeHost() {
		host.close();
	}

	private PluginResult connect(Object... args) throws Exception {
		return host.call("MConnection", "connection", new JSONArray(args).toString()).await();
	}

	@Test
	public void getAnswersCodeMessageAndContent() throws Exception {
		// A GET of an existing page must answer 200, "OK" and the page text.
		JSONObject r = new JSONObject(connect(StandInServer.address() + "/zzck.html", "get", "", 0, 0, 0, "1").getMessage());
		assertEquals(200, r.getInt("code"));
		assertEquals("OK", r.getString("message"));
		assertTrue(r.getString("content").contains("自助查勘服务协议"));
	}

	@Test
	public void twoCallsInARowAreEachAnswered() throws Exception {
		// The second call is made before the first is awaited. Each Answer keeps its own queue, so
		// both replies can be checked separately, including the one for a page that does not
		// exist.
		PluginHost.Answer first = host.call("MConnection", "connection",
				new JSONArray(new Object[] { StandInServer.address() + "/zzck.html", "get", "", 0, 0, 0, "1" }).toString());
		PluginHost.Answer second = host.call("MConnection", "connection",
				new JSONArray(new Object[] { StandInServer.address() + "/none.html", "get", "", 0, 0, 0, "1" }).toString());
		PluginResult answer = first.await();
		assertNotNull(answer);
		assertTrue(new JSONObject(answer.getMessage()).getString("content").contains("自助查勘服务协议"));
		assertNotNull(second.await());
	}

	@Test
	public void postSendsTheDataAsAForm() throws Exception {
		String data = new JSONObject().put("transCode", "T1002")
				.put("requestBodyJson", "{\"loginName\":\"13800138000\",\"loginPassword\":\"Passw0rd\"}").toString();
		// The transCode and requestBodyJson pair is sent with mode "POST". A reply containing
		// accessToken shows that the server read the fields.
		JSONObject r = new JSONObject(connect(StandInServer.address() + "/cmps/access/innerService.do", "POST", data).getMessage());
		assertEquals(200, r.getInt("code"));
		assertTrue(r.getString("content"), r.getString("content").contains("accessToken"));
	}

	@Test
	public void aSilentServerEndsInATimeout() throws Exception {
		// The socket accepts into a backlog of 1 but never answers, so the request can only end
		// through the limits of 1 given below. The test expects code -5 with the message "error :
		// timeout".
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			JSONObject r = new JSONObject(connect("http://127.0.0.1:" + silent.getLocalPort() + "/", "get", "", 1, 1, 1).getMessage());
			assertEquals(-5, r.getInt("code"));
			assertEquals("error : timeout", r.getString("message"));
		} finally {
			silent.close();
		}
	}

	@Test
	public void refusesOtherSchemesAndModes() throws Exception {
		// Refusals come back as a plain string message rather than JSON, so getStrMessage is
		// compared directly.
		assertEquals("url is not http or https", connect("ftp://127.0.0.1/", "get").getStrMessage());
		assertEquals("mode is not GET or POST", connect(StandInServer.address() + "/", "put").getStrMessage());
	}
}
