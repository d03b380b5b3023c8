/*
 * Holds a custom permission name as a string constant.
 */
package com.ixnomex.baseifire;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.ixnomex.baseifire.permission.MIPUSH_RECEIVE";
    }
}
