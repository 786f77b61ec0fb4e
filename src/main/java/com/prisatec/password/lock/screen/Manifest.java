package com.prisatec.password.lock.screen;

/**
 * Final constant holder; the value is the package name plus a permission suffix.
 */
public final class Manifest {

    public static final class permission {
        /** Permission for cloud to device messaging. */
        public static final String C2D_MESSAGE = "com.prisatec.password.lock.screen.permission.C2D_MESSAGE";
    }
}
