package com.obvovik.open.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;

/**
 * addSkinWhiten and addDefaultTimestamp return filter ids. The matching remove and param methods
 * take those ids.
 */
public interface RtcVideoFilter {

    /**
     * 添加皮肤美白滤镜，处理过程会有带量开销
     * @return 返回滤镜id
     */
    int addSkinWhiten();

    int addWatermark(Bitmap bitmap, int edgeAlignment, int alignment,
                     float marginX, float marginY, float width, float height);

    /**
     * 添加默认时间戳
     * @param isShow 是否显示
     * @param x 屏幕宽度百分比
     * @param y 屏幕高度百分比
     * @param posX 相对x位置，屏幕宽度百分比
     * @param posY 相对y位置，屏幕高度百分比
     * @return 返回滤镜id
     */
    int addDefaultTimestamp(boolean isShow, float x, float y, float posX, float posY);
    void updateWatermark(Bitmap bitmap, int id, int edgeAlignment, int alignment,
                         float marginX, float marginY, float width, float height);
    void updateWatermarkPos(int id, float x, float y, float posX, float posY);
    void removeWatermark(int id);
    /**
     * Takes the id returned by addDefaultTimestamp.
     */
    void removeDefaultTimestamp(int id);

    /**
     * 移除皮肤美白滤镜，处理过程会有带量开销
     * @param id 滤镜id
     */
    void removeSkinWhiten(int id);


    void bindSurfaceTexture(int id, SurfaceTexture surfaceTexture);
    SurfaceTexture getSurfaceTexture();
    /**
     * Registered listeners receive onVideoSizeChange. Remove one by passing the same instance to
     * removeListener.
     */
    void addListener(VideoSizeListener listener);
    void removeListener(VideoSizeListener listener);
    boolean isEnable();
    void clearAllUserFilters();
    /**
     * 设置美颜程度
     * @param id 滤镜id
     * @param param 美颜程度
     */
    void setSkinWhitenParam(int id, int index, float param);



    /**
     * 预览surface尺寸变化时调用
     * @param width 预览surface宽度
     * @param height 预览surface高度
     */
    void onPreviewSurfaceChanged(int width, int height);
    /**
     * 开关是否需要预览
     */
    void setNeedPreview(boolean needPreview);

    /**
     * 设置预览surface完成和销毁方法
     * @param previewSurface 预览surface
     */
    void onPreviewSurfaceCreated(Surface previewSurface);
    void onPreviewSurfaceDestroy();
    /**
     * 获取预览滤镜输入视频帧宽高
     * @return 预览滤镜输入视频帧的宽高
     */
    Size getPreviewSize();
    /**
     * 设置预览滤镜输入视频帧宽高
     * @param width 预览滤镜输入视频帧宽度
     * @param height 预览滤镜输入视频帧高度
     */
    void setPreviewSize(int width, int height);
    /**
     * 设置预览滤镜输入视频帧源头
     */
    void setPreviewSource(boolean useMic);


    /**
     * Added through addListener and removed through removeListener.
     */
    public interface VideoSizeListener {
        void onVideoSizeChange(int width, int height);
    }
}
