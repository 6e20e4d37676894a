/* Stand-in for the Yoga layout engine's unit (com.facebook.yoga.YogaUnit, part of React Native's native layout,
 * not on the class path): the unit a layout value is given in. */
package com.facebook.yoga;

public enum YogaUnit {
    UNDEFINED,
    POINT,
    PERCENT,
    AUTO
}
