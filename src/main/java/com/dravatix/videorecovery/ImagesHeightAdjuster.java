package com.dravatix.videorecovery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Square grid cell; the last measured width is kept in adjustedWidth for thumbnail sampling.
 */
public class ImagesHeightAdjuster extends FrameLayout {
    public static int adjustedWidth;

    public ImagesHeightAdjuster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the cell square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // This is static, so each cell's measure overwrites it and it holds the width of the cell
        // measured last.
        adjustedWidth = getMeasuredWidth();
    }
}
