/*
 * Callback with one no-argument method for signalling that work is done.
 */
package com.fenvavia.xinshoushu.utils;

public interface OnDoneListener {
    void onDone();
}
