/*
 * Static helpers that read locale, SIM and telephony details from a Context. Time zones are found
 * in one of two ways. One uses the locale's country code, searched in an embedded XML table. The
 * other uses the mobile country code taken from the SIM operator string. Most methods catch every
 * exception and fall back to an empty string, while getIMEI and getPhoneType let failures
 * propagate.
 */
package com.selnotro.baselib.phone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.StringReader;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PhoneHelper {
    /**
     * 根据Local获取时区
     */
    public static String getTimeZoneByLocale(Context mContext) {
        String country = "";
        try {
            Resources res = mContext.getResources();
            Configuration config = res.getConfiguration();
            Locale whichLocale = config.locale;
            // getCountry gives the ISO country code, for example CN. getTimeZone matches that
            // code, ignoring case, against the table's code attributes, and an empty code gives an
            // empty result.
            country = whichLocale.getCountry();
        } catch (Exception e) {

        }
        String timeZone = getTimeZone(country);
        return timeZone;
    }


    /**
     * 根据SimCard获取时区
     */
    public static String getTimeZoneBySIM(Context mContext) {
        String timeZone = "";
        try {
            TelephonyManager tel = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // The operator string is the MCC followed by the MNC; for example, 31026 splits into
            // mcc 310 and mnc 26.
            String mccmnc = tel.getSimOperator();
            Log.i("GsmServiceStateTracker", " mccmnc: " + mccmnc);
            if (mccmnc == null || mccmnc.equals(""))
                return "";

            int mcc = 0;
            int mnc = 0;
            // A non-numeric part returns the empty timeZone. A string shorter than three
            // characters fails in substring and reaches the outer catch, which also gives an empty
            // string.
            try {
                mcc = Integer.parseInt(mccmnc.substring(0, 3));
                mnc = Integer.parseInt(mccmnc.substring(3));
            } catch (NumberFormatException e) {
                return timeZone;
            }

            // An mcc of 0, or a null or empty result from the table, falls through to the empty
            // return below.
            if (mcc != 0) {
                timeZone = MccTable.defaultTimeZoneForMcc(mcc);
                if (timeZone == null || timeZone.equals("")) {

                } else {
                    return timeZone;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取国籍
     */
    public static String getCountryName(Context mContext) {
        String country = "";
        try {
            Resources res = mContext.getResources();
            Configuration config = res.getConfiguration();
            Locale whichLocale = config.locale;
            // getDisplayCountry names the country in the default display locale's language.
            country = whichLocale.getDisplayCountry();
        } catch (Exception e) {

        }
        return country;
    }

    /**
     * 获取语言
     */
    public static String getLanguageName(Context mContext) {
        String language = "";
        try {
            Resources res = mContext.getResources();
            Configuration config = res.getConfiguration();
            Locale whichLocale = config.locale;
            language = whichLocale.getDisplayLanguage();
        } catch (Exception e) {

        }
        return language;
    }

    /**
     * 根据国籍代码获取时区
     */
    public static String getTimeZone(String country) {
        String timeZone = "";
        if (null == country || country.equals("")) {
            return timeZone;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(Time_Zones_By_Country.time_zones_by_country));
            int eventType = xpp.getEventType();
            String current = "";
            // Each START_TAG sets current to its code attribute, or to null when the tag has none.
            // The first TEXT event whose current code matches the country supplies the zone and
            // stops the scan.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    current = xpp.getAttributeValue(null, "code");
                } else if (eventType == XmlPullParser.END_TAG) {
                } else if (eventType == XmlPullParser.TEXT) {
                    if (null != current && current.equalsIgnoreCase(country)) {
                        timeZone = xpp.getText();break;
                    }
                }
                eventType = xpp.next();
            }

        } catch (Exception e) {

        }
        return timeZone;
    }

    /**
     * 获取手机IMEI号
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Unless READ_PHONE_STATE is granted to this package, getDeviceId is never called and null
        // is returned.
        if (context
                .getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE",
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    /**
     * 获取手机信号类型
     */
    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns one of the TelephonyManager PHONE_TYPE constants, such as PHONE_TYPE_GSM or
        // PHONE_TYPE_NONE.
        return telephonyManager.getPhoneType();

    }
}
