package belletec.frame.act;

import android.app.Activity;

import java.util.Stack;

/**
 * The open Activities, newest on top. ANIM picks the belletec transition played when a screen is
 * pushed or popped; 0 keeps the system's.
 */
public class ActivityStack {
	public static final int ANIM_NONE = 0;
	public static final int ANIM_SLIDE_LEFT = 1;
	public static final int ANIM_SLIDE_RIGHT = 2;
	public static final int ANIM_SLIDE_UP = 3;
	public static final int ANIM_SLIDE_DOWN = 4;
	public static final int ANIM_FADE = 5;
	public static final int ANIM_SCALE = 6;

	private static ActivityStack instance;
	private final Stack<Activity> stack = new Stack<Activity>();

	public static ActivityStack instance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	/** Puts the Activity on top (moving it there if it is already in the stack). */
	public synchronized void pushActivity(Activity act, int anim) {
		stack.remove(act);
		stack.push(act);
		overrideTransition(act, anim);
	}

	/** Takes the Activity out of the stack and finishes it. */
	public void popActivity(Activity act) {
		popActivity(act, ANIM_NONE);
	}

	public synchronized void popActivity(Activity act, int anim) {
		if (act == null)
			return;
		stack.remove(act);
		if (!act.isFinishing()) {
			act.finish();
		}
		overrideTransition(act, anim);
	}

	public synchronized Activity currentActivity() {
		return stack.isEmpty() ? null : stack.peek();
	}

	/** Finishes every Activity in the stack, newest first. */
	public synchronized void popAllActivity() {
		while (!stack.isEmpty()) {
			Activity act = stack.pop();
			if (!act.isFinishing()) {
				act.finish();
			}
		}
	}

	public synchronized int size() {
		return stack.size();
	}

	private static void overrideTransition(Activity act, int anim) {
		String name;
		switch (anim) {
		case ANIM_SLIDE_LEFT:
			name = "belletec_slide_left";
			break;
		case ANIM_SLIDE_RIGHT:
			name = "belletec_slide_right";
			break;
		case ANIM_SLIDE_UP:
			name = "belletec_slide_up";
			break;
		case ANIM_SLIDE_DOWN:
			name = "belletec_slide_down";
			break;
		case ANIM_FADE:
			act.overridePendingTransition(anim(act, "belletec_fade_in"), anim(act, "belletec_fade_out"));
			return;
		case ANIM_SCALE:
			act.overridePendingTransition(anim(act, "belletec_scale_in"), anim(act, "belletec_scale_out"));
			return;
		default:
			return;
		}
		act.overridePendingTransition(anim(act, name + "_in"), anim(act, name + "_out"));
	}

	/** Animation resource by name; 0 (no animation) when the app has none of that name. */
	private static int anim(Activity act, String name) {
		return act.getResources().getIdentifier(name, "anim", act.getPackageName());
	}
}
