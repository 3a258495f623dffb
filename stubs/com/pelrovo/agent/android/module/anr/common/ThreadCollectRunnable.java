/* Stand-in for the PelroVo agent's snapshot collect task (not the vendor's code): the same work as
 * PostCollectRunnable, for a fresh thread when the monitor's looper is gone. */
package com.pelrovo.agent.android.module.anr.common;

class ThreadCollectRunnable implements Runnable {

    private final AnrMonitor monitor;

    ThreadCollectRunnable(AnrMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.collectAnr(null, "anr collected from stack snapshot (own thread)");
    }
}
