/*
 * Card item holding one DlpDevice; it counts as invalid while dlpDevice is null and has no other
 * fields.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;

public class NemoNumberMoreCardInfo extends BaseItemData {
    public DlpDevice dlpDevice;

    @Override
    public boolean isInvalid() {
        return dlpDevice == null;
    }
}
