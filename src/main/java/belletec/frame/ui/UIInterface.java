package belletec.frame.ui;

/**
 * A screen that can be told to refresh itself. action names what changed; params carry the data
 * for it.
 */
public interface UIInterface {
	void refresh(String action, Object... params);
}
