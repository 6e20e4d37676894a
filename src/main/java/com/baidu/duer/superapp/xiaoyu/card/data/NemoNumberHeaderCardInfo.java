/*
 * Header card item holding a title and a DlpDevice; validity depends only on the title, which must
 * be non-null and non-empty, and the device is never checked.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import android.text.TextUtils;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;

public class NemoNumberHeaderCardInfo extends BaseItemData {
    public String title;
    public DlpDevice dlpDevice;

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(title);
    }
}
