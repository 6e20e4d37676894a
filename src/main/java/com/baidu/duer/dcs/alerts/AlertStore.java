/*
 * Declares asynchronous persistence of the alert list: writes and reads report back through
 * callbacks that carry either success, with the list for reads, or an error message.
 */
package com.baidu.duer.dcs.alerts;

import com.baidu.duer.dcs.devicemodule.alerts.message.Alert;

import java.util.List;

/**
 * 闹钟持久化类
 */

public interface AlertStore {

    /** 保存到磁盘 */
    void writeToDisk(List<Alert> list, WriteCallback callback);

    /** 从磁盘读取 */
    void readFromDisk(ReadCallback callback);

    interface ReadCallback {
        /** 读取成功，回调结果 */
        void onSucceed(List<Alert> list);

        /** 读取出错 */
        void onFailed(String message);
    }

    interface WriteCallback {
        /** 保存成功 */
        void onSucceed();

        /** 保存失败 */
        void onFailed(String message);
    }
}
