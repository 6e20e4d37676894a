/*
 * Drives one floating comment bubble through a state machine. show() moves an idle item to
 * entering, the enter animation's end moves it to showing, a 1500 ms timer then moves it to
 * exiting, and the exit animation's end marks it finished. Tapping the like area while showing
 * toggles the liked flag and count. A new like pauses the timer and plays a shrink-and-rebound
 * animation before returning to showing. Every transition passes through changeState, which starts
 * the matching animation or timer, stores the state and tells the StateListener; reset() cancels
 * all of it so the view can be reused.
 */
package danmaku;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.service.danmaku.DanmakuInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.util5.DensityUtils2;

public class DanmakuItemView implements View.OnClickListener {

  public static final int STATE_IDLE = 0;
  public static final int STATE_ENTERING = 1;
  public static final int STATE_EXITING = 2;
  public static final int STATE_SHOWING = 3;
  public static final int STATE_LIKED = 4;
  public static final int STATE_FINISHED = 5;
  /**
   * How long an item stays in showing before the hide runnable moves it to exiting; the timer
   * starts again each time showing is re-entered, such as after a like animation.
   */
  public static final int DISPLAY_DURATION_MS = 1500;

  public DanmakuInfo danmakuInfo;

  public Context context;
  public ImageView portraitView;
  public TextView commentView;
  public ImageView likeIcon;
  public ViewGroup likeLayout;
  public ImageView likeAnimIcon;
  public View itemView;

  /**
   * Bound to the main looper, so the hide runnable calls changeState on the UI thread that owns
   * the views and animators.
   */
  public Handler handler;
  public AnimatorSet enterAnimator;
  public AnimatorSet exitAnimator;
  public AnimatorSet likeAnimator;

  public LikeListener likeListener;
  public StateListener stateListener;

  public int state = STATE_IDLE;
  public int position;

  /**
   * Created lazily and then reused, so removeCallbacks in startHideTimer and onClick can cancel an
   * earlier posting; reset() nulls it.
   */
  public Runnable hideRunnable;

  public DanmakuItemView(@NonNull Context context, @NonNull DanmakuInfo danmakuInfo) {
    this.danmakuInfo = danmakuInfo;
    this.context = context;
    this.handler = new Handler(Looper.getMainLooper());

    initViews();
    bindData();
  }


  /**
   * Built once and cached until reset(); it scales from half size to full and fades in over 400
   * ms, and its end moves the item to showing, which starts the hide timer.
   */
  public final void startEnterAnimation() {

    if (enterAnimator == null) {
      enterAnimator = new AnimatorSet();
      enterAnimator.play(ObjectAnimator.ofFloat(itemView, "scaleX", 0.5f, 1.f))
          .with(ObjectAnimator.ofFloat(itemView, "scaleY", 0.5f, 1.f))
          .with(ObjectAnimator.ofFloat(itemView, "alpha", 0, 1.f));
      enterAnimator.setDuration(400);
      enterAnimator.setInterpolator(new DecelerateInterpolator());
      enterAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          changeState(STATE_SHOWING);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }

    enterAnimator.start();
  }

  /**
   * Shrinks to 90% over 220 ms, then rebounds over 200 ms, about 420 ms in all. Its end rebinds so
   * the like icon matches the new liked flag, returns to showing with a fresh hide timer, and
   * replays the frame animation once.
   */
  public final void startLikeAnimation() {
    if (likeAnimator == null) {
      likeAnimator = new AnimatorSet();
      ObjectAnimator itemShrinkX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.f, 0.9f)
          .setDuration(220);
      ObjectAnimator itemShrinkY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.f, 0.9f)
          .setDuration(220);

      ObjectAnimator itemReboundX = ObjectAnimator.ofFloat(itemView, "scaleX", 0.9f, 1.f)
          .setDuration(200);
      ObjectAnimator itemReboundY = ObjectAnimator.ofFloat(itemView, "scaleY", 0.9f, 1.f)
          .setDuration(200);

      likeAnimator.play(itemShrinkX).with(itemShrinkY);
      // The rebound is chained after itemShrinkY; both shrinks last 220 ms, so they end together.
      likeAnimator.play(itemReboundX).after(itemShrinkY);
      likeAnimator.play(itemReboundY).with(itemReboundX);
      likeAnimator.setInterpolator(new DecelerateInterpolator());

      likeAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // refresh the like icon
          bindData();

