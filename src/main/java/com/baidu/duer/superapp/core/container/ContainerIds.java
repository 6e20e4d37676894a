package com.baidu.duer.superapp.core.container;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

/**
 * Declares the core containers to the skeleton framework through annotations, mapping each int id
 * to its container class, info class and string type.
 */
@Container
public class ContainerIds {

    /**
     * The id 1 must match CommonListContainer.getContainerType().
     */
    @ContainerDeclare(container = CommonListContainer.class, info = ListInfo.class, type = "core.list")
    public static final int TYPE_COMMON_LIST_CONTAINER = 1;

    @ContainerDeclare(container = MultiTabContainer.class, info = MultiTabInfo.class, type = "core.multi_tab")
    public static final int TYPE_COMMON_MULTI_TAB_CONTAINER = 2;

}
