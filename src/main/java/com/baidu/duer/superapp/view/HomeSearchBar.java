/*
 * Shows hot search words one at a time and flips to the next word every few seconds.
 * requestHotWords loads the words in the background, then moves the result to the main thread,
 * where it is added to a circular queue. A two-stage animation slides the current word up and out,
 * swaps the text halfway, and slides the new word in from below. When the flip ends it schedules
 * the next one on the main-thread handler, so flipping repeats until cancelSwitch.
 */
package com.baidu.duer.superapp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.search.bean.HotWord;
import com.baidu.duer.superapp.search.bean.HotWordPayload;

import java.util.LinkedList;
import java.util.List;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;

import app.search.SearchRepository;

public class HomeSearchBar extends FrameLayout {
    /**
     * Used as a ring: getNewHotWord takes from the head and puts the same word back at the tail.
     */
    public final LinkedList<String> hotWords = new LinkedList<>();
    /**
     * Bound to the main looper so the delayed flips run on the UI thread; only the flip timer
     * posts to it, so clearing all of its callbacks removes just that timer.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TextView hotWordView;

    public AnimatorSet flipAnimator;

    public ConstraintLayout searchBarLayout;

    public String currentHotWord;

    public HomeSearchBar(@NonNull Context context) {
        this(context, null);
    }

    public HomeSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_fragment_home_search_bar, this, true);
        hotWordView = findViewById(R.id.tv_text);
        AnimatorSet first = new AnimatorSet();
        // Stage one moves the text 10dp up while fading it out over 300ms.
        first.play(ObjectAnimator.ofFloat(hotWordView, "translationY", 0f, -DensityUtils2.dp2px(getContext(), 10))).with(ObjectAnimator.ofFloat(hotWordView, "alpha", 1, 0));
        first.setInterpolator(new AccelerateInterpolator());
        first.setDuration(300);
        first.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is swapped while it is invisible, between the fade-out and the fade-in.
                getNewHotWord();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet second = new AnimatorSet();
        // Stage two starts the new text 10dp below its rest position and fades it in.
        second.play(ObjectAnimator.ofFloat(hotWordView, "translationY", DensityUtils2.dp2px(getContext(), 10), 0f)).with(ObjectAnimator.ofFloat(hotWordView, "alpha", 0, 1));
        second.setInterpolator(new DecelerateInterpolator());
        second.setDuration(300);

        flipAnimator = new AnimatorSet();
        flipAnimator.playSequentially(first, second);
        flipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This end callback chains the flips, so each one schedules the next one after the
                // 3s pause.
                scheduleNextSwitch();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        searchBarLayout = (ConstraintLayout) findViewById(R.id.home_search_bar_layout);
    }

    private void onHotWordsLoaded(boolean success, HotWordPayload payload) {
        // Any failure or missing level in the payload adds no words, but the current word is still
        // refreshed and the timer restarted.
        if (success && payload != null && payload.getFindResource() != null && payload.getFindResource().getList() != null) {
            List<HotWord> list = payload.getFindResource().getList();
            for (HotWord word : list) {
                hotWords.addLast(word.getName());
            }
        }
        getNewHotWord();
        cancelSwitch();
        scheduleNextSwitch();
    }

    private void getNewHotWord() {
        // With an empty queue the text is left as it was.
        if (hotWords.isEmpty()) {
            return;
        }
        String hotWord = hotWords.pollFirst();
        currentHotWord = hotWord;
        hotWords.addLast(hotWord);
        hotWordView.setText(hotWord);
    }

    public String getCurrentHotWord() {
        return currentHotWord;
    }

    public void scheduleNextSwitch() {
        // Clearing first keeps at most one pending flip, so repeated calls do not stack timers.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> startFlip(), 3000);
    }

    public void cancelSwitch() {
        // Cancelling ends the flip, whose end callback schedules the next one; that is cleared after.
        flipAnimator.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    private void startFlip() {
        flipAnimator.start();
    }


    public void requestHotWords() {
        // The callback's code and message are passed through to postHotWordsLoaded, which ignores
        // them.
        SearchRepository.INSTANCE.fetchHotWords((success, resp, code, msg) -> postHotWordsLoaded(success, resp, code, msg));
    }

    private void postHotWordsLoaded(boolean success, HotWordPayload response, int code, String msg) {
        SystemUtils.runOnMainThread(() -> onHotWordsLoaded(success, response));
    }

    public void setLayoutWidth(int width) {
        // The width is given in dp and converted to pixels.
        searchBarLayout.getLayoutParams().width = DensityUtils2.dp2px(getContext(), width);
    }
}
