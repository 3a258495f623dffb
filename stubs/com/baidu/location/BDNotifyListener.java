/* Stand-in for the Baidu location SDK (not the vendor's code): base class for "near a point"
 * notifications; subclasses override onNotify. Nothing in this stand-in raises it by itself. */
package com.baidu.location;

public class BDNotifyListener {

    public BDNotifyListener() {
    }

    /** Called with the fix and its distance in metres to the watched point. */
    public void onNotify(BDLocation location, float distance) {
    }
}
