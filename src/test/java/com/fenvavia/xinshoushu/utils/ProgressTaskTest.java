package com.fenvavia.xinshoushu.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L3: a progress task finishes once its duration has run, unless cancelled (then it is re-armed). */
@RunWith(RobolectricTestRunner.class)
public class ProgressTaskTest {

	@Test
	public void taskFinishesAfterItsDurationUnlessCancelled() {
		final int[] finished = {0};
		ProgressTask task = new ProgressTask(250) {
			@Override
			public void onFinish() { finished[0]++; }
		};
		new ProgressThread(task).run();
		assertEquals(1, finished[0]);
		assertEquals(300f, task.progress, 0f);
		task.cancel();
		new ProgressThread(task).run();
		assertEquals(1, finished[0]);
		assertTrue(task.running);
	}
}
