/*
 * Row of dot views for a pager: one plain View per indicator, 10dp square with 3dp margins,
 * switched between selected and unselected drawables. The constructor reads the count from a
 * layout attribute, and setIndicatorCount can replace it later, which rebuilds every dot.
 * setSelectedIndex restyles the existing children, so it relies on the child count matching
 * indicatorCount, which refreshIndicators ensures.
 */
package com.dravatix.videorecovery.introslider;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dravatix.videorecovery.AttrIds;
import com.dravatix.videorecovery.R;

public final class IndicatorLayout extends LinearLayout {

    private int indicatorCount;

    private int selectedIndex;

    private final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray typedArray=context.obtainStyledAttributes(attrs,AttrIds.indicatorLayoutAttrs, defStyleAttr, 0);

        try {

            // first attribute of the styleable holds the indicator count
            indicatorCount = typedArray.getInt(0, 0);

        } finally {

            typedArray.recycle();

        }

        refreshIndicators();

    }

    private final int dpToPx(float dp) {

        // The cast truncates toward zero: at density 2.75, 10dp gives 27.5, which becomes 27 px.
        return (int) (dp * getResources().getDisplayMetrics().density);

    }

    private final void refreshIndicators() {

        // Old dots are removed first so that a second call does not append to the previous set.
        removeAllViews();

        int count= indicatorCount;

        for (int i = 0; i < count; i++) {

            View view = new View(getContext());

            LayoutParams layoutParams = new LayoutParams(dpToPx(10f), dpToPx(10f));

            layoutParams.setMargins(dpToPx(3f), dpToPx(3f), dpToPx(3f), dpToPx(3f));

            view.setLayoutParams(layoutParams);

            view.setBackgroundResource(R.drawable.indicator_unselected);

            addView(view);

        }

    }

    public final void setSelectedIndex(int index) {

        // An index out of range returns without changing the current selection.
        if (index < 0 || index > indicatorCount) return;

        this.selectedIndex = index;

        // Every dot is restyled, so the previously selected one goes back to unselected.
        for (int i = 0,count= indicatorCount; i < count; i++) {

            View view = getChildAt(i);

            view.setBackgroundResource(i == selectedIndex ? R.drawable.indicator_selected : R.drawable.indicator_unselected);

        }

    }

    public final void setIndicatorCount(int count) {

        this.indicatorCount = count;

        refreshIndicators();

    }

    public IndicatorLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        readAttributes(context, attrs, 0);

    }



}
