/*
 * Checks three helpers against the test app's own package and SharedPreferences. ApkHelper's
 * fingerprints come from an installed signature, and SharePreferenceHelper's stored lists are
 * capped by @LineNumber and keyed by @Id. SortHelper sorts in descending order by the @Id field.
 * Visit is the shared fixture: its first character becomes the id and the rest becomes the page.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.google.gson.reflect.TypeToken;
import com.selnotro.anotation.db.Id;
import com.selnotro.anotation.db.LineNumber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L1: ApkHelper fingerprints, SharePreferenceHelper, SortHelper. */
@RunWith(RobolectricTestRunner.class)
public class SelnotroUtilTest {
	// self-signed; openssl gives MD5 80:34:B8:B9:5B:1F:4F:EE:4C:A5:F6:8C:19:83:67:11
	private static final String CERT = "MIIBcDCCARegAwIBAgIUXOaZ4l4DfXmPRS9exf7bwJhN4kUwCgYIKoZIzj0EAwIwDTELMAkGA1UEAwwCaDkwIBcNMjYxMjE3MTYzNTMxWhgPMjEyNjExMjMxNjM1MzFaMA0xCzAJBgNVBAMMAmg5MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEnf+epoWIMjQ+wpKULOdFqRWZemQJaYs5Qek5VxhaGDMB2iHMb1SzusAXmHxqQsx285TL26LTxubpZ5NV2+x4KKNTMFEwHQYDVR0OBBYEFAOEznf+cEQONu1uSzbdP4T8WXEBMB8GA1UdIwQYMBaAFAOEznf+cEQONu1uSzbdP4T8WXEBMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDRwAwRAIgbhkv7LgDFjCHn7hyQk9HzAo8eih3pRiMT2tpfld/DVICIHFTkyml62yax4Z/6QqCgXtgklMhcofjl6uQJfz6K+Du";
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void signingCertificateFingerprintsAreUpperCaseHex() {
		// Replaces the package's signatures with the decoded certificate, so both fingerprints
		// depend only on CERT.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature(java.util.Base64.getDecoder().decode(CERT))};
		// fingerprintFormat turns getKeystoreMD5's result into upper-case hex pairs joined by
		// colons. getKeystoreSHA returns upper-case hex with no separators.
		assertEquals("80:34:B8:B9:5B:1F:4F:EE:4C:A5:F6:8C:19:83:67:11", ApkHelper.fingerprintFormat(ApkHelper.getKeystoreMD5(app)));
		assertEquals("5D1943F977E5961569C0882DCF20C198BB3C81F4", ApkHelper.getKeystoreSHA(app));
	}

	/**
	 * line = 2 caps the stored list at two entries.
	 */
	@LineNumber(line = 2)
	public static class Visit {
		@Id public String no;
		public String page = "";
		/**
		 * A one-character argument leaves the page empty, so toString gives just the id.
		 */
		Visit(String no) { this.no = no.substring(0, 1); page = no.substring(1); }
		@Override public String toString() { return no + page; }
	}

	@Test
	public void storedListsKeepTheLineLimitAndReplaceById() {
		Type type = new TypeToken<ArrayList<Visit>>() {}.getType();
		// Saving 1c removes 1a, which has the same id 1, leaving [1c, 2b] within the two-entry
		// cap.
		for (String v : new String[] {"1a", "2b", "1c"}) {
			SharePreferenceHelper.saveObjectToList(app, new Visit(v), type);
		}
		assertEquals("[1c, 2b]", SharePreferenceHelper.getList(app, Visit.class, type).toString());
		// saveList replaces the stored list, and the two-line cap keeps only 7x and 8y of the
		// three entries.
		SharePreferenceHelper.saveList(app, new ArrayList<Visit>(Arrays.asList(new Visit("7x"), new Visit("8y"), new Visit("9z"))));
		assertEquals("[7x, 8y]", SharePreferenceHelper.getList(app, Visit.class, type).toString());
	}

	@Test
	public void sortOrdersByTheIdFieldWithNullsLast() {
		// The ids c, b and a come out in descending order, and the null element goes to the end.
		ArrayList<Visit> visits = new ArrayList<Visit>(Arrays.asList(new Visit("b"), null, new Visit("c"), new Visit("a")));
		SortHelper.sortDESC(visits);
		assertEquals("[c, b, a, null]", visits.toString());
	}
}