          changeState(STATE_SHOWING);
          AnimationDrawable drawable = (AnimationDrawable) likeAnimIcon.getDrawable();
          drawable.setOneShot(true);
          // stop() first makes start() begin from the first frame even if an earlier run is still
          // in progress.
          drawable.stop();
          drawable.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
    }

    likeAnimator.start();
  }

  /**
   * Slides up 43 dp, converted by DensityUtils2.dp2px, over 600 ms while fading out in 150 ms. The
   * set ends after the longer 600 ms and marks the item finished.
   */
  public final void startExitAnimation() {
    if (exitAnimator == null) {
      exitAnimator = new AnimatorSet();
      exitAnimator
          .play(ObjectAnimator
              .ofFloat(itemView, "translationY", 0f,
                  -DensityUtils2.dp2px(context, 43f))
              .setDuration(600))
          .with(ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)
              .setDuration(150));

      exitAnimator.setInterpolator(new DecelerateInterpolator());
      exitAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          changeState(STATE_FINISHED);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
    }

    exitAnimator.start();
  }

  public final void bindData() {
    commentView.setText(danmakuInfo.comment);
    if (danmakuInfo.liked) {
      likeIcon.setImageResource(R.drawable.common_danmaku_view_liked_icon);
    } else {
      likeIcon.setImageResource(R.drawable.common_danmaku_view_normal_icon);

    }

    // Exceptions thrown while starting the Glide request are swallowed, so a failed portrait still
    // leaves the text and like icon updated.
    try {
      Glide.with(context).load(danmakuInfo.portraitUrl)
          .apply(RequestOptions.circleCropTransform()).into(portraitView);
    } catch (Exception exception) {
      // 忽略头像加载异常
    }
    commentView.requestLayout();
  }


  /**
   * Zeroes translationY to undo the exit slide. Listeners are removed before cancel() because
   * cancelling an AnimatorSet fires onAnimationEnd, which would otherwise push the item to showing
   * or finished during the reset. Nulling the sets makes the next use rebuild them.
   */
  public void reset() {
    itemView.setTranslationY(0);
    handler.removeCallbacksAndMessages(null);
    hideRunnable = null;

    if (enterAnimator != null) {
      enterAnimator.removeAllListeners();
      enterAnimator.cancel();
      enterAnimator = null;
    }

    if (exitAnimator != null) {
      exitAnimator.removeAllListeners();
      exitAnimator.cancel();
      exitAnimator = null;
    }

    if (likeAnimator != null) {
      likeAnimator.removeAllListeners();
      likeAnimator.cancel();
      likeAnimator = null;
    }

    state = STATE_IDLE;
  }

  public final void initViews() {
    // Inflated without a parent, so layout params are set explicitly: content width and the
    // common_80dp dimension as height. DanmakuPlayer copies these params when adding the view.
    itemView = LayoutInflater.from(context).inflate(R.layout.common_danmaku_layout, null);
    itemView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.getResources().getDimensionPixelSize(R.dimen.common_80dp)));

    portraitView = itemView.findViewById(R.id.iv_portrait);
    commentView = itemView.findViewById(R.id.tv_comment);
    likeIcon = itemView.findViewById(R.id.iv_like);
    likeAnimIcon = itemView.findViewById(R.id.iv_like_anim);
    likeLayout = itemView.findViewById(R.id.layout_like);

    likeLayout.setOnClickListener(this);
  }

  public DanmakuInfo getDanmakuInfo() {
    return danmakuInfo;
  }

  public int getPosition() {
    return position;
  }

  public View getView() {
    return itemView;
  }

  public void show() {
    // Only an idle item starts; a finished item must go through reset() before it can be shown
    // again.
    if (state != STATE_IDLE) {
      return;
    }

    bindData();
    changeState(STATE_ENTERING);
  }

  public boolean isShowing() {
    // True for entering, showing, liked and exiting.
    return state != STATE_IDLE && state != STATE_FINISHED;
  }

  public void setLikeListener(LikeListener likeListener) {
    this.likeListener = likeListener;
  }

  public void setStateListener(StateListener stateListener) {
    this.stateListener = stateListener;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setDanmakuInfo(DanmakuInfo danmakuInfo) {
    this.danmakuInfo = danmakuInfo;
    bindData();
  }

  @Override
  public void onClick(View v) {
    if (v == likeLayout) {
      // Likes count only while showing, so taps during the enter, like or exit animations are
      // ignored.
      if (state != STATE_SHOWING) {
        return;
      }

      if (danmakuInfo.liked) {
        danmakuInfo.liked = false;
        danmakuInfo.likeCount--;
      } else {
        danmakuInfo.liked = true;
        danmakuInfo.likeCount++;
      }
      if (likeListener != null) {
        likeListener.onLike(this);
      }

      // A new like cancels the pending hide and plays the like animation. An unlike only rebinds:
      // changeState(STATE_SHOWING) returns early because the state is already showing, so the
      // running timer continues and the listener is not called.
      if (danmakuInfo.liked) {
        handler.removeCallbacks(hideRunnable);
        changeState(STATE_LIKED);

      } else {
        bindData();
        changeState(STATE_SHOWING);
      }
    }
  }

  public final void changeState(int newState) {
    // Repeating the current state does nothing, so no animation restarts and the listener never
    // hears a duplicate. Idle and finished start nothing here; the listener runs after state is
    // stored.
    if (newState == state) {
      return;
    }

    if (newState == STATE_ENTERING) {
      startEnterAnimation();

    } else if (newState == STATE_SHOWING) {
      startHideTimer();

    } else if (newState == STATE_LIKED) {
      startLikeAnimation();

    } else if (newState == STATE_EXITING) {
      startExitAnimation();

    }
    state = newState;
    if (stateListener != null) {
      stateListener.onStateChanged(this, newState);
    }
  }

  public final void startHideTimer() {
    if (hideRunnable == null) {
      hideRunnable = new Runnable() {
        @Override
        public void run() {
          changeState(STATE_EXITING);
        }
      };
    }
    // Removing before posting keeps at most one pending hide. For example, entering showing at t=0
    // schedules exiting at t=1500 ms.
    handler.removeCallbacks(hideRunnable);
    handler.postDelayed(hideRunnable, DISPLAY_DURATION_MS);
  }

  @Override
  public String toString() {
    return super.toString() + "{" +
        "mDanmakuInfo=" + danmakuInfo +
        ", mPositionInPlayer=" + position +
        '}';
  }
}
