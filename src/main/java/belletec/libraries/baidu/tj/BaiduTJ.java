/*
 * A thin static wrapper over Baidu mobile statistics. initAnalytics configures the service once
 * from the two public static settings, and every other method forwards page, session and event
 * calls unchanged. Set SessionTimeOut and DebugOn before calling initAnalytics, because they are
 * read only there.
 */
package belletec.libraries.baidu.tj;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

public class BaiduTJ {
	/**
	 * Read only inside initAnalytics, so a change made after that call has no effect.
	 */
	public static int SessionTimeOut = 30;
	public static boolean DebugOn = false;
	public static void initAnalytics (Context con, String API_key){
		StatService.setAppKey(API_key);
		StatService.setSessionTimeOut(SessionTimeOut);	
		// 开启异常日志
		StatService.setOn(con, 1);
		StatService.setLogSenderDelayed(10);
		// Logs are sent under the APP_START strategy.
		StatService.setSendLogStrategy(con, SendStrategyEnum.APP_START, 0, false);
		StatService.setDebugOn(DebugOn);
	}

	/*
	 * 当某个页面被打开时调用此方法监控用户访问
	 */	
	public static void onResume (Context con){
		// Pairs with onPause for the same page.
		StatService.onResume(con);
	}

	/*
	 * 当某个页面被关闭时调用此方法监控用户访问
	 */
	public static void onPause (Context con){
		StatService.onPause(con);
	}

	/*
	 * 此方法在某个页面开始之后调用，用以监控频繁切换的界面
	 * 当页面开始（显示）时调用此方法
	 */
	public static void onPageStart (Context con, String Name){
		StatService.onPageStart(con, Name);
	}

	/*
	 * 当页面关闭时调用此方法,
	 * name为所定义的页面名称
	 */
	public static void onPageEnd (Context con, String Name){
		StatService.onPageEnd(con, Name);
	}

	/*
	 * id 为该发生事件点所定义的id
	 * label 为事件标签
	 * 不需要带参数的统计
	 */
	public static void onEvent (Context con, String id, String label){
		StatService.onEvent(con, id, label);
	}

	/*
	 * 带累计次数的统计事件
	 */
	public static void onEvent (Context con, String id, String label, int acc){
		StatService.onEvent(con, id, label, acc);
	}

	/*
	 * 当某个事件或行为开始时调用此方法，用来统计事件或行为所持续的时间
	 */
	public static void onEventStart (Context con, String id, String label){
		// Pairs with onEventEnd called with the same id and label.
		StatService.onEventStart(con, id, label);
	}

	/*
	 * 当某个事件或行为结束时调用此方法，用来统计事件或行为所持续的时间
	 */
	public static void onEventEnd (Context con, String id, String label){
		StatService.onEventEnd(con, id, label);
	}

	/*
	 * 直接统计事件或行为所持续的时间
	 */
	public static void onEventDuration (Context con, String id, String label, int dur){
		StatService.onEventDuration(con, id, label, dur);
	}

}
