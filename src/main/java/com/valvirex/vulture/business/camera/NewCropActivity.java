/*
 * Shows a picture from the camera or the gallery in a ClipImageLayout so the user can crop it,
 * then returns the cropped Bitmap to the caller. onCreate loads a downsampled bitmap from the
 * intent's Uri, and uses the intent type to decide how to find a file path for the orientation
 * degree. When the base activity reports the view and service ready, the two buttons are animated
 * into place. The cancel button, the home button and back() all end with RESULT_CANCELED, while
 * the sure button and the menu item both go through cropAndSave, which ends with RESULT_OK.
 */
package com.valvirex.vulture.business.camera;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import api.IServiceAIDL;

import com.valvirex.android.utils.UITools;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.utils.CameraUtils;
import com.valvirex.vulture.view.ClipImageLayout;
import com.valvirex.vulture.view.ClipImageRoundBorderView;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

public class NewCropActivity extends BaseMobileActivity implements View.OnClickListener {

    /**
     * Intent type values that tell onCreate how to turn the data Uri into a file path;
     * NoFaceActivity also reads TYPE_GALLERY.
     */
    public static final String TYPE_CAMERA = "type_camera";
    public static final String TYPE_GALLERY = "type_gallery";
    private static final int ON_TOUCH = 1;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 5;


    private ImageView ivCancel;
    private ImageView ivSure;
    /**
     * X position of the cancel button, read after layout; both slide animations start from this
     * one value.
     */
    private float btnX = 0.0f;
    private ClipImageLayout clipImageLayout;
    private View markView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton(true);
        setContentView(R.layout.activity_crop_image_new);

        ivCancel = (ImageView) findViewById(R.id.cancel_button);
        ivSure = (ImageView) findViewById(R.id.sure_button);
        ivCancel.setOnClickListener(this);
        ivSure.setOnClickListener(this);
        markView = findViewById(R.id.mark_view);


        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        Bitmap bitmap = null;
        try {
            // A camera Uri gives its file path directly and a gallery Uri must be resolved. Any
            // other type leaves path null, so the degree stays 0.
            Uri uri = getIntent().getData();
            String type = getIntent().getType();
            String path = null;
            if (TYPE_CAMERA.equals(type)) {
                path = uri.getPath();
            } else if (TYPE_GALLERY.equals(type)) {
                path = CameraUtils.getRealPathFromURI(this, uri);
            }
            int degree = path == null ? 0 : CameraUtils.readPictureDegree(path);
            // The bitmap is bounded by the display width and height and is given the orientation
            // degree read from the file.
            bitmap = CameraUtils.getDownsampledBitmap(this, uri, getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight(), degree);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }

        clipImageLayout.setZoomImageBitmap(bitmap);

        clipImageLayout.setParamters(14,
                83, 1.0f,
                new ClipImageRoundBorderView(this));

    }


    /**
     * Shows the up arrow only when the activity has an action bar; without one nothing happens.
     */
    protected void enableHomeButton(boolean enable) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enable);
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
        // Posting defers the read until the button has been laid out, so getX returns its placed
        // position rather than 0.
        ivCancel.post(new Runnable() {
            @Override
            public void run() {
                btnX = ivCancel.getX();
                startAnimation();
            }
        });
    }

    /**
     * Plays three stages one after another, each lasting 300 ms. First the mark view fades out,
     * then both buttons grow from zero scale together, then they slide apart from btnX, cancel 80
     * dp to the left and sure 80 dp to the right. For example, if btnX is 500 px and 80 dp is 240
     * px, cancel ends at 260 and sure at 740.
     */
    private void startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        AnimatorSet set1 = new AnimatorSet();
        Animator markAnim = getAnimation(markView, "alpha", 1.0f, 0.0f, 300);
        set1.play(markAnim);

        AnimatorSet set2 = new AnimatorSet();
        List<Animator> set2List = new ArrayList<>();
        set2List.add(getAnimation(ivCancel, "scaleX", 0f, 1.0f, 300));
        set2List.add(getAnimation(ivCancel, "scaleY", 0f, 1.0f, 300));
        set2List.add(getAnimation(ivSure, "scaleX", 0f, 1.0f, 300));
        set2List.add(getAnimation(ivSure, "scaleY", 0f, 1.0f, 300));
        set2.playTogether(set2List);

        AnimatorSet set3 = new AnimatorSet();

        List<Animator> set3List = new ArrayList<>();
        set3List.add(getAnimation(ivCancel, "x", btnX, btnX - UITools.dp2px(this, 80), 300));
        set3List.add(getAnimation(ivSure, "x", btnX, btnX + UITools.dp2px(this, 80), 300));
        set3.playTogether(set3List);

        animatorList.add(set1);
        animatorList.add(set2);
        animatorList.add(set3);

        animatorSet.playSequentially(animatorList);
        animatorSet.start();
    }

    /**
     * Builds a float property animator on the view for the named property, with the duration in
     * milliseconds; the caller is responsible for starting it.
     */
    private Animator getAnimation(View view, String propertyName, float begin, float end, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, begin, end);
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (getResources().getString(R.string.crop_and_save).equals(item.getTitle())) {
            cropAndSave();
        }
        return true;
    }

    /**
     * Clips the current selection and returns it under the extra key data with RESULT_OK.
     */
    private void cropAndSave() {
        Bitmap bitmap = clipImageLayout.clip();
        Intent intent = new Intent();
        intent.putExtra("data", bitmap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.crop_and_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button disables itself before acting, so a second tap cannot finish the activity
        // twice.
        if (id == R.id.cancel_button) {
            ivCancel.setEnabled(false);
            back();
        } else if (id == R.id.sure_button) {
            ivSure.setEnabled(false);
            cropAndSave();
        }
    }

}
