package com.baidu.duerface;

import android.graphics.Rect;

/**
 * One face the detector found: its index in the detector's output, its box (clamped to the image), the detector's
 * confidence (0 to 1), the alignment quality (0 to 1, from how well the five landmarks fit the reference face) and
 * whether each passes the detector's threshold.
 */
public class FaceInfo {
    public int index;
    public Rect rect;
    public float confidence;
    public float quality;
    public boolean confident;
    public boolean highQuality;
}
