/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.sydera.endocrinology;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydera.endocrinology.permission.C2D_MESSAGE";
    }
}
