/*
 * Builds an app "add" button as a FrameLayout that stacks five children and shows at most one at a
 * time, chosen by a status code. The children are an add label, an added label, a waiting label, a
 * spinning loading image and a progress view. setButtonStatus copies the status from an
 * AppListResp.ApplistBean and shows the matching child. For download or install states it also
 * sets the bean's hasProcess flag. When that bean later reports installed, a full progress ring
 * fades out before the added label appears. A click calls the listener only while the status is
 * not-installed, then switches to the loading view through notifyUi. The loading animator is kept
 * as the image's tag so binding can restart it and detaching can cancel it.
 */
package com.valvirex.vulture.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.log.LoggerFactoryXY;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.utils.UITools;
import com.valvirex.vulture.net.model.resp.AppListResp;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class AddFishAppButton extends FrameLayout {
    public  static final  int BUTTON_APP_NOT_INSTALL = 0 ;
    public  static final  int BUTTON_INSTALLING = 1 ;
    public  static final  int BUTTON_ALREADY_INSTALL = 2 ;
    public  static final  int BUTTON_APP_DOWNLOAD_WAIT = 4 ;
    public  static final  int BUTTON_APP_DOWNLOADING = 5 ;
    public  static final  int BUTTON_APP_INSTALLING = 6 ;
    /**
     * Holds the status code last bound or set by a click. The click handler reads it to decide
     * whether to start an add.
     */
    public int STATUS = BUTTON_APP_NOT_INSTALL ;
    int BLACK_COLOR = ContextCompat.getColor(getContext(), R.color.normal_black_color);
    int TEXT_GRAY = ContextCompat.getColor(getContext(), R.color.color_282828_30);
    /**
     * Never assigned, so it stays 0 and the loading rotation runs from -360 to 0 degrees.
     */
    int currentValue;
    private Logger LOGGER = LoggerFactoryXY.getLogger("AddFishAppButton");
    AddAppListener addAppListener ;
    private TextView mAddTv;
    private TextView mHasDataView;
    private TextView mDownloadWaitView;
    private ImageView mLoading;
    private ProgressImageView mDownloadButton ;
    /**
     * Screen density, set only when the context is an Activity. Otherwise it stays 0.
     */
    private float mDesity;
    private static final int TEXT_SIZE = 7;

    public AddFishAppButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The children must exist before any status is bound, so init and initView run before the
     * click listener is attached.
     */
    public AddFishAppButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initView(context);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first accepted click the status becomes BUTTON_INSTALLING, so repeated
                // taps do nothing until a new status is bound.
                if(addAppListener != null && STATUS == BUTTON_APP_NOT_INSTALL) {
                    addAppListener.addApp();
                    // The status changes before notifyUi so that the refresh shows the loading
                    // image instead of the add label.
                    STATUS = BUTTON_INSTALLING ;
                    notifyUi();
                }
            }
        });
    }

    private void init() {
        Context context = getContext();
        // Density can only be read from an Activity's window manager. Other context types leave
        // mDesity at 0.
        if(context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDesity = dm.density;
        }
    }

    private void initView(Context context) {
        //add app button area
        mAddTv = createAddTextView(context);

        //has add application
        mHasDataView = createHasAddTextView(context);

        //waiting for download
        mDownloadWaitView = createDownloadWaitTextView(context);

        //loading animator
        mLoading = createLoadingImageView(context);

        //progress button
        mDownloadButton = createDownloadingButton(context);

        // Only the add label starts visible, which matches the initial BUTTON_APP_NOT_INSTALL
        // status.
        mHasDataView.setVisibility(View.INVISIBLE);
        mDownloadWaitView.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mDownloadButton.setVisibility(View.INVISIBLE);

        // FrameLayout draws later children on top, so the progress view and loading image sit
        // above the labels.
        addView(mAddTv);
        addView(mHasDataView);
        addView(mDownloadWaitView);
        addView(mLoading);
        addView(mDownloadButton);

    }

    @NonNull
    private TextView createAddTextView(Context context) {
        // Inflating with attachToRoot false creates layout params from this parent without adding
        // the view yet. initView adds it later.
        return (TextView) LayoutInflater.from( context).inflate(R.layout.app_add_textview,this,false);
    }

    @NonNull
    private TextView createHasAddTextView( Context context) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.app_add_textview, this, false);
        // Reuses the add label's layout, but removes its background and grays the text so it reads
        // as a passive label.
        tv.setBackground(null);
        tv.setText(getResources().getString(R.string.has_add));
        tv.setTextColor(TEXT_GRAY);
        return tv;
    }


    @NonNull
    private TextView createDownloadWaitTextView(Context context) {
        // Same layout as the added label with the waiting text. The background is removed here
        // too.
        TextView tv2 = (TextView) LayoutInflater.from(context).inflate(R.layout.app_add_textview, this, false);
        tv2.setBackground(null);
        tv2.setTextColor(TEXT_GRAY);
        tv2.setText(getResources().getString(R.string.download_wait));
        return tv2;
    }


    @NonNull
    private ImageView createLoadingImageView(Context context) {
        final LinearInterpolator interpolator = new LinearInterpolator();

        ImageView loading = new ImageView(context);
        loading.setImageResource(R.drawable.icon_strict_app_adding);
        LOGGER.info("onCreate Animator");

        // currentValue is still 0 here, so this spins from -360 to 0 degrees. That is one linear
        // turn per second, repeated without end. Linear timing
        // avoids a visible pause at each restart.
        ObjectAnimator anim = ObjectAnimator.ofFloat(loading, "rotation",currentValue-360,currentValue);
        anim.setInterpolator(interpolator);
        anim.setDuration(1000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        loading.setLayoutParams(param);
        // Storing the animator as the view's tag lets setButtonStatus restart it and
        // onDetachedFromWindow stop it, without needing a separate field.
        loading.setTag(anim);
        return loading;

    }

    @NonNull
    private ProgressImageView createDownloadingButton(Context context) {
        ProgressImageView circleProgressView = new ProgressImageView(context);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        circleProgressView.setLayoutParams(param);
        return circleProgressView;

    }

    /**
     * Hides every child first, then shows the one that matches applist.status. No earlier state
     * leaks into the new binding.
     */
    public void setButtonStatus(AppListResp.ApplistBean applist) {
        mAddTv.setVisibility(View.INVISIBLE);
        mHasDataView.setVisibility(View.INVISIBLE);
        mDownloadWaitView.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mDownloadButton.setVisibility(View.INVISIBLE);

        // Copying the bean's status also controls clicks: only a bound status of 0 lets a tap
        // start an add.
        STATUS = applist.status ;

        if(applist.status == BUTTON_APP_NOT_INSTALL) {
            mAddTv.setVisibility(VISIBLE);
        } else if(applist.status == BUTTON_INSTALLING) {
            // Cancelling before starting restarts the spin from its start, even if it was already
            // running from an earlier bind.
            if (mLoading.getTag() != null) {
                ((ObjectAnimator)mLoading.getTag()).cancel();
                ((ObjectAnimator)mLoading.getTag()).start();
            }
            mLoading.setVisibility(VISIBLE);
        } else if (applist.status == BUTTON_APP_DOWNLOAD_WAIT) {
            mDownloadWaitView.setVisibility(VISIBLE);
        } else if (applist.status == BUTTON_ALREADY_INSTALL) {
            // hasProcess is set only while a download or install is shown. The first installed
            // bind after that plays the fade once and clears the flag. Later binds show the added
            // label directly.
            if(applist.hasProcess) {
                applist.hasProcess = false ;
                startAnim();
            } else {
                mHasDataView.setVisibility(VISIBLE);
                // This cast requires the inflated layout's background to be a GradientDrawable, or
                // a ClassCastException is thrown. A null background is skipped.
                GradientDrawable drawable = (GradientDrawable) mHasDataView.getBackground();
                if(drawable != null) {
                    drawable.setCornerRadius(UITools.dp2px(getContext(), 5));
                }
            }
        } else if (applist.status == BUTTON_APP_DOWNLOADING) {
            applist.hasProcess = true ;
            mDownloadButton.setVisibility(VISIBLE);
            // Download progress fills only three quarters of the ring, and the value is truncated.
            // A progress of 100 shows 75 and 50 shows 37. Installing then jumps to 99.
            mDownloadButton.setProgress((int) (applist.progress * 0.75)) ;
        } else if (applist.status == BUTTON_APP_INSTALLING) {

            applist.hasProcess = true ;
            mDownloadButton.setVisibility(VISIBLE);
            mDownloadButton.setProgress(99);

        } else {
            // Any status code not handled above falls back to showing the add label.
            mAddTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Animates a GradientDrawable's bounds and corner radius together. This lets a label's
     * background morph between a narrow shape and a wider one. Set the from/to values, duration
     * and optional listener before calling start.
     */
    static class ScaleAnimation {

        interface OnAnimationEndListener {
            void onAnimationEnd();
        }

        private TextView mView;
        private GradientDrawable mDrawable;

        private int mFromWidth;
        private int mToWidth;
        private float mFromCornerRadius;
        private float mToCornerRadius;
        private int mDuration;
        private OnAnimationEndListener mListener;
        private float mPadding;

        public ScaleAnimation(TextView view, GradientDrawable drawable) {
            mView = view;
            mDrawable = drawable;
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        public void setListener(OnAnimationEndListener listener) {
            mListener = listener;
        }

        public void setFromWidth(int fromWidth) {
            mFromWidth = fromWidth;
        }

        public void setToWidth(int toWidth) {
            mToWidth = toWidth;
        }

        public void setFromCornerRadius(float cornerRadius) {
            mFromCornerRadius = cornerRadius;
        }

        public void setToCornerRadius(float cornerRadius) {
            mToCornerRadius = cornerRadius;
        }

        public void setPadding(float padding) {
            mPadding = padding;
        }

        public void start() {
            ValueAnimator scale = ValueAnimator.ofInt(mFromWidth, mToWidth);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            final GradientDrawable drawable = mDrawable;
            scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // value is the current width. It is centered inside the larger of the two
                    // widths, and the inset sub grows toward mPadding when shrinking and falls
                    // from it when growing. For example, shrinking from 200 to 60 with value 100
                    // gives left 50 and right 150.
                    Integer value = (Integer) animation.getAnimatedValue();

                    int left, right;
                    int sub = 0;
                    if (mFromWidth > mToWidth) {
                        left = (mFromWidth - value) / 2;
                        right = mFromWidth - left;
                        sub = (int) (mPadding * animation.getAnimatedFraction());
                    } else {
                        left = (mToWidth - value) / 2;
                        right = mToWidth - left;
                        sub = (int) (mPadding - mPadding * animation.getAnimatedFraction());
                    }

                    // Bounds are set directly on the drawable, so only the background changes
                    // size. The TextView itself keeps its layout width.
                    drawable.setBounds(left + sub, sub, right - sub, mView.getHeight() - sub);
                }});

            // ObjectAnimator drives the drawable's setCornerRadius by name, at the same time as
            // the width animator in the set.
            ObjectAnimator corner = ObjectAnimator.ofFloat(drawable, "cornerRadius", mFromCornerRadius, mToCornerRadius);
            corner.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimatorSet set = new AnimatorSet();
            // The set's duration applies to both child animators, so width and corner radius stay
            // in step.
            set.setDuration(mDuration);
            set.playTogether(scale, corner);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != mListener) {
                        mListener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            set.start();
        }
    }

    /**
     * Grows the added label's background from a square as tall as the add label, with a radius
     * equal to that height, to the add label's full width with 5dp corners.
     */
    private void completeAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(mHasDataView,
                (GradientDrawable)mHasDataView.getBackground());
        scaleAnimation.setDuration(400);
        scaleAnimation.setFromCornerRadius(mAddTv.getHeight());
        scaleAnimation.setToCornerRadius(UITools.dp2px(getContext(), 5));
        scaleAnimation.setFromWidth(mAddTv.getHeight());
        scaleAnimation.setToWidth(mAddTv.getWidth());
        scaleAnimation.start();

    }

    private void startAnim() {

        // Shows a full ring before fading it, so the ring visibly completes before the added label
        // replaces it.
        mDownloadButton.setVisibility(VISIBLE);
        mDownloadButton.setProgress(100);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mDownloadButton,"alpha",1f,0);

        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDownloadButton.setVisibility(INVISIBLE);
                // Alpha is restored to 1 after the fade, otherwise the progress view would stay
                // transparent the next time it is shown.
                mDownloadButton.setAlpha(1f);
                mHasDataView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();

    }

    /**
     * Refreshes visibility from STATUS alone, without a bean. Download and install statuses fall
     * through to the add label here.
     */
    private void notifyUi() {
        mAddTv.setVisibility(View.INVISIBLE);
        mHasDataView.setVisibility(View.INVISIBLE);
        mDownloadWaitView.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mDownloadButton.setVisibility(View.INVISIBLE);

        if(STATUS == BUTTON_APP_NOT_INSTALL) {
            mAddTv.setVisibility(VISIBLE);
        } else if(STATUS == BUTTON_INSTALLING) {
            mLoading.setVisibility(VISIBLE);
        } else if (STATUS == BUTTON_APP_DOWNLOAD_WAIT) {
            mDownloadWaitView.setVisibility(VISIBLE);
        } else if (STATUS == BUTTON_ALREADY_INSTALL) {
            mHasDataView.setVisibility(VISIBLE);
        } else {
            mAddTv.setVisibility(VISIBLE);
        }
    }

    public void setOnAddAppListener(AddAppListener addAppListener) {
        this.addAppListener = addAppListener ;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loading animator repeats forever, so it is cancelled when the view leaves the window
        // rather than left running.
        if (mLoading.getTag() != null) {
            ((ObjectAnimator)mLoading.getTag()).cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface AddAppListener {
        public void addApp();
    }
}
