/*
 * Moves whiteboard photos between this device, local storage and a remote object store, and
 * reports each outcome through one registered PhotoShareListener. loadPhoto decodes a downscaled
 * bitmap and remembers it along with its meeting id. uploadPhoto then fetches temporary storage
 * credentials from the gateway, and uploadWithCredentials compresses, encrypts and uploads the
 * image off the main thread before handing the URL and Base64 key to onPhotoUploaded.
 * downloadAndDecrypt reverses this from a JSON string holding cdnUrl and secretKey. Saving runs
 * through checkPermissionAndSave and startCapture, which write a JPEG to the Pictures collection
 * in the background and report on the main thread.
 */
package app.crypto2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.gateway.GatewayReq;
import com.baidu.duer.superapp.core.gateway.GatewayResp;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.rtc.whiteboard.BosCredentials;
import com.baidu.duer.superapp.rtc.whiteboard.BosInfoReqParam;
import com.baidubce.Protocol;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;

import app.gateway.GatewayHelper;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import http.Response2;
import http.ResponseCallback2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import logging.Logger2;

/**
 * 公共的图片分享、保存以及切换管理类
 * <p>
 * include:
 * 1、图片的分享（上传、加解密、展示）
 * 2、图片的保存（权限、保存文件）
 * 3、图片的切换
 */
public class PhotoShareManager {

    public static final String TAG = "PhotoShareManager";

    /**
     * 最终的保存路径
     */
    public static final String DIR_NAME = "duer";

    /**
     * Created lazily by getInstance. volatile ensures that a thread seeing a non-null reference
     * also sees the fully constructed object.
     */
    public volatile static PhotoShareManager INSTANCE;

    /**
     * Returns the subsample factor from bounds already read into options. Each ratio is floored
     * and the smaller one is taken, so both decoded sides stay at or above the target: 4000x3000
     * against a 1066x800 target gives ratios 3 and 3, hence 3. If only one side exceeds its
     * target, the other ratio floors to 0 and the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        int sampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            // 计算实际与目标尺寸的最大比例
            int widthRatio = (int) ((float) width / reqWidth);
            int heightRatio = (int) ((float) height / reqHeight);
            sampleSize = Math.max(1, Math.min(widthRatio, heightRatio));
        }
        return sampleSize;
    }

    public static final PhotoShareManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PhotoShareManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new PhotoShareManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Receives this manager's results. On any failed upload, onPhotoUploaded gets all three
     * arguments as null, and for a given save onBeforeCapture is posted before onPhotoSaved.
     */
    public interface PhotoShareListener {

        // 图片切换回调
        void onPhotoLoaded(Bitmap bitmap);

        /**
         * 截屏前的操作
         */
        void onBeforeCapture();

        /**
         * 图片保存结果
         */
        void onPhotoSaved(boolean result);

        // 图片上传结果
        void onPhotoUploaded(String cdnUrl, String secretKey, Bitmap bitmap);
    }

    /**
     * Each delivery checks this for null at the moment it happens, so results that arrive after
     * setListener(null) are dropped along with their statistics.
     */
    public PhotoShareListener listener;
    /**
     * Bound to the main looper, and used to move listener and BitmapCallback calls from background
     * work onto the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 用于保存 loadPhoto 选中、待上传的图片对象
    public Bitmap selectedBitmap;
    //请求cdn地址时需要
    public String meetingId;

    /**
     * Clearing the listener also drops the selection and meeting id, so a later uploadPhoto
     * returns early instead of sending a photo chosen under the old listener.
     */
    public void setListener(PhotoShareListener listener) {
        this.listener = listener;
        if (listener == null) {
            selectedBitmap = null;
            meetingId = null;
        }
    }

    /**
     * 保存选中的图片并 listener 回调
     */
    public void loadPhoto(String cdnUrl, String meetingId) {

        //图片切换数埋点上报
        WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData()
                .setMeetingId(meetingId);
        WhiteBoardStatistics.INSTANCE.getOrCreateCurrentData()
                .addChangePhotoCount();
        // Kept for uploadPhoto, which puts it into the signed credential request. The statistics
        // above are counted even if decoding then fails.
        this.meetingId = meetingId;

        // The value is handed to BitmapFactory.decodeFile, so it must be a local file path, and
        // decoding runs on the caller's thread. An unreadable path yields null, which is still
        // stored and passed to onPhotoLoaded.
        Bitmap currentBitmap = decodeSampledBitmap(cdnUrl);
        this.selectedBitmap = currentBitmap;
        if (listener != null) {
            listener.onPhotoLoaded(currentBitmap);
        }
    }

