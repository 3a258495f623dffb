package com.selnotro.baselib.phone;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile country codes (the first three digits of a SIM operator code) to ISO country codes, and
 * from there to the country's default time zone in Time_Zones_By_Country.
 */
public class MccTable {

	private static final Map<Integer, String> MCC_TO_COUNTRY = new HashMap<Integer, String>();

	static {
		MCC_TO_COUNTRY.put(460, "cn");
		MCC_TO_COUNTRY.put(461, "cn");
		MCC_TO_COUNTRY.put(454, "hk");
		MCC_TO_COUNTRY.put(455, "mo");
		MCC_TO_COUNTRY.put(466, "tw");
		MCC_TO_COUNTRY.put(440, "jp");
		MCC_TO_COUNTRY.put(441, "jp");
		MCC_TO_COUNTRY.put(450, "kr");
		MCC_TO_COUNTRY.put(525, "sg");
		MCC_TO_COUNTRY.put(502, "my");
		MCC_TO_COUNTRY.put(520, "th");
		MCC_TO_COUNTRY.put(404, "in");
		MCC_TO_COUNTRY.put(405, "in");
		MCC_TO_COUNTRY.put(234, "gb");
		MCC_TO_COUNTRY.put(235, "gb");
		MCC_TO_COUNTRY.put(262, "de");
		MCC_TO_COUNTRY.put(208, "fr");
		for (int mcc = 310; mcc <= 316; mcc++) {
			MCC_TO_COUNTRY.put(mcc, "us");
		}
	}

	/**
	 * ISO country code of an MCC, or "" when the MCC is not in the table.
	 */
	private static String countryCodeForMcc(int mcc) {
		String country = MCC_TO_COUNTRY.get(mcc);
		return country == null ? "" : country;
	}

	/**
	 * Default time zone id of the MCC's country, e.g. 460 gives "Asia/Shanghai"; "" when the MCC
	 * or its country is unknown.
	 */
	public static String defaultTimeZoneForMcc(int mcc) {
		String country = countryCodeForMcc(mcc);
		if (country.length() == 0) {
			return "";
		}
		return PhoneHelper.getTimeZone(country);
	}
}
