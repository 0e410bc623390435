package com.dravatix.videorecovery;

public final class AttrIds {
    public static final int[] themeAttrs;

    public AttrIds() {
    }

    static {
        // Single-element attribute array, read by position 0.
        themeAttrs = new int[]{2130903471};
    }
}
