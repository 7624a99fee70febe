/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.velmeza.jetmobile.android.legacyOS;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velmeza.jetmobile.android.legacyOS.permission.C2D_MESSAGE";
    }
}
