/* Stand-in for the PelroVo agent's self-health record (not the vendor's code): logs the agent's own
 * errors. */
package com.pelrovo.agent.android.module.health;

import com.pelrovo.agent.android.core.utils.logs.AgentLog;

public class AgentHealth {

    private AgentHealth() {
    }

    public static void error(Throwable t, String info) {
        String text = (t == null ? "null" : t.toString()) + " | " + info;
        AgentLog.getAgentLog().error("agent health: " + text);
    }
}
