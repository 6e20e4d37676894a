/*
 * Receives orientation changes and system UI visibility changes as int values.
 */
package com.iqiyi.loginui.customwidgets.dialog.content;

public interface ISystemState {

    void onOrientationChanged(int orientation);

    void onSystemUIChanged(int visibility);

}
