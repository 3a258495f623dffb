/* Stand-in for the Blueware agent's performance settings (not the vendor's code): the switches are
 * accepted and not kept; this stand-in measures nothing. */
package com.blueware.agent.android;

public class PerformanceConfiguration {

    private static final PerformanceConfiguration instance = new PerformanceConfiguration();

    private PerformanceConfiguration() {
    }

    public static PerformanceConfiguration getInstance() {
        return instance;
    }

    public void setEnableFps(boolean enable) {
    }
}
