// Stand-in for the zxing UI library: the scanner settings, kept as given.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Only stored here, with no getters and nothing reading them, unlike the library, whose scanner
 * screen applies them.
 */
public class ZxingConfig implements Serializable {
    private boolean isPlayBeep;
    private boolean isShake;
    private boolean isDecodeBarCode;
    private boolean isFullScreenScan;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        isDecodeBarCode = decodeBarCode;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
