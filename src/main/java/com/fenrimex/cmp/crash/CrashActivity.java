/*
 * Shows a crash screen for the text in the launching intent's "error" extra and wires the close
 * and upload buttons to listeners that are given this activity; when there is no usable error
 * text, it pauses two seconds and ends the process instead.
 */
package com.fenrimex.cmp.crash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.fenrimex.cmp.R;

import unnamed.CloseClickListener;
import unnamed.UploadClickListener;

public class CrashActivity extends Activity {
    /**
     * Static, so the latest error text read by onCreate is held at class level rather than per
     * instance.
     */
    private static String errorMessage = null;
    private View closeButton;
    private View uploadButton;

    /**
     * Finishes the activity, then kills this process; System.exit follows as a second way to end
     * it.
     */
    private void exitApp() {
        this.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_crash_handler);
        errorMessage = this.getIntent().getStringExtra("error");
        // Treats a missing extra, an empty string and the literal text "null" alike as nothing to
        // show.
        if (errorMessage == null || errorMessage.equals("") || errorMessage.equals("null")) {
            Toast.makeText(this, "\u7a0b\u5e8f\u5f02\u5e38,\u5373\u5c06\u9000\u51fa!", Toast.LENGTH_SHORT).show();

            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
            }

            // Ends the process, so the button setup below runs only when error text is present.
            this.exitApp();
        }

        this.closeButton = this.findViewById(R.id.close);
        this.uploadButton = this.findViewById(R.id.upload);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.uploadButton.setOnClickListener(new UploadClickListener(this));
    }

    /**
     * Gives code outside this class a way to reach the private exitApp.
     */
    public static void exitApp(CrashActivity activity) {
        activity.exitApp();
    }
}
