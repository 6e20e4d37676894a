/*
 * An activity that takes an image Uri from its launching intent, shows it in a square crop box
 * (drawn as a circle when EXTRA_IS_CIRCLE is true) and returns the crop as JPEG bytes. onCreate
 * sets up ImageLoader before initViews, because initViews loads the image through
 * ImageLoader.getInstance(). Save runs saveCroppedImage, which crops on the UI thread, then scales
 * and compresses in an AsyncTask. The result goes back under EXTRA_IMAGE with RESULT_OK. Cancel
 * returns RESULT_CANCELED.
 */
package com.baidu.duer.superapp.user.passport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.duer.superapp.user.R;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import imageloader.BitmapLoader;
import imageloader.ImageLoader;
import logging.Logger2;

/**
 * 图片裁剪界面
 */
public class ImageCropActivity extends Activity {

    // 裁切来源的业务方
    public static final int FROM_DEFAULT = 0;
    /**
     * FROM_SECOND and FROM_THIRD keep the crop at its own pixel size. Any other value, including
     * FROM_DEFAULT, scales it to OUTPUT_WIDTH by OUTPUT_HEIGHT.
     */
    public static final int FROM_SECOND = 1;
    public static final int FROM_THIRD = 2;

    public static final String EXTRA_IS_CIRCLE = "is_circle";
    public static final String EXTRA_BUSINESS_FROM = "extra_business_from";
    public static final String EXTRA_IMAGE = "extra_image";
    // 需要输出的头像图片尺寸
    public static final int OUTPUT_WIDTH = 160;
    public static final int OUTPUT_HEIGHT = 160;

    /**
     * 524288 bytes is the upper bound that the quality-halving loop in doInBackground tries to
     * reach.
     */
    public static final int MAX_IMAGE_BYTES = 1024 * 512;//headpic file must be < 512KB

    /** 裁剪框 */
    public CropImageView cropView;
    /** 进度条 */
    public ProgressDialog progressDialog;

    /** 裁切来源的业务方 */
    public int businessFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader.init();
        ImageLoader.getInstance().setCacheSize(1024 * 1024);
        initViews();
    }

    /** 初始化裁剪界面 */
    public final void initViews() {
        setContentView(R.layout.layout_sapi_image_crop);

        // A missing extra gives 0, which equals FROM_DEFAULT, so the output is 160x160.
        businessFrom = getIntent().getIntExtra(EXTRA_BUSINESS_FROM, 0);

        boolean isCircle = getIntent().getBooleanExtra(EXTRA_IS_CIRCLE, false);

        cropView = (CropImageView) findViewById(R.id.sapi_image_crop_view);
        cropView.setCircle(isCircle);

        Button saveBtn = (Button) findViewById(R.id.image_corp_save);
        Button cancelBtn = (Button) findViewById(R.id.image_corp_cancel);

        // If decoding gives null, the activity finishes without calling setResult, so the caller
        // gets the default RESULT_CANCELED.
        ImageLoader.getInstance().loadBitmap(this, getIntent().getData(), new BitmapLoader.OnBitmapLoadListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                if (bitmap == null) {
                    finish();
                } else {
                    ExifInterface exif = null;

                    try {
                        // An IOException here only logs, and exif stays null, so the bitmap is
                        // still shown.
                        exif = new ExifInterface(getIntent().getData().getPath());
                    } catch (IOException e) {
                        Logger2.logException("ImageCropActivity", "get exception here", e);
                    }

                    cropView.setImageBitmap(bitmap, exif);
                    // With a fixed 1:1 ratio the crop is always square, so scaling it to 160x160
                    // keeps its proportions.
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(1, 1);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveCroppedImage();
            }
        });
    }

    /**
     * 保存裁剪后的图片
     */
    public final void saveCroppedImage() {
        Bitmap croped = cropView.getCroppedImage();

        // A null or recycled crop does nothing, and the activity stays open.
        if (croped != null && !croped.isRecycled()) {
            // 裁剪后的图片处理的时候，需要在AsyncTask里面处理
            new AsyncTask<Bitmap, Void, byte[]>() {

                @Override
                public byte[] doInBackground(Bitmap... params) {
                    // The bitmap is checked again on the worker thread. If it is already recycled,
                    // the task returns null, and that null is still delivered with RESULT_OK.
                    if (params[0] != null && !params[0].isRecycled()) {
                        int outputWidth;
                        int outputHeight;

                        if (businessFrom == FROM_SECOND || businessFrom == FROM_THIRD) {  // 保持图片的原有尺寸
                            outputWidth = params[0].getWidth();
                            outputHeight = params[0].getHeight();
                        } else {
                            outputWidth = OUTPUT_WIDTH;
                            outputHeight = OUTPUT_HEIGHT;
                        }

                        // 对裁剪结果进行缩放
                        Bitmap bitmap = Bitmap.createScaledBitmap(params[0], outputWidth, outputHeight, true);

                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        int quality = 100;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);

                        // 对缩放后的图片进行压缩，使其在指定范围内
                        while (os.toByteArray().length > MAX_IMAGE_BYTES && quality > 0) {
                            quality /= 2;
                            // Reset clears the earlier encode, so the size check sees only the
                            // newest attempt.
                            os.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                        }

                        return os.toByteArray();
                    } else {
                        return null;
                    }
                }

                @Override
                public void onPostExecute(byte[] result) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();

                    bundle.putByteArray(EXTRA_IMAGE, result);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }.execute(croped);
        }
    }
}
