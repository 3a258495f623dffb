/* Stand-in for the xinshoushu signature SDK (not the vendor's code): results of the signing dialog and of commit/reset. All calls come on the UI thread, except onBufferSaved/onDataDeleted which come on the thread that called commit/reset. */
package com.fenvavia.xinshoushu.Interface;

import android.graphics.Bitmap;

public interface OnSignatureResultListener {
    /** The user confirmed a signature of this type; signature is the drawn image (transparent background). */
    void onSignatureResult(int data_type, Bitmap signature);

    /** The user cancelled the dialog (cancel button or back). */
    void onDialogCancel(int data_type);

    /** The dialog closed, whatever the reason. */
    void onDialogDismiss(int data_type);

    /** commit() stored the configuration; true when at least one signature or data item is registered. */
    void onBufferSaved(boolean saveRes);

    /** reset() cleared the stored objects. */
    void onDataDeleted(boolean deleteRes);
}
