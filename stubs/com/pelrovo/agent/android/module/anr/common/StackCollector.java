/* Stand-in for the PelroVo agent's stack snapshot (not the vendor's code): takes the stacks of all
 * live threads when built. */
package com.pelrovo.agent.android.module.anr.common;

import java.util.Collections;
import java.util.Map;

public class StackCollector {

    private final Map<Thread, StackTraceElement[]> stacks;
    private final long time;

    public StackCollector() {
        this.stacks = Collections.unmodifiableMap(Thread.getAllStackTraces());
        this.time = System.currentTimeMillis();
    }

    public Map<Thread, StackTraceElement[]> getStacks() {
        return stacks;
    }

    public long getTime() {
        return time;
    }
}
