package media.rtc;

import android.view.Surface;

import androidx.annotation.NonNull;

/**
 *
 *  视频播放器接口
 *
 * */
public interface VideoPlayer extends RtcBase {

    /**
     * 视频大小
     *
     * */
    void setVideoSize(int width, int height);

    /**
     * 数据源
     *
     * */
    void setDataSource(String path);

    /**
     * 设置 Surface，视频将渲染于此
     *
     * */
    void setSurface(Surface surface);

    /**
     * 视频大小改变监听
     *
     * */
    public interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * The listener is annotated non-null, and this interface has no call to remove it.
     */
    void setVideoSizeListener(@NonNull VideoSizeListener listener);

    /**
     * 观察窗口
     *
     * @param areaX  x 坐标
     * @param areaY  y 坐标
     * @param areaW  width 宽度
     * @param areaH  height 高度
     * */
    void setViewport(int areaX, int areaY, int areaW, int areaH);

    /**
     * 视频旋转角度
     *
     * @param rotation  视频旋转角度
     * */
    void setRotation(int rotation);

    /**
     * 跳到指定时间
     *
     * @param timeMs  time 毫秒
     * */
    void seekTo(long timeMs);

    /**
     * 视频高度
     * */
    int getVideoHeight();

    /**
     * 视频宽度
     * */
    int getVideoWidth();

}
