/* Stand-in for the Baidu location SDK (not the vendor's code): receives fixes from LocationClient. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
