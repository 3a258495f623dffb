package belletec.plugins.m.cordova.gesture.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import belletec.plugins.RES;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格. Nine points numbered 0 to 8 row by row; the finger links them and, when it lifts,
 * the linked points are reported as a string of their numbers, e.g. "01258". A point is passed
 * over at most once. Points are drawn with the gesture_node_normal / _pressed / _wrong drawables
 * (plain circles where a drawable is missing) and follow the Constants.POINT_STATE_* states.
 */
public class GestureLockView extends View {

	public interface OnGestureListener {
		/** Called when the finger lifts after linking at least one point. */
		void onGestureFinished(String code);
	}

	private static final int COLOR_SELECTED = Color.parseColor("#2FA9E1");
	private static final int COLOR_WRONG = Color.parseColor("#F05A4F");
	private static final int COLOR_NORMAL = Color.parseColor("#C8C8C8");

	private final int[] states = new int[9];
	private final float[] centerX = new float[9];
	private final float[] centerY = new float[9];
	private float radius = 0;
	private final List<Integer> selected = new ArrayList<Integer>();
	private float fingerX, fingerY;
	private boolean drawing = false;
	private boolean locked = false;

	private final Drawable nodeNormal, nodePressed, nodeWrong;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private OnGestureListener listener = null;

	private final Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	public GestureLockView(Context context, OnGestureListener listener) {
		super(context);
		this.listener = listener;
		nodeNormal = drawable(context, "gesture_node_normal");
		nodePressed = drawable(context, "gesture_node_pressed");
		nodeWrong = drawable(context, "gesture_node_wrong");
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		circlePaint.setStyle(Paint.Style.STROKE);
	}

	private static Drawable drawable(Context context, String name) {
		try {
			int id = RES.drawable(name);
			return id == 0 ? null : context.getResources().getDrawable(id);
		} catch (Exception e) {
			return null;
		}
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As wide as allowed; as high as that too unless the height is fixed. The grid is a
		// centred square either way.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.AT_MOST:
			h = Math.min(w, h);
			break;
		default:
			h = w;
			break;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float cell = Math.min(w, h) / 3f;
		radius = cell * 0.3f;
		float left = (w - cell * 3) / 2f, top = (h - cell * 3) / 2f;
		for (int i = 0; i < 9; i++) {
			centerX[i] = left + cell * (i % 3) + cell / 2f;
			centerY[i] = top + cell * (i / 3) + cell / 2f;
		}
		linePaint.setStrokeWidth(Math.max(2f, radius / 6f));
		circlePaint.setStrokeWidth(Math.max(2f, radius / 10f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean wrong = !selected.isEmpty() && states[selected.get(0)] == Constants.POINT_STATE_WRONG;
		linePaint.setColor(wrong ? COLOR_WRONG : COLOR_SELECTED);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1), b = selected.get(i);
			canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			drawNode(canvas, i);
		}
	}

	private void drawNode(Canvas canvas, int i) {
		Drawable d;
		int color;
		switch (states[i]) {
		case Constants.POINT_STATE_SELECTED:
			d = nodePressed;
			color = COLOR_SELECTED;
			break;
		case Constants.POINT_STATE_WRONG:
			d = nodeWrong;
			color = COLOR_WRONG;
			break;
		default:
			d = nodeNormal;
			color = COLOR_NORMAL;
			break;
		}
		if (d != null) {
			d.setBounds((int) (centerX[i] - radius), (int) (centerY[i] - radius), (int) (centerX[i] + radius),
					(int) (centerY[i] + radius));
			d.draw(canvas);
		} else {
			circlePaint.setColor(color);
			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX[i], centerY[i], radius, circlePaint);
			if (states[i] != Constants.POINT_STATE_NORMAL) {
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX[i], centerY[i], radius / 3f, circlePaint);
			}
		}
	}

	/** The point under (x, y), or -1. */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX[i], dy = y - centerY[i];
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void select(int i) {
		if (i < 0 || states[i] != Constants.POINT_STATE_NORMAL) {
			return;
		}
		// A point lying exactly between the last one and this one is linked too (like 0 then 2
		// passing over 1), unless it is already linked.
		if (!selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			if ((last + i) % 2 == 0) {
				int middle = (last + i) / 2;
				if (last / 3 + i / 3 == 2 * (middle / 3) && last % 3 + i % 3 == 2 * (middle % 3)
						&& states[middle] == Constants.POINT_STATE_NORMAL) {
					states[middle] = Constants.POINT_STATE_SELECTED;
					selected.add(middle);
				}
			}
		}
		states[i] = Constants.POINT_STATE_SELECTED;
		selected.add(i);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (locked) {
			return true;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(clearRunnable);
			clear();
			drawing = true;
			select(pointAt(fingerX, fingerY));
			break;
		case MotionEvent.ACTION_MOVE:
			select(pointAt(fingerX, fingerY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			if (!selected.isEmpty() && event.getActionMasked() == MotionEvent.ACTION_UP) {
				StringBuilder code = new StringBuilder();
				for (Integer i : selected) {
					code.append(i);
				}
				if (listener != null) {
					listener.onGestureFinished(code.toString());
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	/** Shows the linked points as wrong, then clears them after delayMillis. */
	public void showWrong(long delayMillis) {
		for (Integer i : selected) {
			states[i] = Constants.POINT_STATE_WRONG;
		}
		invalidate();
		clearDelayed(delayMillis);
	}

	public void clearDelayed(long delayMillis) {
		handler.removeCallbacks(clearRunnable);
		handler.postDelayed(clearRunnable, delayMillis);
	}

	public void clear() {
		selected.clear();
		for (int i = 0; i < 9; i++) {
			states[i] = Constants.POINT_STATE_NORMAL;
		}
		invalidate();
	}

	/** A locked view ignores touches (e.g. after too many wrong tries). */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(clearRunnable);
		super.onDetachedFromWindow();
	}
}
