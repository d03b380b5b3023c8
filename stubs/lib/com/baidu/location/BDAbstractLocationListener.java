/*
 * Stand-in for the Baidu location SDK (not served on Maven Central in the form the code calls: the
 * served AARs need native libraries and a later API): BDAbstractLocationListener, what
 * LocationClient hands each fix to.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
