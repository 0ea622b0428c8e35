/*
 * A GridView that measures to the full height of all its rows instead of a scrollable window, so
 * it can sit inside a scrolling parent that gives it the space.
 */
package com.garletix.lianfirecontrol.homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FixHeightGridView extends GridView {

    public FixHeightGridView(Context context) {
        super(context);
    }

    public FixHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixHeightGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Measure with an unbounded height so the grid shows all rows inside a scrolling parent
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two top bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // stay inside the size bits while still being large enough that AT_MOST never clips the
        // rows.
        int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }
}
