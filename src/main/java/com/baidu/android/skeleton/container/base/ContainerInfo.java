/*
 * Serializable holder of a container's type id, type string, instance-manager flag, manager group
 * and data payload, with plain getters and setters and no validation.
 */
package com.baidu.android.skeleton.container.base;

import java.io.Serializable;

/**
 * 本类封装容器基本信息，用于容器实例管理
 */
@Deprecated
public class ContainerInfo implements Serializable {
    //类型
    private int mTypeId;

    //标识类型
    private String mType;

    //是否使用Manger管理
    private boolean mUseInstanceManager;

    //使用的管理组,若相同则去共用
    private String mInstanceMangerGroup;

    /**
     * BaseContainerData is also Serializable, so serializing an info carries its data along.
     */
    private BaseContainerData mData;

    public ContainerInfo() {
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isUseInstanceManager() {
        return mUseInstanceManager;
    }

    public void setUseInstanceManager(boolean useInstanceManager) {
        mUseInstanceManager = useInstanceManager;
    }

    public String getInstanceMangerGroup() {
        return mInstanceMangerGroup;
    }

    public void setInstanceMangerGroup(String instanceMangerGroup) {
        mInstanceMangerGroup = instanceMangerGroup;
    }

    public BaseContainerData getData() {
        return mData;
    }

    public void setData(BaseContainerData data) {
        mData = data;
    }
}
