/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.velnolin.dradalio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velnolin.dradalio.permission.C2D_MESSAGE";
    }
}
