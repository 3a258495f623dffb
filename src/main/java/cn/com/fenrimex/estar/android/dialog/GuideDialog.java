package cn.com.fenrimex.estar.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenrimex.cmp.R;

/**
 * Guide laid over the camera screen. Guide 1 points at the shutter button (zzck guide graph),
 * guide 2 shows that the photo types are changed by swiping. A tap on the graph button reports
 * graphBtnResult; a tap anywhere else skips the guide; a sideways fling reports the page change
 * (+1 next, -1 previous). Skip and fling close the guide; after graphBtnResult the caller does.
 */
public class GuideDialog extends Dialog {

	/** Horizontal distance in px a fling must cover to count as a page change. */
	private static final int FLING_MIN_DISTANCE = 80;

	private int which;
	private ClickListenerInterface clickListenerInterface;
	private onFlingChange flingChange;
	private GestureDetector gestureDetector;

	public interface onFlingChange {
		void onChangePage(int change);
	}

	public interface ClickListenerInterface {
		void skipBtnResult();

		void graphBtnResult();
	}

	/**
	 * which selects the guide: 1 the shutter guide, 2 the swipe guide.
	 */
	public GuideDialog(Context context, int which) {
		super(context, R.style.Dialog_Fullscreen);
		this.which = which;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzck_guide_dialog);

		View guideGraph = findViewById(R.id.guide_graph);
		View guidePager = findViewById(R.id.guide_viewpager);
		if (guideGraph != null) {
			guideGraph.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
		}
		if (guidePager != null) {
			guidePager.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
		}
		View graphBtn = findViewById(R.id.graphbtn_guid);
		if (graphBtn != null) {
			graphBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListenerInterface != null) {
						clickListenerInterface.graphBtnResult();
					} else {
						dismiss();
					}
				}
			});
		}

		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (clickListenerInterface != null) {
							clickListenerInterface.skipBtnResult();
						}
						dismiss();
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							float velocityY) {
						if (e1 == null || e2 == null) {
							return false;
						}
						float dx = e2.getX() - e1.getX();
						if (Math.abs(dx) < FLING_MIN_DISTANCE
								|| Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
							return false;
						}
						// Finger to the left shows the next page, to the right the previous one.
						if (flingChange != null) {
							flingChange.onChangePage(dx < 0 ? 1 : -1);
						}
						dismiss();
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnFlingChange(onFlingChange flingChange) {
		this.flingChange = flingChange;
	}

	public void ClickListener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
