package belletec.frame.task;

import android.os.AsyncTask;

import java.util.Observable;
import java.util.Observer;

/**
 * Background task that a TaskManager can cancel: it observes the manager and cancels itself
 * (interrupting the worker) when the manager calls cancelAll. Subclasses write doInBackground.
 */
public abstract class GenericTask<T> extends AsyncTask<T, Object, Object> implements Observer {
	private TaskManager manager = null;

	void attach(TaskManager manager) {
		this.manager = manager;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (TaskManager.CANCEL_ALL.equals(arg) && getStatus() != AsyncTask.Status.FINISHED) {
			cancel(true);
		}
	}

	/** A finished task leaves its manager. */
	@Override
	protected void onPostExecute(Object result) {
		detach();
	}

	@Override
	protected void onCancelled() {
		detach();
	}

	private void detach() {
		if (manager != null) {
			manager.deleteObserver(this);
			manager = null;
		}
	}
}
