/*
 * Maps three integer container ids to their container classes, info types and type strings through
 * @ContainerDeclare. HomeTitleBarContainer and UserContentListContainer return their own ids from
 * getContainerType.
 */
package com.baidu.duer.superapp.container;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.guide.LoginProtocolContainer;

/**
 * 首页模块容器注册表
 *
 */
@Container
public class ContainerRegistry {
    //首页titlebar
    @ContainerDeclare(container = HomeTitleBarContainer.class, info = Void.class, type = "home.titlebar")
    public static final int HOME_TITLEBAR = 8001;

    // 使用协议
    @ContainerDeclare(container = LoginProtocolContainer.class, info = Void.class, type = "app.login_protocol")
    public static final int LOGIN_PROTOCOL = 8006;

    /**
     * This is the only entry whose info type is ListInfo rather than Void, matching a container
     * that extends a list container.
     */
    @ContainerDeclare(container = UserContentListContainer.class, info = ListInfo.class, type = "app.user_content_list_container")
    public static final int USER_CONTENT_LIST = 8007;
}
