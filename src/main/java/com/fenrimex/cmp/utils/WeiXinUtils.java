/*
 * Shares a web page link through the WeChat SDK. The URL, title and text go into a media message
 * whose thumbnail is the bundled cncpic_ico drawable turned into PNG bytes. The request is sent
 * with the scene value the caller passes.
 */
package com.fenrimex.cmp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrimex.cmp.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeiXinUtils {

	public static boolean startWeiXinShareActivity(Context context, int flag,
										  String m_url, byte[] m_ico, String m_title, String m_text) {
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = m_url;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		localWXMediaMessage.title = m_title;
		localWXMediaMessage.description = m_text;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cncpic_ico);
		localWXMediaMessage.thumbData = Bitmap2Bytes(bmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("WX_TB_REQ");
		req.message = localWXMediaMessage;
		req.scene = flag;
		IWXAPI m_apiWX = WXAPIFactory.createWXAPI(context, Coatans.WEIXINAPPID,true);
		m_apiWX.registerApp(Coatans.WEIXINAPPID);
		// The returned flag reports whether WeChat is installed, not whether sendReq succeeded.
		boolean success = m_apiWX.sendReq(req);
		if (success) {
		}
		return m_apiWX.isWXAppInstalled();
	}


	/**
	 * Appends the current time in milliseconds to the type, so "WX_TB_REQ" is followed by the
	 * millis. A null type yields the millis alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 has no effect for PNG, which is lossless.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
