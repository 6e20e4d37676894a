/*
 * Shows a two-choice picker, camera or local gallery, animating the choices in on creation and out
 * on any button tap. onClick sets the result first: RESULT_CANCELED for cancel, or RESULT_OK with
 * PICKING_WAY holding PICKING_FROM_CAMERA or PICKING_FROM_GALLERY. It then starts the dismissal
 * animation, and the end of that animation finishes the activity. Every animator comes from
 * getAnimation, so all share the same duration and accelerating curve.
 */
package com.valvirex.vulture.business.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valvirex.android.utils.UITools;
import com.obvovik.call.R;

public class ImagePickingWayActivity extends Activity implements View.OnClickListener{

    /**
     * Values the caller reads from the PICKING_WAY extra to tell which source was chosen.
     */
    public static final int PICKING_FROM_CAMERA = 1;
    public static final int PICKING_FROM_GALLERY = 2;
    public static final String PICKING_WAY = "PICKING_WAY";

    /**
     * Milliseconds. Used for every animator here, so each present and dismissal animation runs in
     * step with the others.
     */
    private static final int kAnimationDuration = 250;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_picking_way);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.action_from_camera_mannual).setOnClickListener(this);
        findViewById(R.id.action_from_local_gallery).setOnClickListener(this);

        startPresentAnimation();
    }


    @Override
    public void onClick(View v) {
        int wachId = v.getId();

        if (wachId == R.id.cancel_button) {
            // Cancel returns no intent, so the caller gets RESULT_CANCELED with null data.
            setResult(Activity.RESULT_CANCELED);
        } else if (wachId == R.id.action_from_local_gallery) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(PICKING_WAY, PICKING_FROM_GALLERY);
            setResult(Activity.RESULT_OK, resultIntent);
        } else if (wachId == R.id.action_from_camera_mannual) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(PICKING_WAY, PICKING_FROM_CAMERA);
            setResult(Activity.RESULT_OK, resultIntent);
        }

        // The result is set before this call because setResult only takes effect if made before
        // finish, and finish runs at the end of this animation.
        startDismissalAnimation();

    }


    private void startPresentAnimation() {

        // Turns the add icon 45 degrees counter-clockwise; the dismissal animation turns it back.
        getAnimation(findViewById(R.id.nemo_member_add), "rotation", 0, -45).start();

        // Converted to pixels so the fan-out distance has the same physical size at any density.
        // The camera button moves 60dp right and the gallery button 60dp left, both 90dp up, since
        // negative Y is up.
        int focusLeftOffset = UITools.dp2px(this, 60);
        int focusBottomOffset = UITools.dp2px(this, 90);
        View leftBtn = findViewById(R.id.camera_layout);
        getAnimation(leftBtn, "alpha", 0, 1).start();
        getAnimation(leftBtn, "translationX", 0, focusLeftOffset).start();
        getAnimation(leftBtn, "translationY", 0, -focusBottomOffset).start();
        getAnimation(leftBtn, "scaleX", 0.5f, 1).start();
        getAnimation(leftBtn, "scaleY", 0.5f, 1).start();
        // A full turn, combined with the fade-in and the growth from half size.
        getAnimation(leftBtn, "rotation", 0, -360).start();

        View rightBtn = findViewById(R.id.gallery_layout);
        getAnimation(rightBtn, "alpha", 0, 1).start();
        getAnimation(rightBtn, "translationX", 0, -focusLeftOffset).start();
        getAnimation(rightBtn, "translationY", 0, -focusBottomOffset).start();
        getAnimation(rightBtn, "scaleX", 0.5f, 1).start();
        getAnimation(rightBtn, "scaleY", 0.5f, 1).start();
        getAnimation(rightBtn, "rotation", 0, -360).start();

        View background = findViewById(R.id.background);
        getAnimation(background, "alpha", 0, 1).start();

    }

    private void startDismissalAnimation() {

        // Each dismissal animator reverses its present counterpart, returning views to their start
        // position, half scale and zero alpha.
        getAnimation(findViewById(R.id.nemo_member_add), "rotation", -45, 0).start();

        int focusLeftOffset = UITools.dp2px(this, 60);
        int focusBottomOffset = UITools.dp2px(this, 90);
        View leftBtn = findViewById(R.id.camera_layout);
        getAnimation(leftBtn, "alpha", 1, 0).start();
        getAnimation(leftBtn, "translationX", focusLeftOffset, 0).start();
        getAnimation(leftBtn, "translationY", -focusBottomOffset, 0).start();
        getAnimation(leftBtn, "scaleX", 1, 0.5f).start();
        getAnimation(leftBtn, "scaleY", 1, 0.5f).start();
        getAnimation(leftBtn, "rotation", -360, 0).start();

        View rightBtn = findViewById(R.id.gallery_layout);
        getAnimation(rightBtn, "alpha", 1, 0).start();
        getAnimation(rightBtn, "translationX", -focusLeftOffset, 0).start();
        getAnimation(rightBtn, "translationY", -focusBottomOffset, 0).start();
        getAnimation(rightBtn, "scaleX", 1, 0.5f).start();
        getAnimation(rightBtn, "scaleY", 1, 0.5f).start();
        getAnimation(rightBtn, "rotation", -360, 0).start();

        // Only the background animator gets the end listener. All animators start together with
        // the same duration, so finishing here happens as the rest end.
        Animator animator = getAnimation(findViewById(R.id.background), "alpha", 1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ImagePickingWayActivity.this.finish();
                // Zero enter and exit animations, so the window closes with no system transition
                // after the custom fade.
                overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }


    /**
     * Overload with the default duration, used by every call in this class.
     */
    private Animator getAnimation(View target, String action, float from, float to) {
        return getAnimation(target, action, from, to, kAnimationDuration);
    }

    private Animator getAnimation(View target, String action, float from, float to, int duration) {
        // ofFloat animates the named property through its setter on target (for example "alpha"
        // drives setAlpha). The caller must call start().
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, action, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());

        return animator;
    }

}
