package com.obvovik.open.whiteboard;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 白板回调监听
 */
public interface RtcWhiteBoardListener {

    /**
     * 白板连接成功
     *
     * @param message 拉取的画布集合
     */
    void onConnected(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> message);

    /**
     * 白板连接断开
     *
     * @param code 断开连接对应的code
     */
    void onDisConnected(int code);

    /**
     * 画布创建通知
     */
    void onCanvasCreated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message);

    /**
     * 画布更新通知，如画布修改/删除
     */
    void onCanvasUpdated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message);

    /**
     * 画布切换
     */
    void onCanvasSwitch(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> message);

    /**
     * 白板用户角色发生变化，更新本地缓存
     */
    void onRoleChanged(RtcWhiteBoardMessage<RtcWhiteBoardRole> message);

    /**
     * 业务通道通知
     */
    void onBusinessBroadcast(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> message);

    /**
     * 白板模式切换，如手势模式切换等
     */
    void onModeChanged(RtcWhiteBoardMessage<RtcWhiteBoardMode> message);

    /**
     * 截图成功
     *
     * @param bitmap 截屏的bitmap
     */
    void onScreenshot(Bitmap bitmap);

    /**
     * 操作撤回状态通知
     *
     * @param hasUndo true可撤回，false为不可撤回
     */
    void onUndoStatusChanged(boolean hasUndo);

    /**
     * 操作重做状态通知
     *
     * @param hasRedo true可重做，false为不可重做
     */
    void onRedoStatusChanged(boolean hasRedo);

    /**
     * 操作状态变化 如可以绘制，可以操作等
     */
    void onOperateStatusChange(RtcWhiteBoardStatus whiteBoardStatus);

    /**
     * The only callback with no argument. RtcWhiteBoardAdapter gives it an empty default like the
     * rest.
     */
    void onSingleTapUp();
}
