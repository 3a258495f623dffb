package belletec.libraries.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circular progress indicator: an optional bitmap inset in the centre, and a clockwise arc
 * from the top whose sweep follows progress from 0 to 100. Geometry is recomputed from the
 * measured width on each measure, so a square view is assumed.
 */
public class WebProgressView extends View {
	private int angle = 0;
	private int color = Color.RED;
	private Bitmap bitmap;
	private PaintFlagsDrawFilter paintFlagsDrawFilter;
	private Paint paint;
	private float start;
	private RectF oval,rectf;
	/**
	 * Minus 90 degrees puts the start of the arc at twelve o'clock.
	 */
	private static final float START_INC = -90f;//初始角度

	public WebProgressView(Context context) {
		super(context);
		init();
	}

	public WebProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init (){
		paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		start=START_INC;
		angle=0;
	}

	private void initSide(int side){
		// For side 200, the bitmap rect is 40..160 and the stroke is 10, with the oval inset by
		// 10, so the stroke stays inside the view.
		int inc = side/5;
		rectf = new RectF(inc,inc,side-inc,side-inc);
		int sw = side/20;		
		paint.setStrokeWidth(sw);
		oval = new RectF(sw,sw,side-sw,side-sw);		
	}

	/**
	 * The paint changes here without an invalidate, so the new colour shows at the next redraw.
	 */
	public void setColor(int color) {
		this.color=color;
		if(paint!=null)
			paint.setColor(color);
	}

	public void setBitmap(Bitmap bmp){
		this.bitmap=bmp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the width is used; the height is ignored.
		initSide(getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(paintFlagsDrawFilter);
		if(bitmap!=null)
			canvas.drawBitmap(bitmap, null, rectf, null);
		if(angle>0)
			canvas.drawArc(oval, start, angle, false, paint);
	}

	public void setProgress(int progress){		
		// Integer arithmetic: 50 gives 180 and 33 gives 118. Values above 100 are clamped to 360,
		// and negative values are not drawn because of the angle>0 check.
		angle = progress*360/100;
		if(angle>=360)
			angle=360;
		invalidate();
	}

	public void reset(){
		angle = 0;		
		invalidate();
	}



}
