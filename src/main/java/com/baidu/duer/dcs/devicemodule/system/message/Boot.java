/*
 * Serializable record of device boot details: uptime, reboot cause, last disconnect gap, whether
 * the reboot was software-triggered, and last OTA time. The nested enum lists the reboot causes
 * that the from field can hold.
 */
package com.baidu.duer.dcs.devicemodule.system.message;

import java.io.Serializable;

public class Boot implements Serializable {
    public Long uptimeInMs;//系统从上一次启动到现在的时间，单位毫秒
    public FROM from;  //设备上一次重启的原因
    public Long lastDisconnectTimeInMs;//上一次dcs已经上线（ical connect成功）到disconnect的时间差。没上线则此值为0，单位毫秒
    public Boolean bySoftReset;//上一次rebot是否为软件触发的
    public Long lastOtaTimeInMs;//上一次ota时间，没有ota则此值为0，单位毫秒

    /**
     * String concatenation prints any unset boxed field as "null" rather than failing.
     */
    @Override
    public String toString() {
        return "Boot{" +
                "uptimeInMs=" + uptimeInMs +
                ", from=" + from +
                ", lastDisconnectTimeInMs=" + lastDisconnectTimeInMs +
                ", bySoftReset=" + bySoftReset +
                ", lastOtaTimeInMs=" + lastOtaTimeInMs +
                '}';
    }

    public enum FROM {
        OTA,
        POWER_BUTTON,
        POWER_SOURCE,
        TIMER,
        RESET,
        FACTORY_REBOOT,
        RESTART_BY_DIRECTIVE,
        UVLO,
        KERNEL_PANIC,
        HWT,
        HW_REBOOT,
        OTHER
    }

}
