/* Stand-in for the Blueware agent's performance settings (not the vendor's code): in-memory
 * switches. */
package com.blueware.agent.android;

public class PerformanceConfiguration {

    private static final PerformanceConfiguration instance = new PerformanceConfiguration();

    private volatile boolean enableFps;

    private PerformanceConfiguration() {
    }

    public static PerformanceConfiguration getInstance() {
        return instance;
    }

    public void setEnableFps(boolean enable) {
        this.enableFps = enable;
    }

    public boolean isEnableFps() {
        return enableFps;
    }
}
