/*
 * Stand-in for the xinshoushu signature SDK (not the vendor's code): the counting task that
 * TextInputController.start() runs on its own thread. TextInputController keeps its count,
 * callback and active flag private and CountdownCallback has no members, so there is nothing this
 * task can read or report: it holds the controller and ends at once.
 */
package com.fenvavia.xinshoushu.utils;

public final class CountdownRunnable implements Runnable {
    private final TextInputController controller;

    public CountdownRunnable(TextInputController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Nothing reachable to count down (see above).
    }
}
