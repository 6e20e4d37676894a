/* Stand-in for the Baidu Location SDK (not available): a plain stand-in that lets the project code run; fixes come from the platform LocationManager. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

}
