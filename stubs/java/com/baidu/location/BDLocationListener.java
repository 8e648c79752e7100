// Stand-in for the Baidu SDK interface com.baidu.location.BDLocationListener: receives fixes from
// LocationClient (on the main looper here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
