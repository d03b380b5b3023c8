/*
 * Stand-in for the Baidu map SDK (not served on Maven Central in the form the code calls: the served
 * AARs need native libraries and a later API): SDKInitializer. It only keeps the application context,
 * which BitmapDescriptorFactory.fromResource decodes resources with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            sContext = context.getApplicationContext();
        } else {
            sContext = context;
        }
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
