/*
 * WeChat settings shared by the payment classes. APP_ID stays empty unless assigned.
 */
package belletec.plugins.m.cordova.wxpay;

public class WXConstants {
	public static String APP_ID = "";
	public static final String TAG = "MWXPay";
}
