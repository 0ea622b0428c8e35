// Stand-in for MPAndroidChart 3.x: the points and the look of one line, kept as given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final String mLabel;
    private List<Entry> mValues;
    private Mode mMode;
    private float mCubicIntensity;
    private boolean mDrawFilled;
    private boolean mDrawCircles;
    private int mCircleHoleColor;
    private int mCircleColor;
    private float mCircleRadius;
    private float mLineWidth;
    private int mHighLightColor;
    private int mColor;
    private int mFillColor;
    private int mFillAlpha;
    private boolean mDrawHorizontalHighlightIndicator;
    private IFillFormatter mFillFormatter;

    /**
     * A null list stays null; the library substitutes an empty list.
     */
    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setValues(List<Entry> values) {
        mValues = values;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Kept as given; the library clamps the intensity to 0.05–1.
     */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = intensity;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    /**
     * The library converts this from dp and ignores values below 1.
     */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    public enum Mode {
        CUBIC_BEZIER
    }
}
