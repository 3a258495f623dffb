/* Stand-in for the PelroVo agent's snapshot collect task (not the vendor's code): collects an ANR
 * without a trace file, so the monitor uses the shared stack snapshot. Posted to the looper. */
package com.pelrovo.agent.android.module.anr.common;

class PostCollectRunnable implements Runnable {

    private final AnrMonitor monitor;

    PostCollectRunnable(AnrMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.collectAnr(null, "anr collected from stack snapshot");
    }
}
