/*
 * Shows an image for cropping and returns the cropped result to the caller. onCreate builds the
 * views, then loadImage picks the image path from the intent type: the data Uri's path for camera,
 * or the KEY_IMAGE_PATH extra for gallery. PhotoHelper loads that path at display size, and the
 * bitmap is handed to clipImageLayout. Once the cancel button is laid out, its x position is saved
 * and the intro animation starts from it. Confirm clips the image, scales it to 320 by 320 and
 * returns it under "data" with RESULT_OK, while cancel or a failed load returns RESULT_CANCELED.
 */
package com.baidu.duer.superapp.rtc.page.camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.valvirex.vulture.view.ClipImageLayout;
import com.valvirex.vulture.view.ClipImageRoundBorderView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

import app.call2.AppUtils;
import display.DensityUtil;
import app.call2.PhotoHelper;

public class NewCropActivity extends BaseMobileActivity implements
        View.OnClickListener {
    public static final String TYPE_CAMERA = "type_camera";//相机
    public static final String TYPE_GALLERY = "type_gallery";//图库

    public static final String KEY_IMAGE_PATH = "key_image_path";//图片路径

    public ImageView cancelButton;
    public ImageView sureButton;
    public ClipImageLayout clipImageLayout;
    public View markView;
    /**
     * X of the cancel button, recorded after layout. Both buttons start their outward slide from
     * this one value, and it stays 0 until the posted runnable runs.
     */
    public float cancelButtonX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeUpEnabled(true);
        setContentView(R.layout.activity_crop_image_new);
        initView();
        loadImage();
    }

    public final void initView() {
        cancelButton = findViewById(R.id.cancel_button);
        sureButton = findViewById(R.id.sure_button);
        clipImageLayout = findViewById(R.id.id_clipImageLayout);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        markView = findViewById(R.id.mark_view);

        // The read is posted so that getX reflects the position after the first layout pass. The
        // intro animation is started from the same runnable so that it uses this recorded value.
        cancelButton.post(() -> recordCancelButtonX());
    }

    private void recordCancelButtonX() {
        cancelButtonX = cancelButton.getX();
        playIntroAnimation();
    }

    /**
     * 加载图片
     */
    public final void loadImage() {
        try {
            Uri uri = getIntent().getData();
            String type = getIntent().getType();
            // For any type other than the two constants, path stays null and is passed on as null.
            String path = null;
            if (TYPE_CAMERA.equals(type)) {
                //相机
                path = uri.getPath();
            } else if (TYPE_GALLERY.equals(type)) {
                //图库
                path = getIntent().getStringExtra(KEY_IMAGE_PATH);
            }

            // The display width and height are used as the size bounds for the decoded bitmap.
            PhotoHelper.loadImageInto(getApplicationContext(), path,
                    getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(),
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            clipImageLayout.setZoomImageBitmap(bitmap);
                            // Clip parameters are set only after the bitmap is in place, with a
                            // round border view built on this activity.
                            clipImageLayout.setParamters(
                                    14, 83, 1f, new ClipImageRoundBorderView(NewCropActivity.this));
                        }
                    });
        } catch (Exception e) {
            // Any exception cancels and closes the page. For example, the camera type with no data
            // Uri throws on uri.getPath().
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void returnCroppedBitmap() {
        try {
            // The clipped bitmap is scaled to 320 by 320 before it is put in the result intent as
            // the "data" extra.
            Bitmap bitmap = clipImageLayout.clip();
            Intent intent = new Intent();
            intent.putExtra("data", AppUtils.scaleBitmap(bitmap, 320, 320));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // On failure the page stays open, and the sure button is re-enabled so the user can
            // try again.
            sureButton.setEnabled(true);
        }
    }

    /**
     * Plays three 300 ms stages one after another, 900 ms in all: the mark view fades out, both
     * buttons scale from 0 to 1, then the buttons slide 80 dp to each side of cancelButtonX. For
     * example, with cancelButtonX 500 px and a density of 3, 80 dp is 240 px, so the cancel button
     * ends at 260 and the sure button at 740.
     */
    public final void playIntroAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        AnimatorSet animationBgSet = new AnimatorSet();
        animationBgSet.play(createAnimator(markView, "alpha", 1f, 0f, 300));

        AnimatorSet animationSet = new AnimatorSet();
        List<Animator> items = new ArrayList<>();
        items.add(createAnimator(cancelButton, "scaleX", 0f, 1f, 300));
        items.add(createAnimator(cancelButton, "scaleY", 0f, 1f, 300));
        items.add(createAnimator(sureButton, "scaleX", 0f, 1f, 300));
        items.add(createAnimator(sureButton, "scaleY", 0f, 1f, 300));
        animationSet.playTogether(items);

        AnimatorSet animationTranslationSet = new AnimatorSet();
        List<Animator> iconItems = new ArrayList<>();
        iconItems.add(createAnimator(cancelButton, "x", cancelButtonX, cancelButtonX - DensityUtil.dip2px(this, 80), 300));
        // The sure button also starts from cancelButtonX rather than from its own x, so both
        // buttons begin stacked at the same point.
        iconItems.add(createAnimator(sureButton, "x", cancelButtonX, cancelButtonX + DensityUtil.dip2px(this, 80), 300));
        animationTranslationSet.playTogether(iconItems);

        animators.add(animationBgSet);
        animators.add(animationSet);
        animators.add(animationTranslationSet);
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * Wraps ObjectAnimator.ofFloat on the named property, such as "alpha" or "x", and applies the
     * duration in milliseconds.
     */
    public final Animator createAnimator(View avatar, String property, float from, float to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(avatar, property, from, to);
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_button) {
            // Disabling the cancel button keeps a second tap from setting the result again while
            // the page finishes.
            cancelButton.setEnabled(false);
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.sure_button) {
            // Disabling the button stops a second tap from clipping and finishing again. It is
            // enabled again if clipping fails.
            sureButton.setEnabled(false);
            returnCroppedBitmap();
        }
    }
}
