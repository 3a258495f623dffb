/*
 * Sets SIM operator strings and checks the time zone PhoneHelper derives from each, then checks
 * the zone it takes from the en-US locale.
 */
package com.selnotro.baselib.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** L1: time zone from the SIM's country code (MccTable) or from the locale. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHelperTest {

	@Test
	@Config(qualifiers = "en-rUS")
	public void timeZoneComesFromTheSimCountryOrTheLocale() {
		Context app = RuntimeEnvironment.getApplication();
		// The first three digits carry the country: 460 gives Asia/Shanghai and 310 gives
		// America/New_York. An unknown code (999), or a string too short to hold one ("46"), gives
		// an empty string.
		String[][] cases = {{"46001", "Asia/Shanghai"}, {"31026", "America/New_York"}, {"99901", ""}, {"46", ""}};
		for (String[] c : cases) {
			shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
			// The operator string is the failure message, so a failed assert names the case that
			// broke.
			assertEquals(c[0], c[1], PhoneHelper.getTimeZoneBySIM(app));
		}
		assertEquals("America/New_York", PhoneHelper.getTimeZoneByLocale(app));
	}
}
