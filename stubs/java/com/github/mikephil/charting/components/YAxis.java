// Stand-in for MPAndroidChart 3.x: a y axis, keeping its settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private YAxisLabelPosition mPosition;

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
