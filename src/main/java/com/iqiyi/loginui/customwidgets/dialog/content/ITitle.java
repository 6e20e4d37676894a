/*
 * Supplies a dialog title's text, subtitle, color, size, boldness and warning flag.
 */
package com.iqiyi.loginui.customwidgets.dialog.content;

public interface ITitle {
    String getTitle();

    boolean isWarning();

    boolean isBold();

    int getColor();

    int titleSize();

    String getSubTitle();
}
