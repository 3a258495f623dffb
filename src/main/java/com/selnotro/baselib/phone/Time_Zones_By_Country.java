package com.selnotro.baselib.phone;

/**
 * Default time zone of each country, keyed by the ISO 3166 country code (attribute "code"),
 * read by PhoneHelper.getTimeZone. Only the countries MccTable knows are listed; a country with
 * several zones gives its most populous one.
 */
public class Time_Zones_By_Country {

	public static final String time_zones_by_country =
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<timezones>"
			+ "<timezone code=\"cn\">Asia/Shanghai</timezone>"
			+ "<timezone code=\"hk\">Asia/Hong_Kong</timezone>"
			+ "<timezone code=\"mo\">Asia/Macau</timezone>"
			+ "<timezone code=\"tw\">Asia/Taipei</timezone>"
			+ "<timezone code=\"jp\">Asia/Tokyo</timezone>"
			+ "<timezone code=\"kr\">Asia/Seoul</timezone>"
			+ "<timezone code=\"sg\">Asia/Singapore</timezone>"
			+ "<timezone code=\"my\">Asia/Kuala_Lumpur</timezone>"
			+ "<timezone code=\"th\">Asia/Bangkok</timezone>"
			+ "<timezone code=\"in\">Asia/Kolkata</timezone>"
			+ "<timezone code=\"gb\">Europe/London</timezone>"
			+ "<timezone code=\"de\">Europe/Berlin</timezone>"
			+ "<timezone code=\"fr\">Europe/Paris</timezone>"
			+ "<timezone code=\"us\">America/New_York</timezone>"
			+ "</timezones>";
}
