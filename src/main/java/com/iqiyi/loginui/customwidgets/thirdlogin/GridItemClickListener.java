/*
 * Callback for a grid click that receives the item's position on its page and its position
 * overall.
 */
package com.iqiyi.loginui.customwidgets.thirdlogin;

public interface GridItemClickListener {
    void click(int currentGridPosition, int totalPosition);
}
