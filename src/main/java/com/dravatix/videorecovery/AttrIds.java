/*
 * Holds a one-element array of attribute resource ids, fixed at class load.
 */
package com.dravatix.videorecovery;

public final class AttrIds {
    public static final int[] indicatorLayoutAttrs;

    public AttrIds() {
    }

    static {
        indicatorLayoutAttrs = new int[]{2130903471};
    }
}
