package com.baidu.duer.dma.data.dma;

/**
 * PCM数据池 的接口
 */
public interface IPcmDataPool {
    /**
     * 添加原始数据
     *
     * @param data 数据头
     * @param size 大小
     * @return 是否添加成功， 如果添加失败，内部将会中断
     */
    boolean addData(byte[] data, int size);

    /**
     * 添加第二个音频通道的数据
     *
     * @param data 数据头
     * @param size 大小
     * @return 是否添加成功，如果添加失败，内部将会被中断
     */
    boolean addSecData(byte[] data, int size);

    /**
     * 添加波束成形的第一个通道的数据
     *
     * @param data 数据头
     * @param size 大小
     * @return 是否添加成功，如果添加失败，内部将会被中断
     */
    boolean addBeamDataLeft(byte[] data, int size);

    /**
     * 添加波束成形的第二个通道的数据
     *
     * @param data 数据头
     * @param size 大小
     * @return 是否添加成功，如果添加失败，内部将会被中断
     */
    boolean addBeamDataRight(byte[] data, int size);

    /**
     * 启动数据池分发
     */
    void excute();

    /**
     * 释放数据池
     */
    void release();

    /**
     * 清理整个pcm缓存
     */
    void clearData();
}
