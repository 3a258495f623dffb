/* Stand-in for the PelroVo agent's ANR trace watcher (not the vendor's code): when a file whose
 * name holds "trace" is written under the watched folder, the monitor collects the ANR on its own
 * handler thread. */
package com.pelrovo.agent.android.module.anr.common;

import android.os.FileObserver;
import android.os.Handler;

class AnrFileObserver extends FileObserver {

    private final AnrMonitor monitor;

    AnrFileObserver(AnrMonitor monitor, String path, int mask) {
        super(path, mask);
        this.monitor = monitor;
    }

    @Override
    public void onEvent(int event, final String path) {
        if (path == null || path.indexOf("trace") == -1) {
            return;
        }
        Runnable work = new Runnable() {
            @Override
            public void run() {
                monitor.collectAnr(path, "anr trace file written: " + path);
            }
        };
        Handler h = monitor.getAnrHandler();
        if (h == null || !h.post(work)) {
            new Thread(work, "anr-collect").start();
        }
    }
}
