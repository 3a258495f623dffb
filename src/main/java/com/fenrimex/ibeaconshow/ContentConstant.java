/*
 * Holds the sharing text, an app key and the beacon-list endpoint, along with static helpers.
 * Three elapsed-time checks differ only in their threshold. An equality test compares two ints
 * through their decimal strings. A screenshot helper saves the root of a view to a file and
 * returns the path, or null.
 */
package com.fenrimex.ibeaconshow;

import android.graphics.Bitmap;
import android.view.View;

import com.fenrimex.cmp.utils.Coatans;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentConstant {
	
	public static final String appkey="YOUR_APP_KEY";
	//微信分享标题
	public static final String share_title="示例机构演示中心";
	public static final String share_des="我现在在示例机构演示中心";
	
	//获取Ibeacon列表的接口
	public static final String getIbeaconList=Coatans.local("http://203.0.113.10:8080/itl/itlService/mobileService");

	public static boolean judgeDate(Date currdate,Date oldDate){
		//判断是否超过30min
		long stipulate=1000*60*30;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		long currtime=currdate.getTime();
		long oldtime=oldDate.getTime();		
		// The difference is negative when oldDate is later than currdate, so the check then
		// returns false.
		long subtractTime=currtime-oldtime;
		
		// The comparison is strict: a gap of exactly 1,800,000 ms returns false.
		return subtractTime>stipulate;
	}
	public static boolean judgeDate2(Date currdate,Date oldDate){
		//判断是否超过1min
		long stipulate=1000*60*1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		long currtime=currdate.getTime();
		long oldtime=oldDate.getTime();		
		long subtractTime=currtime-oldtime;
		
		return subtractTime>stipulate;
	}
	public static boolean judgeDate3(Date currdate,Date oldDate){
		//判断是否超过2s
		long stipulate=1000*2;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		long currtime=currdate.getTime();
		long oldtime=oldDate.getTime();		
		long subtractTime=currtime-oldtime;
		
		return subtractTime>stipulate;
	}
	
	public static boolean equalMinor(int Minor1,int Minor2){
		String minor1=String.valueOf(Minor1);
		String minor2=String.valueOf(Minor2);
		// Each int has exactly one decimal string, so this is true only when Minor1 == Minor2; for
		// example, 7 and 7 both give "7".
		return minor1.equals(minor2);
	}
	
	/**
	 * @Title: getImgpath
	 * @Description: 截屏
	 * @return: String
	 */
	public static String getImgpath(View v) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.US);
		// The name pattern uses dashes and an underscore rather than colons or spaces, so it is a
		// valid file name.
		String fname = "/sdcard/" + sdf.format(new Date()) + ".png";
		View view = v.getRootView();
		// The cache must be enabled and built before getDrawingCache can return a bitmap; it can
		// still be null, for example before layout.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		try {
			if (bitmap != null) {
				System.out.println("bitmap got!");
				FileOutputStream out = new FileOutputStream(fname);
				try {
					// Quality 50 trades image detail for a smaller file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				} finally {
					// Closing in finally releases the stream even when compress throws.
					out.close();
				}
				System.out.println("file " + fname + "output done.");
			} else {
				System.out.println("bitmap is NULL!");
				fname = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any write failure turns the result into null, so callers must check for null before
			// using the path.
			fname = null;
		}
		return fname;
	}
}
