package media.rtc;

import android.view.Surface;

import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcStatus;

import plugin.Plugin;

/**
 * Rtc Base Interface.
 *
 */
public interface RtcBase extends Plugin {

    /**
     * An interface field, so it is implicitly public static final and shared by every implementer.
     * Compared against long ids it widens to -1L.
     */
    int NO_ID = -1;

    /**
     * 释放资源，不可恢复
     */
    void onRelease();

    /**
     * 设置视频流对应显示区域
     *
     * @param id     id
     * @param surface surface
     * @param local  是否本地
     */
    void setLocalSurface(long id, Surface surface, boolean local);

    /**
     * 设置远端视频
     *
     * @param id     userId
     * @param surface surface
     * @param local  是否本地
     */
    void setRemoteSurface(long id, Surface surface, boolean local);

    /**
     * 返回当前是否处于可用状态
     *
     * @return true 可用 ，false 不可用
     */
    boolean isRunning();

    /**
     * RTC 状态
     *
     * @return 当前状态
     */
    RtcStatus getStatus();

}
