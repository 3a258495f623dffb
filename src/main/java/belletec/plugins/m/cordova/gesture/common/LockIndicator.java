package belletec.plugins.m.cordova.gesture.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import belletec.plugins.RES;

/**
 * Small 3x3 preview of a gesture (the lock_indicator of the edit screen): the points of the code
 * set with setPath are drawn with gesture_lock_pattern_node_pressed, the others with
 * gesture_lock_pattern_node_normal (plain dots where a drawable is missing).
 */
public class LockIndicator extends View {
	private String path = "";
	private final Drawable nodeNormal, nodePressed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		nodeNormal = drawable(context, "gesture_lock_pattern_node_normal");
		nodePressed = drawable(context, "gesture_lock_pattern_node_pressed");
	}

	private static Drawable drawable(Context context, String name) {
		try {
			int id = RES.drawable(name);
			return id == 0 ? null : context.getResources().getDrawable(id);
		} catch (Exception e) {
			return null;
		}
	}

	/** The code as GestureLockView reports it, e.g. "01258"; null or "" shows no point. */
	public void setPath(String path) {
		this.path = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		float r = cell * 0.35f;
		float left = (getWidth() - cell * 3) / 2f, top = (getHeight() - cell * 3) / 2f;
		for (int i = 0; i < 9; i++) {
			float cx = left + cell * (i % 3) + cell / 2f;
			float cy = top + cell * (i / 3) + cell / 2f;
			boolean on = path.indexOf((char) ('0' + i)) >= 0;
			Drawable d = on ? nodePressed : nodeNormal;
			if (d != null) {
				d.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
				d.draw(canvas);
			} else {
				paint.setColor(on ? Color.parseColor("#2FA9E1") : Color.parseColor("#C8C8C8"));
				canvas.drawCircle(cx, cy, r, paint);
			}
		}
	}
}
