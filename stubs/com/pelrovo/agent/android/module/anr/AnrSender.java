/* Stand-in for the PelroVo agent's ANR uploader (not the vendor's code): there is no network, so
 * sendAnrData() only logs the request. */
package com.pelrovo.agent.android.module.anr;

import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class AnrSender {

    private static final AnrSender instance = new AnrSender();

    private AnrSender() {
    }

    public static AnrSender getInstance() {
        return instance;
    }

    public void sendAnrData() {
        AgentLog.getAgentLog().debug("module anr send requested (stand-in: not sent)");
    }
}