    /**
     * 根据权限判断是否直接保存图片
     */
    public void checkPermissionAndSave(Bitmap bitmap) {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        String[] shouldRequest = PermissionUtils.getDeniedPermissions(
                BaseApplication.Companion.getContext(),
                permissions
        );
        // An empty denied list means the permission is already held, so the save starts at once.
        boolean granted = shouldRequest.length == 0;
        if (granted) {
            startCapture(bitmap);
        } else {
            // The request is made from the most recent activity tracked by the lifecycle manager.
            // Only onGranted is overridden, so nothing in this class reacts to a refusal and no
            // onPhotoSaved call follows it.
            Activity topActivity = ActivityLifecycleManager.getInstance().getLastActivity();
            PermissionUtils.requestPermissions(
                    topActivity,
                    permissions,
                    new SuperPermissionCallback(topActivity) {
                        @Override
                        public void onGranted(String[] permissions) {
                            startCapture(bitmap);
                        }
                    }
            );
        }
    }

    /**
     * 发送图片到远端
     */
    public void uploadPhoto() {
        // This is true when nothing was loaded, after setListener(null), or after an earlier
        // upload, which clears the selection.
        if (selectedBitmap == null) {
            Logger2.withTag(TAG).info("uploadPhoto mSelectedBitmap null");
            return;
        }
        final Bitmap bitmap = selectedBitmap;
        // The selection is taken and cleared before the network call, so a second uploadPhoto
        // before another loadPhoto does nothing. The local copy keeps the bitmap for the later
        // callbacks.
        selectedBitmap = null;

        String requestId = UUID.randomUUID().toString();
        // Read once here. The field is cleared only in onUploadResult, so the gateway failure
        // paths below leave it set.
        String meetingId = this.meetingId;
        long ts = System.currentTimeMillis();
        // A fresh SecureRandom gives 8 seed bytes, which AesUtil.toHex turns into the nonce. The
        // same value goes into both the signed text and the request.
        String nonce = AesUtil.toHex(new SecureRandom().generateSeed(8));

        // 拼接待签名字符串
        String originData = "device_sn=" +
                "&device_type=" + "SOFT" +
                "&expire_in=" + 6000 + "&meeting_id=" +
                meetingId +
                "&request_id=" + requestId +
                "&ts=" +
                ts + nonce;
        // The signed text lists its keys in alphabetical order, with the nonce appended straight
        // after the ts value. The SHA-256 of exactly this text is sent as sign, so changing any
        // part of the text changes the signature.
        String sign = AesUtil.sha256(originData);

        BosInfoReqParam reqParam = new BosInfoReqParam();
        reqParam.setRequestId(requestId);
        reqParam.setMeetingId(meetingId);
        reqParam.setTs(ts);
        reqParam.setNonce(nonce);
        reqParam.setSign(sign);

        GatewayReq gatewayReq = new GatewayReq(
                "evnonex://rtcFacade/api/v1/whiteboard/img/getSts",
                reqParam,
                "v1.0"
        );
        GatewayHelper.send(
                gatewayReq,
                new ResponseCallback2<GatewayResp>() {

                    @Override
                    public void onSuccess(@NonNull Response2<GatewayResp> response) {
                        Logger2.withTag(TAG).debug("BosCredentialsRequest onSuccess: " +
                                response.getRawBody());
                        // On success, the parsed credentials are passed on as they are. If they
                        // are null, the resulting exception inside uploadToBos is caught and
                        // reported as a failed upload.
                        if (response.isSuccessful()) {
                            BosCredentials credentials = GatewayHelper.parseResponse(
                                    response.getData(),
                                    BosCredentials.class
                            );
                            // 拿到临时密钥上传图片&回调
                            uploadWithCredentials(credentials, bitmap);
                        } else {
                            // Failure is reported and counted in statistics only while a listener
                            // is set.
                            if (listener != null) {
                                listener.onPhotoUploaded(null, null, null);
                                WhiteBoardStatistics.INSTANCE
                                        .getOrCreateCurrentData().addPhotoShareResultFail();
                            }
                        }
                    }

                    @Override
                    public void onFail(int i, Throwable throwable) {
                        // A transport failure takes the same route as an unsuccessful response:
                        // three nulls to the listener and one failure count.
                        Logger2.withTag(TAG).info("BosCredentialsRequest onFailure: " +
                                i + " info:" + throwable);
                        if (listener != null) {
                            listener.onPhotoUploaded(null, null, null);
                            WhiteBoardStatistics.INSTANCE
                                    .getOrCreateCurrentData().addPhotoShareResultFail();
                        }
                    }
                });
    }

