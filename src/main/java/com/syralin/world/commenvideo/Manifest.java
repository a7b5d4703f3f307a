/*
 * Holds an empty nested permission class.
 */
package com.syralin.world.commenvideo;

public final class Manifest {
    public static final class permission {
    }
}
