/*
 * Serializable scale and x/y offset triple; @Keep stops code shrinking from removing or renaming
 * it, and toString prints all three.
 */
package com.obvovik.media.whiteboard;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Transform implements Serializable {
    public float scale;
    public float offsetX;
    public float offsetY;

    @Override
    public String toString() {
        return "Transform{" +
                "scale=" + scale +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                '}';
    }
}
