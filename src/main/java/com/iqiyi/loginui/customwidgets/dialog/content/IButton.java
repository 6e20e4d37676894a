/*
 * Supplies a dialog button's label, color, default flag and click handler.
 */
package com.iqiyi.loginui.customwidgets.dialog.content;

import android.app.Dialog;

public interface IButton {

    boolean isDefault();

    String getLabel();

    int getTextColor();

    void onClick(Dialog dialog);
}
