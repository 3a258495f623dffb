/*
 * Holds an input field, a countdown callback, an active flag and a count starting at 99. start
 * hands this controller to a CountdownRunnable on a new thread, and stop clears the active flag.
 */
package com.fenvavia.xinshoushu.utils;

import android.widget.EditText;

import com.fenvavia.xinshoushu.callback.CountdownCallback;

/**
 * 输入框计数控制, 计数在单独的线程中进行.
 */
public final class TextInputController {
    private CountdownCallback callback;
    private EditText inputField;
    private boolean active = true;
    private int count = 99;


    private TextInputController(EditText inputField) {
        this.inputField = inputField;
    }

    /**
     * Only clears the flag; the counting thread is not interrupted here.
     */
    public final void stop() {
        this.active = false;
    }

    public final void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    public final void start() {
        new Thread(new CountdownRunnable(this)).start(); // 单独一个线程
    }

}
