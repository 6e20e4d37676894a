package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * pulltorefresh trigger interface
 */
public interface PullToRefreshTrigger {
    /**
     * Fired when a new scrolling offset begin
     *
     * @param isOnRefreshStart true 刷新start false 没有刷新，start
     * @param offset offset
     * @param top top
     */
    void onStart(boolean isOnRefreshStart, int offset, int top);

    /**
     * Fired when the contents are scrolled. This is only called between
     * {@link #onStart(boolean, int, int)} and {@link #onRelease()}.
     *
     * @param notInRelease
     *        true - not in release step or is in release step, your header won't stop in the middle no more.
     *        false - in release step. your header will stop in the middle.
     * @param isOnRefreshStart true 正在刷新
     * @param offset offset offset
     * @param top top
     */
    void onMove(boolean notInRelease, boolean isOnRefreshStart, int offset, int top);

    /**
     * Fired when the contents are released and scrolling is going to a
     * status
     */
    void onRelease();

    /**
     * Fired when the contents are released and scrolling is going to a
     * status and this method returns true. We expect that you will create a offset value
     *
     * @param offset offset
     * @return make refresh stutus<br>
     */
    boolean switchReleaseToRefresh(int offset);

    /**
     * Fired when the contents are ready to refresh and trigger started immediately. Usually you should make header in this method.
     */
    void onRefresh();

    /**
     * Fired when the user canceled the release. Usually should make header back to original.
     */
    void onReset();

    /**
     * Complete
     */
    void onComplete();

    /**
     * get default status Height
     * @return default status Height
     */
    int getDefaultStatusHeight();
    /**
     * get refreshing status Height
     * @return refreshing status Height
     */
    int getRefreshingStatusHeight();
}
