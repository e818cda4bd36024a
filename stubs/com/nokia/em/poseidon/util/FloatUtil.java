// Stand-in for the platform's floating point tools.
package com.nokia.em.poseidon.util;

public final class FloatUtil {

    private static final double EPSILON = 1e-6;

    private FloatUtil() {
    }

    /** True when the two values differ by more than rounding. */
    public static boolean differs(double a, double b) {
        return Math.abs(a - b) > EPSILON;
    }
}
