/*
 * Debounces clicks with one shared timestamp: each check returns true when the last accepted click
 * is less than its window (1, 2, 2.5 or 3 seconds) old. Only accepted clicks move the timestamp,
 * so rejected ones don't extend the window.
 */
package cn.com.fenrimex.estar.utils;

public class LastClickTime {
	
	/**
	 * Shared by all four checks, so a click accepted by one starts the window that the others see.
	 */
	private static long lastClickTime;
	
	public static boolean isFastDoubleClick_3() {
	    long time = System.currentTimeMillis();  
	    long timeD = time - lastClickTime;
	    // A zero or negative gap counts as a new click. For example, after a click accepted at
	    // t=10000, a call at 11500 is rejected by the 2 s check but accepted and recorded by the 1
	    // s check.
	    if ( 0 < timeD  && timeD < 3000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	public static boolean isFastDoubleClick_2() {
	    long time = System.currentTimeMillis();  
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD  && timeD < 2000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	public static boolean isFastDoubleClick_2_5() {
	    long time = System.currentTimeMillis();  
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD  && timeD < 2500) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	
	public static boolean isFastDoubleClick_1() {
	    long time = System.currentTimeMillis();  
	    long timeD = time - lastClickTime;
	    if ( 0 < timeD  && timeD < 1000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
}