    /**
     * 异步执行上传逻辑
     */
    @SuppressLint("CheckResult")
    public final void uploadWithCredentials(BosCredentials credentials, Bitmap bitmap) {
        // uploadToBos runs on the IO scheduler and its Pair is handled on the main thread. No
        // error consumer is given; instead uploadToBos catches Exception itself and returns a pair
        // of nulls.
        Single.fromCallable(() -> uploadToBos(bitmap, credentials))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onUploadResult(bitmap, result)
                );
    }

    /**
     * 执行真正的上传逻辑
     */
    private Pair uploadToBos(Bitmap bitmap, BosCredentials credentials) throws Exception {
        // Any Exception from compression, encryption, client setup or the put is caught below and
        // turns the attempt into Pair(null, null).
        try {
            Logger2.withTag(TAG).debug("putObjectRequest ");
            // 将位图压缩为JPEG格式（质量参数75）
            byte[] imgBytes = compressToJpeg(bitmap);
            // A new key is made for each image, so each object decrypts only with its own key. The
            // store receives only the ciphertext, while the key travels separately through
            // onPhotoUploaded.
            byte[] secretKey = AesUtil.generateKey();
            byte[] secretImg = AesUtil.encrypt(imgBytes, secretKey);
            ByteArrayInputStream basicFileStream = new ByteArrayInputStream(secretImg);
            // The client is built from the temporary session credentials and endpoint returned by
            // the gateway, and uses HTTPS.
            BosClientConfiguration config = new BosClientConfiguration();
            config.setCredentials(new DefaultBceSessionCredentials(
                    credentials.getAccessKey(),
                    credentials.getSecretKey(),
                    credentials.getSessionToken()
            ));
            config.setEndpoint(credentials.getEndpoint());
            config.setProtocol(Protocol.HTTPS);
            BosClient client = new BosClient(config);
            ObjectMetadata metadata = new ObjectMetadata();
            // The body is ciphertext rather than a JPEG, so it is sent as generic binary, and the
            // object is stored with a private ACL.
            metadata.setContentType("application/octet-stream");
            metadata.setxBceAcl("private");
            PutObjectRequest putObjectRequest = new PutObjectRequest(
                    credentials.getBucket(),
                    credentials.getObjKey(),
                    basicFileStream,
                    metadata
            );
            try {
                client.putObject(putObjectRequest);
            } finally {
                // Shutting down in finally releases this per-call client whether or not the put
                // succeeds; a put failure still reaches the outer catch.
                client.shutdown();
            }
            Logger2.withTag(TAG).debug("putObjectRequest success");
            String cdnUrl = credentials.getCdnUrl();
            // Base64.DEFAULT adds a line break, which Base64.decode with DEFAULT in
            // downloadAndDecrypt accepts.
            String secretKeyString = Base64.encodeToString(secretKey, Base64.DEFAULT);
            return new Pair(cdnUrl, secretKeyString);
        } catch (Exception ex) {
            Logger2.withTag(TAG).info("bosClient putObject error: " + ex);
            return new Pair(null, null);
        }
    }

    /**
     * 在主线程处理结果
     */
    private void onUploadResult(Bitmap bitmap, Pair result) throws Exception {
        // Runs on the main thread. A non-null first element marks success, and the second element
        // is then the Base64 key. With no listener set, neither the callback nor the statistics
        // happen.
        if (listener != null) {
            // 上传成功则回调监听
            if (result != null && result.first != null) {
                listener.onPhotoUploaded(
                        (String) result.first,
                        (String) result.second,
                        bitmap
                );
                //图片上传成功数据统计
                WhiteBoardStatistics.INSTANCE
                        .getOrCreateCurrentData().addPhotoShareResultSuccess();
            } else {
                listener.onPhotoUploaded(null, null, null);
                //图片上传失败数据统计
                WhiteBoardStatistics.INSTANCE
                        .getOrCreateCurrentData().addPhotoShareResultFail();
            }
        }
        // Cleared on both success and failure, so the next upload needs a new loadPhoto to supply
        // a meeting id.
        meetingId = null;
    }

    /**
     * Posted by startCapture. It checks the listener again because the listener may have been
     * cleared between posting and running.
     */
    private void notifyCaptureStart() {
        if (listener != null) {
            listener.onBeforeCapture();
        }
    }

    /**
     * 确保保存图片时间 >= 1S
     */
    private Boolean saveScreenshotWithDelay(Bitmap bitmap) throws Exception {
        // Times the save with elapsedRealtime and pads it to one second. A save taking 300 ms is
        // followed by a 700 ms sleep on the IO thread; one taking 1000 ms or more, or measured as
        // 0 ms, gets no sleep.
        long beforeCompressTs = SystemClock.elapsedRealtime();
        boolean result = saveScreenshot(bitmap);
        // The bitmap is recycled right after saving, so callers must not use it afterwards. If
        // saveScreenshot throws, this line is skipped and the error goes to onSaveError.
        bitmap.recycle();
        long compressCostTs = SystemClock.elapsedRealtime() - beforeCompressTs;
        if (compressCostTs > 0 && compressCostTs < 1000) {
            long sleepTime = 1000 - compressCostTs;
            try {
                Logger2.withTag(TAG).info("take screenshot sleepTime:" + sleepTime);
                Thread.sleep(sleepTime);
            } catch (Throwable ex) {
                Logger2.withTag(TAG).warn("take screenshot sleep:" + ex);
            }
        }
        return result;
    }

    /**
     * Gets saveScreenshot's result on the main thread. It is false for a null bitmap, or for
     * unmounted storage before Q.
     */
    private void onSaveResult(Boolean result) throws Exception {
        if (listener != null) {
            listener.onPhotoSaved(result);
        }
    }

    /**
     * An exception thrown while saving, such as an I/O failure, is reported to the listener as a
     * false save result.
     */
    private void onSaveError(Throwable error) throws Exception {
        if (listener != null) {
            listener.onPhotoSaved(false);
        }
        Logger2.withTag(TAG).info("take screenshot failed:" + error);
    }

    /**
     * 启动保存图片操作
     * 保存操作在 BACK 线程执行
     * 执行结果在 MAIN 线程执行
     */
    @SuppressLint("CheckResult")
    public void startCapture(Bitmap bitmap) {
        // onBeforeCapture is posted to the main thread before the save starts. Because the save
        // path is padded to about a second, it runs ahead of onPhotoSaved.
        if (listener != null) {
            mainHandler.post(this::notifyCaptureStart);
        }
        // The save runs on the IO scheduler, and its Boolean or its error is delivered on the main
        // thread.
        Observable.fromCallable(() -> saveScreenshotWithDelay(bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSaveResult,
                        this::onSaveError
                );
    }

    public final String newFileName() {
        // Names differ only by the millisecond timestamp, as in whiteboard_<millis>.jpeg.
        return "whiteboard_" + System.currentTimeMillis() + ".jpeg";
    }

    public final boolean saveScreenshot(Bitmap screenshot) throws Exception {
        // A null bitmap yields false without touching storage.
        if (screenshot == null) {
            Logger2.withTag(TAG).info("saveScreenshot: failed, screenshot is null");
            return false;
        }

        // 根据版本使用不同的 保存逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q onward, the image is inserted into the MediaStore images collection under
            // Pictures, without the DIR_NAME subfolder, and written through the returned URI. The
            // insert registers it, so no scan is sent.
            ContentResolver contentResolver = BaseApplication.Companion.getContext()
                    .getContentResolver();
            ContentValues newImageInfo = new ContentValues();
            newImageInfo.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName());
            newImageInfo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            newImageInfo.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES
            );
            Uri imageUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    newImageInfo
            );
            Logger2.withTag(TAG).info("writeBitmapToFile: imageUri:" + imageUri);
            OutputStream outputStream = contentResolver.openOutputStream(imageUri);
            // The stream is closed in finally even if compress or flush throws, and the exception
            // then propagates to onSaveError.
            try {
                screenshot.compress(
                        Bitmap.CompressFormat.JPEG,
                        75,
                        outputStream
                );
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } else {
            final String state = Environment.getExternalStorageState();

            // Before Q the file is written directly to shared storage, so it must be mounted;
            // otherwise the method returns false.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES),
                    DIR_NAME
            );
            // The Pictures/DIR_NAME folder is created on first use. The results of mkdirs and
            // createNewFile are not checked, so any failure surfaces when the stream is opened.
            if (!file.exists()) {
                file.mkdirs();
            }
            File imageFile = file;
            String filePath = new File(imageFile, newFileName()).getAbsolutePath();
            Logger2.withTag(TAG).info("writeBitmapToFile: filePath:" + filePath);
            File mFile = new File(filePath);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            OutputStream outputStream = new FileOutputStream(mFile);
            try {
                screenshot.compress(
                        Bitmap.CompressFormat.JPEG,
                        75,
                        outputStream
                );
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // The scan broadcast makes the new file visible to gallery apps on these older
            // versions.
            scanMediaFile(filePath);
        }
        return true;
    }

    /**
     * Does nothing on Q and later, where saveScreenshot has already registered the image through
     * MediaStore.
     */
    public final void scanMediaFile(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            );
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            BaseApplication.Companion.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 使用缩放技术加载高分辨率图片以避免OOM
     *
     * @param path 文件路径，例如"/mnt/sdcard/bitmap.png"
     * @return 采样后的位图
     */
    public final Bitmap decodeSampledBitmap(String path) {
        // BitmapFactory.Options的inJustDecodeBounds属性值如果为true，则解码的时候不为像素分配内存，
        // 仅仅解码出图片头信息(Bitmap的width、height)。如果为false，则按照采样率和图片大小正常解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 仅解码图片尺寸
        BitmapFactory.decodeFile(path, options);
        // 原图宽高
        int width = options.outWidth;
        // If the file cannot be decoded, both sizes are -1, so neither scaling nor subsampling
        // happens and the final decode returns null.
        int height = options.outHeight;

        // 图片短边 800
        int maxWidth = 800;
        // 图片按等比缩放
        if (Math.min(width, height) > maxWidth) {
            // 计算缩放后的宽高，保持原始比例
            if (options.outWidth > options.outHeight) {
                // Landscape: the short side, height, becomes 800 and width keeps the ratio. For
                // example, 4000x3000 gives a 1066x800 target.
                height = maxWidth;
                width = (int) ((double) options.outWidth * height / options.outHeight);
            } else {
                // Portrait or square: width becomes 800. For example, 3000x4000 gives 800x1066,
                // and 1000x1000 gives 800x800.
                width = maxWidth;
                height = (int) ((double) options.outHeight * width / options.outWidth);
            }
        }

        // 计算实际采样率 inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // For 4000x3000, calculateInSampleSize gives 3. BitmapFactory rounds inSampleSize down to
        // a power of two, so it decodes with 2 and yields 2000x1500. An image whose short side is
        // 800 or less keeps its own size as the target and decodes at full size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 下载加密图片并解密，结果在主线程回调
     */
    public void downloadAndDecrypt(String result, BitmapCallback callback) {
        try {
            // A JSON or Base64 error here is caught at the end and only logged, so in that case
            // the callback is never called.
            JSONObject json = new JSONObject(result);
            String cdnUrl = json.getString("cdnUrl");
            String keyBase64 = json.getString("secretKey");
            byte[] keyBytes = Base64.decode(keyBase64, Base64.DEFAULT);
            // A new OkHttpClient is made for each call. enqueue runs the request and these
            // callbacks off the main thread, and each outcome is posted back through mainHandler.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(cdnUrl).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole encrypted body is read into memory in 1 KB chunks before it is
                        // decrypted as one array.
                        InputStream inputStream = response.body().byteStream();
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream
                        );
                        byte[] bytes = new byte[1024];
                        int length = 0;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        while ((length = bufferedInputStream.read(bytes)) >
                                -1) {
                            baos.write(bytes, 0, length);
                        }
                        baos.flush();
                        byte[] encryptData = baos.toByteArray();
                        byte[] decrypt = AesUtil.decrypt(
                                encryptData,
                                keyBytes
                        );
                        // decodeByteArray returns null if the decrypted bytes are not an image, so
                        // the callback can receive null even on this path.
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(
                                decrypt,
                                0,
                                decrypt.length
                        );
                        Logger2.withTag(TAG).info("downloadAndDecrypt bitmap success bitmap=" + decodedBitmap);
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onResult(decodedBitmap);
                            }
                        });
                    } catch (Exception e) {
                        Logger2.withTag(TAG).info("downloadAndDecrypt error: " + e);
                        mainHandler.post(() -> {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        });
                    } finally {
                        // Closing the response in finally releases the connection on both success
                        // and error.
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            Logger2.withTag(TAG).info("downloadAndDecrypt error: " + e);
        }
    }

    /**
     * Called on the main thread with the decrypted bitmap, or with null when the download,
     * decryption or decoding fails.
     */
    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /**
     * 将位图压缩为JPEG格式的字节数组
     */
    @NotNull
    public final byte[] compressToJpeg(@NotNull Bitmap bitmap) {
        /*
         * 创建字节输出流用于存储压缩后的图片数据
         */
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        /*
         * 执行JPEG格式压缩：
         * - CompressFormat.JPEG: 指定输出格式为JPEG
         * - 质量参数75: 压缩质量（0-100，数值越大质量越高但文件越大）
         * - outputStream: 压缩结果输出到的流对象
         */
        bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                75,
                outputStream
        );

        /*
         * 将内存中的压缩数据转换为字节数组并返回
         */
        return outputStream.toByteArray();
    }
}
