package com.selnotro.baselib.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds GradientDrawable backgrounds. A strokeWidth of 0 or less draws no border.
 */
public class ShapeHelper {

	/**
	 * 功能说明：获取纯色的背景图 <br>
	 * 
	 * @param fillColor
	 * @return
	 */
	public static Drawable getColorDrawable(int fillColor) {
		return ShapeHelper.getRadiusShape(0, fillColor, 0, 0);
	}

	/**
	 * 功能说明：获取透明的drawable <br>
	 * 
	 * @return
	 */
	public static Drawable getTransparentDrawable() {
		// Alpha is 0, so the fill is fully transparent.
		return ShapeHelper.getRadiusShape(0, Color.parseColor("#00000000"), 0, 0);
	}

	/**
	 * 功能说明：获取纯色的圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 */
	public static Drawable getRadiusShape(int radius, int fillColor) {
		return getRadiusShape(radius, fillColor, 0, 0);
	}

	/**
	 * 功能说明：获取纯色、或者带有边框的圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 * @param strokeWidth ：边框宽度
	 * @param strokeColor ：边框颜色
	 */
	public static Drawable getRadiusShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(radius);
		// Intrinsic size is twice the radius, so radius 0 gives a 0 by 0 intrinsic size.
		gd.setSize(radius * 2, radius * 2);
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	/**
	 * 功能说明：获取纯色、或者带有边框的左侧圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 * @param strokeWidth ：边框宽度
	 * @param strokeColor ：边框颜色
	 */
	public static Drawable getLeftRadiusShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		// Eight values, an x and y radius per corner, in the order top-left, top-right,
		// bottom-right, bottom-left. Here top-left and bottom-left are rounded.
		float[] outerR = new float[] { radius, radius, 0, 0, 0, 0, radius, radius };
		gd.setCornerRadii(outerR);
		gd.setSize(radius * 2, radius * 2);
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	/**
	 * 功能说明：获取纯色、或者带有边框的右侧圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 * @param strokeWidth ：边框宽度
	 * @param strokeColor ：边框颜色
	 */
	public static Drawable getRightRadiusShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		// Same corner order; top-right and bottom-right are rounded.
		float[] outerR = new float[] { 0, 0, radius, radius, radius, radius, 0, 0 };
		gd.setCornerRadii(outerR);
		gd.setSize(radius * 2, radius * 2);
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	/**
	 * 功能说明：顶部圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 * @param strokeWidth ：边框宽度
	 * @param strokeColor ：边框颜色
	 */
	public static Drawable getTopRadiusShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		// Top-left and top-right are rounded.
		float[] outerR = new float[] { radius, radius, radius, radius, 0, 0, 0, 0 };
		gd.setCornerRadii(outerR);
		gd.setSize(radius * 2, radius * 2);
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}

	/**
	 * 功能说明：底部圆角背景图 <br>
	 * 
	 * @param radius ：圆角的半径
	 * @param fillColor ：背景颜色
	 * @param strokeWidth ：边框宽度
	 * @param strokeColor ：边框颜色
	 */
	public static Drawable getBottomRadiusShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		// Bottom-right and bottom-left are rounded.
		float[] outerR = new float[] { 0, 0, 0, 0, radius, radius, radius, radius };
		gd.setCornerRadii(outerR);
		gd.setSize(radius * 2, radius * 2);
		if (strokeWidth > 0) {
			gd.setStroke(strokeWidth, strokeColor);
		}
		return gd;
	}
	
	/**
	 * No fill is set, so only the stroke shows. lineHeight is its width; dash and gap are its
	 * segment and space lengths.
	 */
	public static Drawable getDashLineShape(int lineHeight, int color, int dash, int gap) {
		GradientDrawable gd = new GradientDrawable();
		gd.clearColorFilter();
		gd.setStroke(lineHeight, color, dash, gap);
		return gd;
	}
}
