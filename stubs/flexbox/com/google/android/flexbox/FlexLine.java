/* Stand-in for Google's flexbox library (com.google.android.flexbox, served only obfuscated): one line of a
 * FlexboxLayout; c() is the number of items on it, e() its main size (the items' widths, margins and dividers). */
package com.google.android.flexbox;

public class FlexLine {
    int itemCount;
    int mainSize;
    int crossSize;

    public int c() {
        return itemCount;
    }

    public int e() {
        return mainSize;
    }
}
