package com.baidu.duer.dma.protocol.dma.bean;

/**
 * AT命令的封装
 */

public enum ATCommand {
    /**
     * 接其他角色的来电
     */
    ATA("ATA"),
    /**
     * 挂断通话
     */
    AT_CHUP("AT+CHUP"),
    /**
     * 由手机发起极速回拔打指定来电号码
     */
    AT_BLDN("AT+BLDN"),

    /**
     * 拒接访问耳机系统 来电
     */
    AT_CHLD_0("AT+CHLD=0"),
    /**
     * 挂断耳机系统电话
     */
    AT_CHLD_1("AT+CHLD=1"),
    /**
     * 切换耳机系统电话
     */
    AT_CHLD_2("AT+CHLD=2"),
    /**
     * 合并双方通话
     */
    AT_CHLD_3("AT+CHLD=3"),
    /**
     * 拨打电话
     */
    ATD("ATD");

    /**
     * String value for this ATCommand.
     */
    private final String value;

    /**
     * Each constant holds the literal AT text sent; the four AT+CHLD entries differ only in the
     * digit after "=".
     */
    ATCommand(String value) {
        this.value = value;
    }

    /**
     * 返回字符串表示
     *
     * @return String
     */
    public final String getValue() {
        return value;
    }
}
