/*
 * Defines the two mode strings that select the capture frame's shape.
 */
package com.fenrimex.cmp.cordova.plugin.picture;

public class OCRMode {

	/**
	 * 识别单行文字
	 */
	public final static String LINE = "line";
	
	/**
	 * 识别证件信息
	 */
	public final static String ID = "id";
	
}
