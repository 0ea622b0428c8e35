// Stand-in for MPAndroidChart 3.x: the type of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
