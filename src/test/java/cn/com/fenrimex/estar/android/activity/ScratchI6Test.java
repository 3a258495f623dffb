package cn.com.fenrimex.estar.android.activity;

import cn.com.fenrimex.estar.android.cpic.interlinkage.*;
import cn.com.fenrimex.estar.android.bean.DevelopNet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchI6Test {
	@Test public void t() throws Exception {
		StandInServer.reset();
		StandInServer.state().sessions.put("tok-1", "zhangsan");
		Object[] o = new GetParam().getLogin("T2001", "tok-1", "{}");
		System.out.println("SESS " + StandInServer.state().sessions + " users=" + StandInServer.state().users.size() + " u=" + StandInServer.state().userOfToken("tok-1"));
		System.out.println("URL " + DevelopNet.getLoginUrl());
		System.out.println("ANS " + new HttpClientUtils().postParams(DevelopNet.getLoginUrl(), (String[]) o[0], (String[]) o[1]));
	}
}
