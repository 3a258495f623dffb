/*
 * Static relay that forwards goback and goshare to BCALLBACK, which must be assigned before either
 * call.
 */
package com.fenrimex.ibeaconshow;

public class StaticCallback {
	
	public static ShowIBeaconCallback BCALLBACK;
	
	public static void goback(){
		BCALLBACK.goback();
	}
	
	public static void goshare(){
		BCALLBACK.goshare();
	}
	
}
