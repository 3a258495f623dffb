/*
 * Base for a timed task driven by ProgressThread. The thread raises progress by 100 every 100 ms
 * until progress reaches duration or cancel clears running. onFinish is called only when the loop
 * ends without a cancellation.
 */
package com.fenvavia.xinshoushu.utils;

/**
 * 进度任务.
 */
public abstract class ProgressTask {

    /**
     * 任务完成标记.
     */
    public boolean done;

    private int state;

    private Object result;

    /**
     * 任务进行标记
     */
    boolean running = true;

    /**
     * 进度值
     */
    float progress = 0f;

    /**
     * 持续时间
     */
    float duration;

    /**
     * @param duration 任务持续时间
     */
    public ProgressTask(float duration) {
        // Compared with progress in the same units, so a duration of 1500 ends after 15 steps,
        // about 1.5 seconds.
        this.duration = duration;
    }

    private synchronized void resetProgress() {
        this.progress = 0f;
    }

    private void startProgress() {
        new ProgressThread(this).start();
    }

    public abstract void onFinish();

    public final void cancel() {
        // Only clears the flag. ProgressThread sees it at its next 100 ms check and then skips
        // onFinish.
        running = false;
    }

    public final Object getResult() {
        return result;
    }

    private void setResult(Object result) {
        this.result = result;
    }

}
