package belletec.frame.act;

import android.app.Activity;

import java.util.Stack;

/**
 * The open Activities, newest on top. The anim arguments name a transition; the app has none, so
 * the system's plays.
 */
public class ActivityStack {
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
	}

	/** Takes the Activity out of the stack and finishes it. */
	public void popActivity(Activity act) {
		popActivity(act, 0);
	}

	public synchronized void popActivity(Activity act, int anim) {
		if (act == null)
			return;
		stack.remove(act);
		if (!act.isFinishing()) {
			act.finish();
		}
	}
}
