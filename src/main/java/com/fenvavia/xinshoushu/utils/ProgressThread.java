/*
 * Worker thread that drives one ProgressTask. It advances the task's progress field directly and
 * calls the task's onFinish on this thread, not on the UI thread.
 */
package com.fenvavia.xinshoushu.utils;

/**
 * 进度线程, 表示任务正在进行中.
 */
final class ProgressThread extends Thread {
    private ProgressTask owner;

    ProgressThread(ProgressTask that) {
        this.owner = that;
    }

    @Override
    public final void run() {
        super.run();

        owner.progress = 0f;

            // Example: a duration of 250 takes three steps (progress 100, 200, 300), about 300 ms.
            // An interrupted sleep is only logged and the loop continues.
            while (owner.running && owner.progress < owner.duration) {

                owner.progress += 100f;

                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }



        //判断完成还是失败
        if (!owner.running) {
            // After a cancel, running is set back to true and onFinish is skipped.
            owner.running = true;

        } else {
            owner.onFinish();
        }
    }
}
