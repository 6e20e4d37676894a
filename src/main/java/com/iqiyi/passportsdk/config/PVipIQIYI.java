/*
 * Plain data holder for VIP membership fields, all public strings except the deadline, which is a
 * PDeadLine.
 */
package com.iqiyi.passportsdk.config;

public class PVipIQIYI {
    public String status;

    public String payType;

    public String vipType;

    public String name;

    public String type;

    public String autoRenew;

    public PDeadLine deadline;

    /*
     * vip等级
     */
    public String level;

    public String surplus;

    public String mobile;
}
