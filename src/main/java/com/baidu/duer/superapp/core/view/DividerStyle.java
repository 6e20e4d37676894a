/*
 * Integer codes that choose how dividers are drawn around cards; DEFAULT is 0 and the others count
 * up from 1.
 */
package com.baidu.duer.superapp.core.view;

public class DividerStyle {
    public static final int DEFAULT = 0;
    /**
     * 所有Card顶部和底部划3dp
     */
    public static final int CARD_DIVIDE_3DP = 1;
    /**
     * 所有Card顶部和底部划1dp
     */
    public static final int CARD_DIVIDE_1DP = 2;
    /**
     * 所有Card顶部和底部灰色1px，所有Card间隙为1px灰色
     */
    public static final int CARD_DIVIDE_GRAY_1PX = 3;
}
