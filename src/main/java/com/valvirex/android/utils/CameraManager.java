/*
 * Keeps one process-wide camera controller: init creates it once with a context, and get returns
 * it, or null before init. openDriver opens the selected camera, sets JPEG output and preview and
 * picture sizes chosen from the supported lists against a landscape-ordered screen size, starts
 * preview, binds the SurfaceHolder, then hands orientation and focus to
 * CameraConfigurationManager. The held Camera and the previewing flag are shared state:
 * startPreview, stopPreview and takePicture act only while a camera is held, closeDriver releases
 * it, and switchCamera changes only the id the next openDriver uses. safeTakePicture blocks a
 * second capture until setSafeTakePicture re-enables it.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

public class CameraManager {
    private Logger LOGGER = Logger.getLogger("CameraManager");
    private static final double MAX_ASPECT_DISTORTION = 0.15;
    /**
     * Set by the first init call and never replaced afterwards.
     */
    private static CameraManager sharedInstance;
    private final Context context;
    private final CameraConfigurationManager configManager;
    /**
     * Index passed to Camera.open and compared against the facing constants in switchCamera and
     * getPictureOrientation.
     */
    private int mCameraId = -1; // 当前相机ID
    private Camera camera;  // 获取相机资源

    /**
     * takePicture clears this before each capture; only setSafeTakePicture sets it back to true.
     */
    private boolean safeTakePicture = true; //是否可以拍照，防止重复拍照
    /**
     * Set by startPreview and cleared by stopPreview; stopPreview and takePicture act only while
     * it is true.
     */
    private boolean previewing;

    public static void init(Context context) {
        // Later calls keep the first instance and its context.
        if (sharedInstance == null) {
            sharedInstance = new CameraManager(context);
        }
    }

    public static boolean isMultipleCameraSupported() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * 获取实例
     */
    public static CameraManager get() {
        return sharedInstance;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        // With more than one camera the front-facing constant is used as the id, otherwise the
        // back-facing one.
        if (isMultipleCameraSupported()) {
            // 优先使用前置摄像头
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Area floor of 153600 pixels, shared by both size finders; smaller sizes are skipped.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320; // normal screen

    /**
     * Description:
     * 从相机支持的分辨率中计算出最适合的预览界面尺寸
     * 
     * @param parameters 相机参数
     * @param screenResolution 屏幕的尺寸
     * @return 最适合的预览尺寸
     */
    public static Point findBestPreviewSizeValue(Camera.Parameters parameters,
                                                 Point screenResolution) {
        // A null list falls back to the current preview size, and only a missing current size
        // raises IllegalStateException.
        List<Camera.Size> supportedPreviewSizes = parameters
            .getSupportedPreviewSizes();
        if (supportedPreviewSizes == null) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(defaultSize.width, defaultSize.height);
        }

        Camera.Size bestSize = null;
        int bestPixels = 0;
        // Callers pass width greater than or equal to height (openDriver swaps portrait values),
        // so this ratio is at least 1.
        double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;

        for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
            int realWidth = supportedPreviewSize.width;
            int realHeight = supportedPreviewSize.height;

            int pixels = realWidth * realHeight; // Don't take
                                                 // tiny
                                                 // ones.
            if (pixels < MIN_PREVIEW_PIXELS) {
                continue;
            }

            // Each size is turned to landscape before comparison, so a size listed in portrait
            // order still gets a fair ratio.
            boolean isCandidatePortrait = realWidth < realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight
                    : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth
                    : realHeight;

            double aspectRatio = (double) maybeFlippedWidth
                    / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            // Sizes whose aspect differs by more than 0.15 are dropped. Example: screen 1920x1080
            // gives 1.778; 1280x720 gives 1.778 and stays, while 640x480 gives 1.333, off by 0.44,
            // and is skipped.
            if (distortion > MAX_ASPECT_DISTORTION) {
                continue;
            }

            // 如果找到符合尺寸的就返回
            if (maybeFlippedWidth == screenResolution.x
                    && maybeFlippedHeight == screenResolution.y) {
                // Returns the size in the camera's own order, not the flipped values.
                Point exactPoint = new Point(realWidth, realHeight);
                return exactPoint;
            }

            // 否则保留像素最多的尺寸
            if (pixels > bestPixels) {
                // Among acceptable sizes, the one with the largest area wins; on equal areas the
                // first seen stays.
                bestSize = supportedPreviewSize;
                bestPixels = pixels;
            }
        }

        // If no exact match, use largest preview size.
        if (bestSize != null) {
            return new Point(bestSize.width, bestSize.height);
        }

        // If there is nothing at all suitable,
        // return current preview size
        Camera.Size defaultSize = parameters.getPreviewSize();
        // When no listed size is exact or acceptable, the current preview size is used, and an
        // exception is thrown only if even that is missing.
        if (defaultSize == null) {
            throw new IllegalStateException("Parameters contained no preview size!");
        }
        return new Point(defaultSize.width, defaultSize.height);
    }

    /**
     * 获取照片的尺寸
     * 
     * @param parameters 设置
     * @param screenResolution 屏幕的尺寸
     * @return 返回最适合拍照的尺寸
     */
    public static Point findBestPictureSizeValue(Camera.Parameters parameters,
            Point screenResolution) {
        // Same selection as findBestPreviewSizeValue, applied to picture sizes, with the same area
        // floor and 0.15 ratio limit; the fallback is the current picture size.
        List<Camera.Size> supportedPictureSizes = parameters
                .getSupportedPictureSizes();
        if (supportedPictureSizes == null) {
            Camera.Size defaultSize = parameters.getPictureSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(defaultSize.width, defaultSize.height);
        }

        Camera.Size bestSize = null;
        int bestPixels = 0;
        double screenAspectRatio = (double) screenResolution.x
                / (double) screenResolution.y;
        for (Camera.Size supportedPictureSize : supportedPictureSizes) {
            int realWidth = supportedPictureSize.width;
            int realHeight = supportedPictureSize.height;
            int pixels = realWidth * realHeight; // // Don't take tiny ones.
            if (pixels < MIN_PREVIEW_PIXELS) {
                continue;
            }

            boolean isCandidatePortrait = realWidth < realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realHeight
                    : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth
                    : realHeight;

            double aspectRatio = (double) maybeFlippedWidth
                    / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                continue;
            }

            // 如果找到符合尺寸的就返回
            if (maybeFlippedWidth == screenResolution.x
                    && maybeFlippedHeight == screenResolution.y) {
                Point exactPoint = new Point(realWidth, realHeight);
                return exactPoint;
            }

            // 如果找到比最优的还优的就存起来
            if (pixels > bestPixels) {
                bestSize = supportedPictureSize;
                bestPixels = pixels;
            }
        }

        if (bestSize != null) {
            return new Point(bestSize.width, bestSize.height);
        }

        // If there is nothing at all suitable,
        // return current picture size
        Camera.Size defaultSize = parameters.getPictureSize();
        if (defaultSize == null) {
            throw new IllegalStateException("Parameters contained no preview size!");
        }
        return new Point(defaultSize.width, defaultSize.height);

    }

    /**
     * 打开相机
     * 
     * @param holder 预览显示的 SurfaceHolder
     * @throws IOException 抛出异常
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing while a camera is held, so closeDriver must run first to reopen with a new
        // id.
        if (camera == null) {
            camera = Camera.open(mCameraId); // 打开当前相机
            // A null result from Camera.open is reported as IOException.
            if (camera == null) {
                throw new IOException();
            }

            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point screenResolution = new Point(display.getWidth(),
                    display.getHeight());
            Point previewResolution = new Point();

            previewResolution.x = screenResolution.x;
            previewResolution.y = screenResolution.y;
            // Swapped into landscape order to match how the size finders compare; 1080x1920
            // becomes 1920x1080.
            if (screenResolution.x < screenResolution.y) { // 竖屏时交换宽高
                previewResolution.x = screenResolution.y;
                previewResolution.y = screenResolution.x;
            }

            Point previewPoint = findBestPreviewSizeValue(parameters,
                    previewResolution);
            Point pictureSizePoint = findBestPictureSizeValue(parameters,
                    previewResolution);
            parameters.setPreviewSize(previewPoint.x, previewPoint.y);

            // Sets a fixed orientation; configManager.setCameraParameters at the end replaces it
            // with one computed from rotation and sensor info.
            setDispaly(camera);

            LOGGER.info("display size w = " + pictureSizePoint.x + " h = " + pictureSizePoint.y + " x = " + previewPoint.x + " y = "
                            + previewPoint.y);

            parameters.setPictureSize(pictureSizePoint.x, pictureSizePoint.y);

            // A rejected parameter set is only logged, the camera keeps its defaults, and opening
            // continues.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                LOGGER.info("==Exception====>" + e.toString());
            }

            camera.startPreview();
            camera.cancelAutoFocus();

            camera.setPreviewDisplay(holder);

            // 设置显示方向和对焦模式
            configManager.setCameraParameters(camera, mCameraId);

        }
    }

    /**
     * 设置显示
     * 
     * @param camera 摄像头
     */
    private void setDispaly(Camera camera) {
        // API level 24 and above get 270 degrees, older versions 90.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            camera.setDisplayOrientation(270);
        } else {
            camera.setDisplayOrientation(90);

        }
    }

    /**
     * @Title setPicturePix
     * @Description 设置拍照尺寸
     * @param params 参数
     */
    private void setPicturePix(Camera.Parameters params) {
        // Uses the index from getPictureSize; with -1 it falls back to the display metrics,
        // passing height as width so the result is landscape.
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        int mCurrentSizeIndex = getPictureSize(sizes);
        int width;
        int height;
        if (mCurrentSizeIndex != -1) {
            width = sizes.get(mCurrentSizeIndex).width;
            height = sizes.get(mCurrentSizeIndex).height;
        } else {
            // 没有找到时使用屏幕尺寸
            width = context.getResources().getDisplayMetrics().heightPixels;
            height = context.getResources().getDisplayMetrics().widthPixels;
        }
        LOGGER.info("==params====>" + String.valueOf(width) + "==>"
                        + String.valueOf(height));
        params.setPictureSize(width, height);
    }

    /**
     * @Title getPictureSize
     * @Description 获取最大尺寸的照片大小
     * @param sizes 尺寸
     * @return -1 没找到，否则为尺寸的下标
     */
    private int getPictureSize(List<Camera.Size> sizes) {
        int width = 0;
        int height = 0;
        int index = -1;
        for (int i = 0; i < sizes.size(); i++) {
            // Keeps the last entry whose width and height are both at least the current best, so a
            // size larger on one axis only is skipped. Example: 1920x1080 followed by 1600x1200
            // keeps 1920x1080. An empty list returns -1.
            if (sizes.get(i).width >= width && sizes.get(i).height >= height) {
                width = sizes.get(i).width;
                height = sizes.get(i).height;
                index = i;
            }
        }
        LOGGER.info("==index====>" + String.valueOf(index));
        return index;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // 这里需要将这个变量置空，不然后面无法在次获取摄像头
        }
    }

    /**
     * 开启预览
     */
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 关闭预览
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 切换摄像头
     */
    public boolean switchCamera() {
        if (isMultipleCameraSupported()) {
            // Toggles: the back id moves to front, and any other id moves to back.
            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                return switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } else {
            return false;
        }
    }

    /**
     * 根据ID切换摄像头
     */
    public boolean switchCamera(int cameraId) {
        // Accepts any index below the device's camera count and returns true even when it is
        // unchanged; it only stores the id, and the held camera stays open until closeDriver and
        // openDriver run.
        if (cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
            if (mCameraId != cameraId) {
                mCameraId = cameraId;

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 系统照相
     * 
     * @param callback 回调接口
     */
    public boolean takePicture(Camera.PictureCallback callback) {
        // Needs a held camera, previewing true, a callback and the guard. The guard is cleared
        // before the call, so a repeated request returns false until setSafeTakePicture(true).
        if (camera != null && previewing && callback != null && safeTakePicture) {
            safeTakePicture = false;
            try {
                camera.takePicture(null, null, callback);
                return true;
            } catch (Throwable error) {
                // Any throwable from takePicture yields false, and the guard stays cleared.
                return false;
            }
        }
        return false;
    }

    /**
     * 照片方向
     */
    public int getPictureOrientation() {
        // Fixed angles chosen by camera id rather than by sensor info: 270 for front, 90
        // otherwise.
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return 270;
        } else {
            return 90;
        }
    }

    /**
     * Must be set back to true after a capture before takePicture will accept another.
     */
    public void setSafeTakePicture(boolean safeTakePicture) {
        this.safeTakePicture = safeTakePicture;
    }


}
