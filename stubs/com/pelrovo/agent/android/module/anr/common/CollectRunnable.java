/* Stand-in for the PelroVo agent's monitor start task (not the vendor's code): starts the ANR file
 * watching of the monitor on the thread that runs it. */
package com.pelrovo.agent.android.module.anr.common;

class CollectRunnable implements Runnable {

    private final AnrMonitor monitor;

    CollectRunnable(AnrMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        AnrMonitor.startMonitor(monitor);
    }
}
