/*
 * Card item wrapping one NemoCircleCollModel; it is invalid while collModel is null and valid once
 * a model is assigned.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.baidu.android.skeleton.card.base.BaseItemData;

public class NemoNumberCardInfo extends BaseItemData {
    public NemoCircleCollModel collModel;

    @Override
    public boolean isInvalid() {
        return collModel == null;
    }
}
