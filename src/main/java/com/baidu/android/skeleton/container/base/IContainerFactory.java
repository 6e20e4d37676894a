package com.baidu.android.skeleton.container.base;

import org.json.JSONObject;

/**
 * 生成container的工厂
 */
public interface IContainerFactory {

    /**
     * 解析数据
     *
     * @param data json 数据
     * @return ContainerInfo
     */
    ContainerInfo parseInfoFromJson(JSONObject data);

    /**
     * 通过type获取container，
     *
     * @param containerInfo ContainerInfo
     * @return Containerable
     */
    Containerable getContainerByType(ContainerInfo containerInfo);

    /**
     * 通过typeId获取container，
     *
     * @param containerInfo ContainerInfo
     * @return Containerable
     */
    Containerable getContainerByTypeId(ContainerInfo containerInfo);

    /**
     * container 注入
     */
    void inject();

}
