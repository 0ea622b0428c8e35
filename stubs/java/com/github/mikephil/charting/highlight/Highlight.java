// Stand-in for MPAndroidChart 3.x: the selected point handed to a marker.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
