/*
 * A process-wide Application that is set up in onCreate. It installs the crash handler, creates
 * the map location client with its listener, and configures the shared ImageLoader that the pager
 * adapters depend on. Location updates begin only when initLocal is called after onCreate. Updates
 * then arrive every three seconds, and the listener writes coordinates into static fields and
 * address parts into shared preferences. A list of activities is also kept: screens register
 * through addActivity, and goMainActivity closes all but the first.
 */
package cn.com.fenrimex.estar.android.application;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Vibrator;
import android.view.WindowManager;

import cn.com.fenrimex.estar.android.BaseActivity;
import cn.com.fenrimex.estar.utils.SharedPreferencesUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class EstarApplication extends Application {
	public static String TAG = "LocTestDemo";
	public AMapLocationClient mLocationClient = null;
	/**
	 * The listener object exists from construction, but it receives nothing until onCreate
	 * registers it and initLocal starts the client.
	 */
	public AMapLocationListener myListener = new MyLocationListenner();
	public NotifyLister mNotifyer = null;
	public Vibrator mVibrator01;
	/**
	 * The coordinates are static, so any class can read them without the instance. They stay empty
	 * strings until the first successful fix.
	 */
	public static String longitude = "";
	public static String latitude="";
	public String address="";
	public String locType = "";
	/**
	 * Set in onCreate, so it is null before the application has been created.
	 */
	static EstarApplication mDemoApp;
	 private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();   
     public WindowManager.LayoutParams getWindowParams() 
     {   
         // The same LayoutParams instance is returned on every call, so changes made by one caller
         // are seen by all.
         return windowParams;   
     }   
     private WindowManager.LayoutParams wmParams=new WindowManager.LayoutParams();
     
     public int width = 640;
     private List<Activity> allActivity = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		EstarAppliectionErrorHandler crashHandler = EstarAppliectionErrorHandler.getInstance();  
        crashHandler.init(getApplicationContext());

        
		// 高德地图初始化定位对象
		mLocationClient = new AMapLocationClient(this);
		// Registering the listener does not start locating; initLocal does that.
		mLocationClient.setLocationListener(myListener);
		mDemoApp = this;

		StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
		// ImageLoader must be initialised here before any adapter calls displayImage, or the
		// library throws. Thread priority is NORM_PRIORITY - 2 = 3, LIFO loads the newest request
		// first, and the disk cache holds at most 100 files.
		// 设置DisplayImageOption

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();

		// EXACTLY_STRETCHED scales each image to the view's size, and a fade-in of 100 ms is
		// applied. denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in the
		// memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)//加载图片的线程优先级   
		        .denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) //缓存的文件数量   
		        .writeDebugLogs()
				.build();

		// 单例模式ImageLoader 初始化配置文件
		ImageLoader.getInstance().init(config);
	}
	
	public EstarApplication(){
		 
	}
	
	/***
	 * 初始化定位数据
	 */
	public void initLocal() {

		// The vibrator is fetched here, and NotifyLister.onNotify relies on it, so that listener
		// needs initLocal to have run first.
		mVibrator01 =(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		
		// The value is in seconds, so 3 becomes an interval of 3000 ms.
		setLocationOption(3);
		
		// Options are applied before starting, so the first request already uses high accuracy and
		// the 3 s interval.
		mLocationClient.startLocation();
	}
	/**
	 * 设置定位数据
	 * 参数单位为秒
	 */
	private void setLocationOption(int time){
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setNeedAddress(true);
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		option.setInterval(time*1000); 
		// Continuous mode keeps fixes coming at the set interval until stopLocal is called.
		option.setOnceLocation(false);
		option.setWifiActiveScan(true);
		//不允许模拟位置
		option.setMockEnable(false);
		
		mLocationClient.setLocationOption(option);
	}
	
	/**
	 * 停止定位
	 */
	public void stopLocal(){
		// Before onCreate the client is null, and the call then does nothing.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
		}
	}


	/***
	 * 获得窗口布局参数
	 */
	public  WindowManager.LayoutParams getMywmParams(){    
		 // This is a second shared instance, separate from the one getWindowParams returns.
		 return wmParams;            
	 } 

	/**
	 * activity的管理，存放到一个集合中
	 */
	public void addActivity(BaseActivity act){
		// Closed screens are dropped first. Duplicates are skipped, so each activity appears once,
		// in order of first add.
		for (int i = allActivity.size() - 1; i >= 0; i--) {
			// The loop runs backwards so that removing index i does not shift an unvisited element
			// into the slot just checked.
			if (allActivity.get(i).isFinishing()) {
				allActivity.remove(i);
			}
		}
		if (!allActivity.contains(act)) {
			allActivity.add(act);
		}
	}

	// 保留第一个activity，关闭其余的
	public void goMainActivity() {
		// Starts at 1 so the first activity in the list survives (screens closed before the last
		// addActivity are no longer in it); with one or no entries nothing is finished.
		for (int i = 1; i < allActivity.size(); i++) {
		    	allActivity.get(i).finish();
			}
		// The finished ones leave the list.
		if (allActivity.size() > 1) {
			// subList is a live view, so clearing it removes those entries from allActivity
			// itself.
			allActivity.subList(1, allActivity.size()).clear();
		}
	}


    /* 
     * 实现高德定位监听接口
     */  
    public class MyLocationListenner implements AMapLocationListener {

        @Override  
        public void onLocationChanged(AMapLocation location) {  
        	// Only fixes with error code 0 count. A failed fix leaves the previous coordinates,
        	// type and preferences unchanged.
        	if (null != location && location.getErrorCode() == 0) {
				// A zero coordinate is treated as missing. For example, a fix with longitude 0.0
				// keeps the last longitude but still updates the latitude if that is non-zero.
				if (location.getLongitude() != 0) {
					longitude=location.getLongitude()+"";
				}
				if (location.getLatitude() != 0) {
					latitude=location.getLatitude()+"";
				}

				locType = location.getLocationType()+"";

				try {
					location.getAddress();
					// Each part goes to its own preference key: "address", "provice", "city" and
					// "district". If one write throws, the stack trace is printed and the
					// remaining writes are skipped.
					new SharedPreferencesUtil(getApplicationContext()).addAttribute("address", location.getAddress());
					new SharedPreferencesUtil(getApplicationContext()).addAttribute("provice", location.getProvince());
					new SharedPreferencesUtil(getApplicationContext()).addAttribute("city", location.getCity());
					new SharedPreferencesUtil(getApplicationContext()).addAttribute("district", location.getDistrict());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }  

        public void onReceivePoi(AMapLocation poiLocation) {
        	// Applies the same coordinate rules as onLocationChanged, but checks only for null,
        	// not the error code, and writes nothing to preferences.
        	if (null != poiLocation) {
				if (poiLocation.getLongitude() != 0) {
					longitude = poiLocation.getLongitude() + "";
				}
				if (poiLocation.getLatitude() != 0) {
					latitude = poiLocation.getLatitude() + "";
				}
				locType = poiLocation.getLocationType() + "";
			}
}
    }
    
    /**
     * 定位SDK监听函数
     */
    public class NotifyLister extends BDNotifyListener{  
        public void onNotify(BDLocation mlocation, float distance){  
            // Vibrates for 1000 ms.
            mVibrator01.vibrate(1000);//震动提醒
           }  
        }
}
