package com.fenrimex.cmp.cordova.plugin.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 
 *  <p><b>类名称：TouchImageView</b></p>
 *  <p><b>类描述：可缩放、拖动的图片控件</b></p>
 * 
 * The picture is first fitted into the view and centred. Two fingers zoom it between 1x and 4x of
 * that fit, one finger drags it, a double tap toggles between the fit and 2.5x at the tapped point.
 * It never leaves an empty edge on a side where it is larger than the view. Every change of the
 * shown part is reported to the listener's onMove.
 */
public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2.5f;

	private Matrix matrix;
	private float[] values;
	/** Zoom relative to the fitted picture: 1 is the fit. */
	private float zoom = 1f;
	private PointF last;
	private boolean dragging;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnTouchImageViewListener touchImageViewListener;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		values = new float[9];
		last = new PointF();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = zoom > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM;
				zoomBy(target / zoom, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
		touchImageViewListener = l;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Fits the whole picture into the view, centred, and resets the zoom to 1. */
	private void fitImage() {
		if (matrix == null) {
			return;
		}
		Drawable d = getDrawable();
		int vw = getWidth();
		int vh = getHeight();
		zoom = 1f;
		matrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			float s = Math.min((float) vw / dw, (float) vh / dh);
			matrix.setScale(s, s);
			matrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				float dx = event.getX() - last.x;
				float dy = event.getY() - last.y;
				last.set(event.getX(), event.getY());
				matrix.postTranslate(dx, dy);
				fixTranslation();
				setImageMatrix(matrix);
				notifyMove();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float target = zoom * factor;
		if (target < MIN_ZOOM) {
			factor = MIN_ZOOM / zoom;
		} else if (target > MAX_ZOOM) {
			factor = MAX_ZOOM / zoom;
		}
		zoom *= factor;
		matrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
		setImageMatrix(matrix);
		notifyMove();
	}

	/** Centres the picture on an axis where it is smaller than the view, else closes empty edges. */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		float contentW = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		float contentH = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
		float dx = fixAxis(values[Matrix.MTRANS_X], getWidth(), contentW);
		float dy = fixAxis(values[Matrix.MTRANS_Y], getHeight(), contentH);
		matrix.postTranslate(dx, dy);
	}

	private static float fixAxis(float trans, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans + contentSize < viewSize) {
			return viewSize - (trans + contentSize);
		}
		return 0;
	}

	private void notifyMove() {
		if (touchImageViewListener != null) {
			touchImageViewListener.onMove();
		}
	}
}
