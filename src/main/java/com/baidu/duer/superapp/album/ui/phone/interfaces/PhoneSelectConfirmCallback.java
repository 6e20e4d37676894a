package com.baidu.duer.superapp.album.ui.phone.interfaces;

/**
 * 确认选择回调
 */
public interface PhoneSelectConfirmCallback {

    /**
     * 确认选择回调
     */
    void onSelectConfirmed();
}
