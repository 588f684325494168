/*
 * Holds the fully qualified name of the package's C2D_MESSAGE permission as a constant.
 */
package com.alterix.facebook.sports_taiwan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.alterix.facebook.sports_taiwan.permission.C2D_MESSAGE";
    }
}
