/*
 * Supplies the view that a dialog shows as its content.
 */
package com.iqiyi.loginui.customwidgets.dialog.content;

import android.view.View;

public interface IContent {
    View getView();
}
