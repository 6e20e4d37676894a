/*
 * A vertically scrolling list of paragraph rows whose measured height is capped at maxHeight
 * (380dp unless changed). setParagraphs rebuilds the list, turning each PParagraph into a
 * PParagraghView. The progress flag set through showProgress decides each row's progress column
 * and the spacing between rows. That flag is read only while rows are built, so showProgress must
 * be called before setParagraphs to affect them.
 */
package com.iqiyi.loginui.customwidgets.unsubscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iqiyi.loginui.utils.UIUtils;
import com.iqiyi.passportsdk.config.PParagraph;

import java.util.ArrayList;

/**
 * Custom view showing unsubscribe content
 */
public class PUnsubscribeContentView extends ScrollView {

    private LinearLayout paragraphContainer;
    /**
     * Cap in px. setMaxHeight does not request a new layout, so a new value applies at the next
     * measure pass.
     */
    private int maxHeight;
    private boolean isShowProgress = false;

    public PUnsubscribeContentView(Context context) {
        super(context);
        initView();
    }

    public PUnsubscribeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PUnsubscribeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        maxHeight = UIUtils.dp2px(getContext(), 380);
        paragraphContainer = new LinearLayout(getContext());
        paragraphContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(paragraphContainer, layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Any incoming height spec is replaced by AT_MOST maxHeight. The view grows with its
        // content up to the cap and scrolls beyond it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setParagraphs(ArrayList<PParagraph> contentParagraphs) {

        paragraphContainer.removeAllViews();
        // Old rows are cleared before the null check, so passing null leaves the list empty.
        if (contentParagraphs == null)
            return;
        int i = 0;
        for (PParagraph itemParagrapg : contentParagraphs) {
            PParagraghView pParagraghView = new PParagraghView(getContext());
            // rights becomes the bold subtitle and desc becomes the content text.
            pParagraghView.setSubtitle(itemParagrapg.rights);
            pParagraghView.setContent(itemParagrapg.desc);
            pParagraghView.showProgress(isShowProgress);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Without progress, every row after the first gets a 24dp top gap. With progress, rows
            // are stacked with no margin.
            if (i != 0 && !isShowProgress) {
                params.topMargin = UIUtils.dp2px(getContext(), 24);
            }
            paragraphContainer.addView(pParagraghView, params);
            i++;
        }
    }

    /**
     * Only stores the flag. Rows already added are not updated.
     */
    public void showProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }
}
