/*
 * Helper shared by activities and fragments. It holds the host activity, a layout inflater and a
 * TaskManager. create must run before execute, cancelAllTask or destroy, since all of them use the
 * manager it makes. destroy cancels every tracked task, detaches observers and nulls the manager
 * and inflater. The activity-stack push and pop methods act only in activity mode, so in fragment
 * mode they do nothing. The remaining methods apply one visibility or click listener to many views
 * and test whether a string is blank.
 */
package belletec.frame.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import belletec.frame.act.ActivityStack;
import belletec.frame.task.GenericTask;
import belletec.frame.task.TaskManager;

/**
 * UI助手类
 */
@SuppressWarnings("rawtypes")
public class UIHelper {
	private TaskManager taskManager = null;

	protected Activity act;
	public LayoutInflater inflater = null;
	protected UIInterface ai;

	/**
	 * Set only by the constructor chosen. The Fragment constructor sets 1, which disables the
	 * activity-stack methods.
	 */
	protected int mode = 0; // 0:activity、1:fragment

	/** Activity构造器 */
	public UIHelper(Activity act, UIInterface ai) {
		this.act = act;
		this.ai = ai;
	}

	/** Fragment构造器 */
	public UIHelper(Fragment fg, UIInterface ai) {
		mode = 1;
		// The host activity is captured once here, so the fragment should already be attached when
		// the helper is built.
		this.act = fg.getActivity();
		this.ai = ai;
	}

	/** 初始化资源 */
	public void create() {
		taskManager = new TaskManager();
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 销毁资源 */
	public void destroy() {
		cancelAllTask();
		// Tasks are cancelled through the manager before the reference is cleared, because
		// afterwards the helper has no way to reach them.
		taskManager.deleteObservers();
		taskManager = null;
		inflater = null;
	}

	/** 将当前Activity压入栈 */
	public void pushActivity() {
		// ANIM 0 is passed as the default flag when none is given.
		if (mode == 0) {
			ActivityStack.instance().pushActivity(act, 0);
		}
	}

	/** 将当前Activity压入栈，指定标志 */
	public void pushActivity(int ANIM) {
		if (mode == 0) {
			ActivityStack.instance().pushActivity(act, ANIM);
		}
	}

	/** 返回上一个Activity */
	public void popActivity() {
		if (mode == 0) {
			ActivityStack.instance().popActivity(act);
		}
	}

	/** 返回上一个Activity，指定动画 */
	public void popActivity(int ANIM) {
		if (mode == 0) {
			ActivityStack.instance().popActivity(act, ANIM);
		}
	}

	/**
	 * 判断字符串是否无效
	 * 
	 * @param t
	 * @return
	 */
	public boolean isNull(String t) {
		// The check is case-sensitive after trimming. "  null " and "   " give true, while "NULL"
		// gives false.
		boolean r = false;
		if (t != null) {
			t = t.trim();
			r = t.equals("null") || t.equals("");
		} else {
			r = true;
		}
		return r;
	}

	/**
	 * 设置可见性
	 * 
	 * @param visiable
	 * @param views
	 */
	public void setVisibility(int visiable, View... views) {
		// A null element in views throws NullPointerException partway through, leaving earlier
		// views already changed.
		for (View view : views) {
			view.setVisibility(visiable);
		}
	}

	/**
	 * 设置点击事件
	 * 
	 * @param cl
	 * @param views
	 */
	public void setClickListener(View.OnClickListener cl, View... views) {
		for (View view : views) {
			view.setOnClickListener(cl);
		}
	}

	/**
	 * 执行任务,无参
	 * 
	 * @param task
	 */
	@SuppressWarnings("unchecked")
	public <T> void execute(GenericTask<T> task) {
		// An AsyncTask can be executed only once, so a task already RUNNING or FINISHED is ignored
		// here. It is then neither restarted nor tracked a second time.
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			task.execute();
			taskManager.addTask(task);
		}
	}

	/**
	 * 执行任务,有参
	 * 
	 * @param task
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public <T> void execute(GenericTask<T> task, T... params) {
		// Same PENDING guard as the no-argument form. The params are handed to the task's
		// background work.
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			task.execute(params);
			taskManager.addTask(task);
		}
	}

	/** 取消所有执行中的任务 */
	@SuppressWarnings("rawtypes")
	public void cancelAllTask() {
		taskManager.cancelAll();
	}
}
