/* Stand-in for the Bangcle anti-hijack SDK (not the vendor's code): a plain Activity base. */
package com.bangcle.ahsdk;

import android.app.Activity;

public class AHBaseActivity extends Activity {
}
