package belletec.frame.task;

import java.util.Observable;

/**
 * The running tasks of one screen. Tasks observe the manager; cancelAll tells every one of them
 * to cancel.
 */
@SuppressWarnings("rawtypes")
public class TaskManager extends Observable {
	public static final String CANCEL_ALL = "cancel_all";

	public void addTask(GenericTask task) {
		task.attach(this);
		addObserver(task);
	}

	public void cancelAll() {
		setChanged();
		notifyObservers(CANCEL_ALL);
	}
}
