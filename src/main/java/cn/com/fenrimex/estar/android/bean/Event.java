package cn.com.fenrimex.estar.android.bean;

/**
 * EventBus event posted by the upload service: how many pictures of the case are uploaded so far.
 */
public class Event {

	private int count;

	public Event(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
