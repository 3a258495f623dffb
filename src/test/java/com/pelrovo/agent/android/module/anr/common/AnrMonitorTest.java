package com.pelrovo.agent.android.module.anr.common;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.os.Looper;

import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.module.anr.AnrBean;
import com.pelrovo.agent.android.module.anr.AnrDataStore;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

/** L2: an ANR that the system reports is collected with the stack snapshot and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrMonitorTest.NotRespondingActivityManager.class)
public class AnrMonitorTest {

	/** The device state: this app is not responding. */
	@Implements(ActivityManager.class)
	public static class NotRespondingActivityManager extends ShadowActivityManager {
		@Implementation
		protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
			ProcessErrorStateInfo info = new ProcessErrorStateInfo();
			info.condition = ProcessErrorStateInfo.NOT_RESPONDING;
			info.shortMsg = "ANR in com.fenrimex.cmp";
			return Collections.singletonList(info);
		}
	}

	@Test
	public void reportedAnrIsStoredOnceWithinFiveSeconds() {
		PelroVoAgent.init(RuntimeEnvironment.getApplication());
		AnrDataStore store = new AnrDataStore();
		AnrMonitor monitor = new AnrMonitor(Looper.getMainLooper(), store);
		StackCollector snapshot = new StackCollector();
		AnrMonitor.setStscks(snapshot);
		monitor.postCollect(snapshot.getStacks());
		ShadowLooper.idleMainLooper();
		assertEquals(1, store.getDataList().size());
		AnrBean anr = store.getDataList().get(0);
		assertEquals("ANR in com.fenrimex.cmp", anr.getDescribe());
		assertTrue(anr.getTrace().startsWith("#Thread"));
		// a trace file that can't be read falls back to the snapshot; a second ANR within 5 s is dropped
		monitor.collectAnr("traces.txt", "again");
		assertEquals(1, store.getDataList().size());
	}
}
