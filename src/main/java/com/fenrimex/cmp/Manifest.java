/*
 * Holds the app's custom JPush message permission name as a constant string.
 */
package com.fenrimex.cmp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenrimex.cmp.permission.JPUSH_MESSAGE";
    }
}
