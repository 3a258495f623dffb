/*
 * A thin progress bar that fills from the left to progress percent of its width, using a gradient
 * that ends in a settable colour over a settable background. progress and reset store the value
 * and invalidate, so the bar is redrawn on the next draw pass.
 */
package com.fenrimex.cmp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class WebSeekView extends View {

	private int progress = 0;
	private Paint paint;
	private PaintFlagsDrawFilter pfd;
	private int height;
	private int width;
	/**
	 * This is the last stop of the gradient. setColor does not invalidate, so a new colour shows
	 * at the next redraw.
	 */
	private int color = Color.parseColor("#f4a103");
	private int bgColor = Color.TRANSPARENT;

	public WebSeekView(Context context) {
		super(context);
		this.init();
	}

	public WebSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public WebSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// This initial colour is covered by the shader that onDraw sets on each pass.
		paint.setColor(Color.parseColor("#f4a103"));
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// The stroke width equals the view height, so the line drawn through the vertical middle
		// fills the bar from top to bottom.
		paint.setStrokeWidth(height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(pfd);
		/*
		 * draw background
		 */
		canvas.drawColor(bgColor);
		// The gradient runs diagonally from 0,0 to the filled end. For example, progress 40 on a
		// 500px bar ends at 200,200. Progress is not clamped, so values above 100 reach past the
		// width.
		Shader mShader = new LinearGradient(0, 0, progress * width / 100, progress * width / 100, new int[] {
				Color.parseColor("#f1ebe0"), Color.parseColor("#f4c56c"), color }, null,
				Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线。

		paint.setShader(mShader);
		canvas.drawLine(0, height / 2f, progress * width / 100, height / 2f, paint);
	}

	public void progress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void reset() {
		progress = 0;
		invalidate();
	}
}
