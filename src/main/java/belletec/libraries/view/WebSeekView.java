package belletec.libraries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal progress bar. Each draw fills the background colour, then strokes a line
 * along the vertical centre from the left edge to progress percent of the width. The stroke is as
 * thick as the view, so the line reads as a filled bar.
 */
public class WebSeekView extends View {
	private int height, width, progress = 0;
	private int color = Color.GREEN;
	private int bgColor = Color.TRANSPARENT;
	private Paint paint;
	private PaintFlagsDrawFilter pfd;

	public WebSeekView(Context context) {
		super(context);
		init();
	}

	public WebSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WebSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		pfd = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(color);
	}

	/**
	 * The colour is applied to the paint at each draw, so it shows at the next redraw.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public void setBgColor(int color){
		this.bgColor = color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// A stroke as wide as the height, drawn at height/2, covers the full height.
		paint.setStrokeWidth(height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(pfd);
		canvas.drawColor(bgColor);
		paint.setColor(color);
		// Integer maths: width 300 at progress 40 ends at 120. Values above 100 run past the right
		// edge.
		canvas.drawLine(0, height/2f, progress*width/100, height/2f, paint);
	}

	public void progress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void reset() {
		this.progress = 0;
		invalidate();
	}

}
