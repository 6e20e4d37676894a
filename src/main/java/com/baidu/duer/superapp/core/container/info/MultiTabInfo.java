/*
 * Deprecated tab container data holding the per-tab ContainerInfo list and the selected tab index;
 * it is invalid when the list is null or empty.
 */
package com.baidu.duer.superapp.core.container.info;

import com.baidu.android.skeleton.container.base.BaseContainerData;
import com.baidu.android.skeleton.container.base.ContainerInfo;

import java.util.List;

@Deprecated
public class MultiTabInfo extends BaseContainerData {
    public List<ContainerInfo> list;
    // 多tab选中索引
    public int index;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }
}
