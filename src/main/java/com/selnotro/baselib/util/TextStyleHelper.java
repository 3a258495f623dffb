package com.selnotro.baselib.util;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Rasterizer;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.RasterizerSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.Locale;

/**
 * 字符串样式帮助类
 */
public class TextStyleHelper {
	/**
	 * strLen stays 0 for a null or empty string, so every position check then accepts only the
	 * range 0..0.
	 */
	private String styleStr = "";
	private SpannableString spannable = null;
	private int strLen = 0;

	/**
	 * 生成某字符串中某一子串的指定颜色加粗字符.
	 * 
	 * @param data 需要生成的字符串
	 * @param keyText 需要特殊加粗的字符
	 * @param color 颜色
	 * @return 生成的字符
	 */
	public static SpannableStringBuilder getBoldSpanString(String data,String keyText, int color) {
		// Both sides are lowercased with Locale.US so the case-insensitive match does not depend
		// on the device locale. Indexes found in tmp are applied to the original data.
		String tmp = data.toLowerCase(Locale.US);
		String key = keyText.toLowerCase(Locale.US);
		SpannableStringBuilder sp = null;
		int startIndex = tmp.indexOf(key);
		int endIndex = startIndex + keyText.length();
		int mLen = data.length();
		// Returns null when keyText does not occur; only the first occurrence is styled.
		if (startIndex >= 0 && endIndex >= 0 && startIndex <= mLen && endIndex <= mLen) {
			sp = new SpannableStringBuilder(data);
			// With EXCLUSIVE_INCLUSIVE, text inserted right after the match takes on the color and
			// bold, and text inserted before it does not.
			sp.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sp;
	}

	/**
	 * Span setters only attach styles to this text; they never change its characters or length.
	 */
	public TextStyleHelper(String str) {
		this.styleStr = str;
		if (StringHelper.isNotEmpty(this.styleStr)) {
			strLen = str.length();
		}
		spannable = new SpannableString(this.styleStr == null ? "" : this.styleStr);
	}

	public SpannableString getSpannable() {
		return spannable;
	}

	/**
	 * 字符串添加文字颜色效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param color 颜色值
	 */
	public void setForegroundColorSpan(int startPos, int endPos, int color) {
		// Positions outside the text are ignored silently, with no exception; the same check
		// guards every setter below.
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new ForegroundColorSpan(color), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串背景颜色效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param color 颜色
	 */
	public void setBackgroundColorSpan(int startPos, int endPos, int color) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new BackgroundColorSpan(color), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 打电话效果至指定电话号码
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param phoneNumble 电话号码
	 */
	public void setTelephoneSpan(int startPos, int endPos, String phoneNumble) {
		// The number is not checked; a null number yields the URI "tel:null".
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new URLSpan("tel:" + phoneNumble), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 发短信至指定号码效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param phoneNumble 电话号码
	 */
	public void setSMSSpan(int startPos, int endPos, String phoneNumble) {
		// Built the same way as the tel: link, e.g. "sms:10086".
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new URLSpan("sms:" + phoneNumble), startPos,endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 链接到指定URL效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param url 指定URL
	 */
	public void setURLSpan(int startPos, int endPos, String url) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new URLSpan(url), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 设置字符串样式
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param style 如android.graphics.Typeface.BOLD
	 */
	public void setStyleSpan(int startPos, int endPos, int style) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new StyleSpan(style), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 加删除线效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setStrikethroughSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new StrikethroughSpan(), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 加下滑线效果
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setUnderlineSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new UnderlineSpan(), startPos, endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 加图片
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param image 图片drawable
	 */
	public void setImageSpan(int startPos, int endPos, Drawable image) {
		// A null drawable is ignored. The image is drawn in place of the characters in the range,
		// aligned to the line bottom.
		if (spannable != null && image != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BOTTOM),startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 设置字体
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param family 字体名 如monospace, serif,sans-serif
	 */
	public void setTypefaceSpan(int startPos, int endPos, String family) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new TypefaceSpan(family), startPos, endPos,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串的外观
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param mContext 上下文
	 */
	public void setTextAppearanceSpan(int startPos, int endPos, Context mContext) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new TextAppearanceSpan(mContext,android.R.style.TextAppearance_Medium), startPos, endPos,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串是否上标
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setSuperscriptSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new SuperscriptSpan(), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串是否下标
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setSubscriptSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new SubscriptSpan(), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 效果为：宽拉伸字符串，高不变
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param proportion 拉伸的比例
	 */
	public void setScaleXSpan(int startPos, int endPos, float proportion) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new ScaleXSpan(proportion), startPos, endPos,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 相对原字符串size。RelativeSizeSpan(float proportion) //floatproprtion
	 * 参数接收一个浮点数，作为控制字符串相对于原来字号的比例/比率
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param proportion 浮点型size倍数
	 */
	public void setRelativeSizeSpan(int startPos, int endPos, float proportion) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new RelativeSizeSpan(proportion), startPos,endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串绝对size
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param size 绝对值size
	 */
	public void setAbsoluteSizeSpan(int startPos, int endPos, int size) {
		// The second argument true makes size a dip value, so 16 is scaled by screen density.
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new AbsoluteSizeSpan(size, true), startPos,endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 对字体进行光栅化
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 * @param ras 光栅化位图Rasterizer
	 */
	public void setRasterizerSpan(int startPos, int endPos, Rasterizer ras) {
		if (spannable != null && isPosValidate(startPos, endPos))
			spannable.setSpan(new RasterizerSpan(ras), startPos, endPos,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 字符串因为模糊滤镜导致blur
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setBlurMaskSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos)) {
			// This method also adds the emboss filter below; a range draws only one mask filter, so
			// the blur span is set last and the outer blur is what shows.
			MaskFilterSpan span = new MaskFilterSpan(new BlurMaskFilter(3,BlurMaskFilter.Blur.OUTER));

			// Light direction {1, 1, 3}, ambient 1.5, specular 8, blur radius 3; setEmbossMaskSpan
			// uses the same values.
			MaskFilterSpan em = new MaskFilterSpan(new EmbossMaskFilter(new float[] { 1.0f, 1.0f, 3.0f }, 1.5f, 8, 3));
			spannable.setSpan(em, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannable.setSpan(span, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 字符串因为blur造成img emboss
	 * 
	 * @param startPos 开始位置
	 * @param endPos 结束位置
	 */
	public void setEmbossMaskSpan(int startPos, int endPos) {
		if (spannable != null && isPosValidate(startPos, endPos)) {
			MaskFilterSpan em = new MaskFilterSpan(new EmbossMaskFilter(new float[] { 1.0f, 1.0f, 3.0f }, 1.5f, 8, 3));
			spannable.setSpan(em, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Valid only when 0 ≤ startPos ≤ endPos ≤ strLen. An empty range with start equal to end
	 * passes. For "hello", (0, 5) passes and (2, 6) fails.
	 */
	private boolean isPosValidate(int startPos, int endPos) {
		boolean isValidate = true;
		if (startPos < 0)
			isValidate = false;
		if (startPos > endPos)
			isValidate = false;
		if (endPos > strLen)
			isValidate = false;

		return isValidate;
	}
}
