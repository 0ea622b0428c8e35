// Stand-in for MPAndroidChart 3.x: a candle point; its y is the middle of the shadow, as in the library.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
    }
}
