/*
 * Registers two list containers with the skeleton framework through annotations. Each annotation
 * binds a string type and an integer id to ListInfo and to its container class.
 */
package com.baidu.duer.superapp.xiaoyu.container;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;

@Container
public class ContainerIds {
    @ContainerDeclare(
            type = "xiaoyu.home",
            info = ListInfo.class,
            container = XiaoyuHomeContainer.class
    )
    public static final int TYPE_XIAOYU_HOME_CONTAINER = 7001;

    /**
     * SpeakerListContainer.getContainerType returns this id, so the id and this declaration have
     * to stay in step.
     */
    @ContainerDeclare(
            type = "xiaoyu.speaker_list",
            info = ListInfo.class,
            container = SpeakerListContainer.class
    )
    public static final int TYPE_SPEAKER_LIST_CONTAINER = 7002;
}
