package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: where LocationClient hands
 * the location it reports.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
