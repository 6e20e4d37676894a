/*
 * Loading widget that supplies its own layout and wires a retry button to the Retryable it is
 * given. Each constructor runs the superclass constructor and then initViews, which looks the
 * button up by id, so the layout from getLayoutId must contain btn_retry; otherwise retryButton
 * stays null and setRetryable fails.
 */
package com.baidu.duer.superapp.core.dlp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;

import com.baidu.android.skeleton.card.base.recyclerview.Retryable;

public class DlpLoadingWidget extends CommonLoadingWidget {
    public Button retryButton;

    public DlpLoadingWidget(Context context) {
        super(context);
        initViews();
    }

    public DlpLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DlpLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Final, so subclasses cannot change what the constructors call.
     */
    public final void initViews() {
        retryButton = findViewById(R.id.btn_retry);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_dlp_loading_layout;
    }

    @Override
    public void setRetryable(final Retryable retryable) {
        super.setRetryable(retryable);
        // A click calls retry on this same Retryable; a later call replaces the listener.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryable.retry();
            }
        });
    }
}
