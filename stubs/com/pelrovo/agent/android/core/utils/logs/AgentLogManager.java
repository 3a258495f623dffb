/* Stand-in for the PelroVo agent's log access point (not the vendor's code): hands out the one
 * AgentLog. */
package com.pelrovo.agent.android.core.utils.logs;

public class AgentLogManager {

    private AgentLogManager() {
    }

    public static AgentLog getAgentLog() {
        return AgentLog.getAgentLog();
    }
}
