/*
 * Keeps a beam index and a timestamp for a left and a right channel in two static GCBeamData
 * records, reached through a lazily created singleton. Each getter and setter is synchronized on
 * that one instance, so reads and writes made through it do not interleave.
 */
package com.baidu.duer.dma.test;

public class GCBeamDataManager {

    public static GCBeamData mLeftBeamData = new GCBeamData();
    public static GCBeamData mRightBeamData = new GCBeamData();

    /**
     * 设置 左声道 beam
     *
     * @param index beam
     */
    public synchronized void setLeftIndex(int index) {
        mLeftBeamData.index = index;
    }

    /**
     * 设置 左声道beam 时间
     */
    public synchronized void setLeftTime(long time) {
        mLeftBeamData.time = time;
    }

    /**
     * 设置 右声道 beam
     *
     * @param index beam
     */
    public synchronized void setRightIndex(int index) {
        mRightBeamData.index = index;
    }

    /**
     * 设置 右声道beam 时间
     */
    public synchronized void setRightTime(long time) {
        mRightBeamData.time = time;
    }

    /**
     * 单例模式
     */
    private GCBeamDataManager() {
    }

    public static GCBeamDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initializing this holder, which getInstance triggers, creates the single shared manager.
     */
    public static class SingletonHolder {
        private static GCBeamDataManager INSTANCE = new GCBeamDataManager();

        private SingletonHolder() {
        }
    }

    public synchronized int getLeftIndex() {
        return mLeftBeamData.index;
    }

    public synchronized long getLeftTime() {
        return mLeftBeamData.time;
    }

    public synchronized int getRightIndex() {
        return mRightBeamData.index;
    }

    public synchronized long getRightTime() {
        return mRightBeamData.time;
    }



    /**
     * Plain mutable pair; the manager's synchronized methods are the locked way to read and update
     * it.
     */
    public static class GCBeamData {
        public int index;
        public long time;
    }
}
