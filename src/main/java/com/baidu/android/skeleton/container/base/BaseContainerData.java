/*
 * Serializable base for container payloads: subclasses report whether the data is invalid and may
 * refine it after JSON parsing.
 */
package com.baidu.android.skeleton.container.base;

import java.io.Serializable;

/**
 * 本类封装容器数据的基本功能
 */
@Deprecated
public abstract class BaseContainerData implements Serializable {
    public BaseContainerData() {
    }

    public abstract boolean isInvalid();

    /**
     * 后处理方法，解析JSON后若需要进一步对数据进行加工解析（如按格式解析文本内容等），可重写此方法
     */
    public void postProcess() {
    }
}
