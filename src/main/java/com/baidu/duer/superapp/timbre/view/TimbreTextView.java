/*
 * A recording page item built from an inflated layout: a title, a square content box dimmed when
 * it is not the current page, a recording indicator with a blinking red dot, and a hint text.
 * Recording and hint are exclusive in one direction only: showing recording hides the hint, but
 * only setHintView shows it again.
 */
package com.baidu.duer.superapp.timbre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.timbre.R;

public class TimbreTextView extends LinearLayout {

    public TextView titleView;
    public View contentLayout;
    public View recordingLayout;
    public View recordRedPoint;
    public TextView hintView;

    public TimbreTextView(Context context, AttributeSet attrs, int contentWidth) {
        super(context, attrs);
        View contentView = LayoutInflater.from(context).inflate(R.layout.timbre_progress_item, this);
        titleView = contentView.findViewById(R.id.title);
        contentLayout = contentView.findViewById(R.id.content_layout);
        recordingLayout = contentView.findViewById(R.id.recording_layout);
        recordRedPoint = contentView.findViewById(R.id.record_red_point);
        hintView = contentView.findViewById(R.id.record_hint);

        // A width of zero or less keeps the layout's own size. Otherwise the box becomes
        // contentWidth by contentWidth.
        if (contentWidth > 0) {
            contentLayout.getLayoutParams().width = contentWidth;
            contentLayout.getLayoutParams().height = contentWidth;
        }
        startRedPointBlink();
    }

    public final void startRedPointBlink() {
        // Fades the dot from opaque to clear over 750 ms, then jumps back to full opacity and
        // repeats forever.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(750);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillBefore(true);
        recordRedPoint.startAnimation(animation);
    }

    /**
     * This constructor inflates nothing and leaves every view field null, so the setters below
     * need the three-argument constructor.
     */
    public TimbreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setContentLayout(boolean isCurPage) {
        if (isCurPage) {
            contentLayout.setAlpha(1f);
        } else {
            contentLayout.setAlpha(0.8f);
        }
    }

    public void setRecordingShow(boolean visibility) {
        if (visibility) {
            recordingLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(GONE);
        } else {
            recordingLayout.setVisibility(GONE);
        }
    }

    public void setHintView(String text) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(text);
    }

    /**
     * String arguments select this overload over the CharSequence one; both set the same title
     * text.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
