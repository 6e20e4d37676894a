/*
 * Derives camera and screen facts that VideoModule's activity-orientation path uses to correct
 * preview rotation. From the sensor orientation it decides whether the sensor lies horizontally
 * and which rotation a camera of the requested facing would be expected to have. It also decides
 * whether that facing is simulated on a large-screen device.
 */
package com.obvovik.media.capture;

import android.content.Context;
import android.content.res.Configuration;

class PreviewOrientationHelper {

    /**
     * Plain result holder. Rotation fields are in degrees, and screenLayoutSize holds one of the
     * Configuration.SCREENLAYOUT_SIZE_* values.
     */
    public static class PreviewOrientationInfo {
        public boolean front;
        public boolean sensorFront;
        public boolean simulateFront;

        public int sensorOrientation;
        public int targetRotation;

        public int screenLayoutSize;
        public boolean horizontalDevice;
    }

    /**
     * 根据给定的条件获取摄像头与屏幕的状态信息
     *
     * @param front        预览切换后为前置:{@code true}, 后置:{@code false}
     * @param sensorOri    sensor的方向, 取值{@code [0, 90, 180, 270]}
     */
    public static PreviewOrientationInfo buildOrientationInfo(Context activity, boolean front, Integer sensorOri) {
        PreviewOrientationInfo info = new PreviewOrientationInfo();
        info.front = front;

        int layoutSize = (activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK);
        info.screenLayoutSize = layoutSize;

        int sensorOrientation = sensorOri == null ? 0 : sensorOri;
        info.sensorOrientation = sensorOrientation;

        // A sensor at 0 or 180 counts as horizontal. The expected rotation is then 0 for front and
        // 180 for back; otherwise it is 270 for front and 90 for back. For example, a back camera
        // with sensor 0 gives targetRotation 180.
        info.horizontalDevice = sensorOrientation % 180 == 0 ? true : false;
        info.targetRotation = info.front ? (info.horizontalDevice ? 0 : 270) : (info.horizontalDevice ? 180 : 90);
        info.sensorFront = sensorOrientation == 0 || sensorOrientation == 270 ? true : false;

        // Only large and xlarge screens count here. A back request whose sensor reads 0 (treated
        // as front-facing) sets simulateFront on such a screen.
        boolean simulateFront = front != info.sensorFront
                && (layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE || layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        info.simulateFront = simulateFront;
        return info;
    }
}
