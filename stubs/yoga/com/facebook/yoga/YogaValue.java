/* Stand-in for the Yoga layout engine's value (com.facebook.yoga.YogaValue, part of React Native's native layout,
 * not on the class path): a number and the unit it is given in. */
package com.facebook.yoga;

public class YogaValue {
    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
