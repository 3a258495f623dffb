/* Stand-in for the PelroVo agent's self-health record (not the vendor's code): keeps the agent's
 * own errors in memory (the latest 100) and logs them. */
package com.pelrovo.agent.android.module.health;

import com.pelrovo.agent.android.core.utils.logs.AgentLog;

import java.util.ArrayList;
import java.util.List;

public class AgentHealth {

    private static final int MAX = 100;
    private static final List<String> errors = new ArrayList<String>();

    private AgentHealth() {
    }

    public static void error(Throwable t, String info) {
        String text = (t == null ? "null" : t.toString()) + " | " + info;
        synchronized (errors) {
            if (errors.size() >= MAX) {
                errors.remove(0);
            }
            errors.add(text);
        }
        AgentLog.getAgentLog().error("agent health: " + text);
    }

    public static List<String> getErrors() {
        synchronized (errors) {
            return new ArrayList<String>(errors);
        }
    }

    public static void clear() {
        synchronized (errors) {
            errors.clear();
        }
    }
}
