package belletec.frame.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Refresh actions waiting for a screen that is not in front: put records one for a screen class,
 * and the screen takes it with get when it resumes. Only the latest action per class is kept.
 */
public class IsRefreshManager {
	private static IsRefreshManager instance;

	private final Map<Class<?>, String> actions = new HashMap<Class<?>, String>();

	public static IsRefreshManager instance() {
		if (instance == null) {
			synchronized (IsRefreshManager.class) {
				if (instance == null) {
					instance = new IsRefreshManager();
				}
			}
		}
		return instance;
	}

	public synchronized void put(Class<?> cls, String action) {
		actions.put(cls, action);
	}

	/** Returns the waiting action and removes it, or null when there is none. */
	public synchronized String get(Class<?> cls) {
		return actions.remove(cls);
	}

	public synchronized void clear() {
		actions.clear();
	}
}
