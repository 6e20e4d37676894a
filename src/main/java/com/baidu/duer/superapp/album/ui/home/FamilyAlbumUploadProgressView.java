/*
 * Draws one upload-progress bar: a background view whose width is a fraction of the parent, plus
 * an icon and a text built from AlbumUploadProgressState. updateState always resizes the bar
 * first. While uploading it shows an uploaded-count text with the icon hidden. On completion it
 * picks a warning or success icon, a text and a toast from the success count. Any other state only
 * changes the width.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;

import app.util5.SystemUtils;

/**
 * 家庭相册上传进度visualization
 */
public class FamilyAlbumUploadProgressView extends ConstraintLayout {

    public View progressBackground;
    public ImageView statusIcon;
    public TextView progressText;

    public FamilyAlbumUploadProgressView(Context context) {
        super(context);
        init();
    }

    public FamilyAlbumUploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void updateState(AlbumUploadProgressState state) {
        updateProgressWidth(state);
        if (state.isUploading()) {
            statusIcon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusIcon.getLayoutParams();
            layoutParams.horizontalBias = 0f;
            statusIcon.setLayoutParams(layoutParams);
            progressText.setText(getResources().getString(R.string.album_uploading_format, state.getSuccessedCount(), state.getTotalCount()));
        } else if (state.isCompleted()) {
            statusIcon.setVisibility(VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusIcon.getLayoutParams();
            layoutParams.horizontalBias = 0.5f;
            statusIcon.setLayoutParams(layoutParams);

            int iconRes;
            String text;
            String tip;
            // The outcome depends on the success count: 0 of 5 gives the error text, 3 of 5 the
            // partial-complete text, and 5 of 5 the success text. The first two cases switch to a
            // space tip when hasSpaceLimitError is true.
            if (state.getSuccessedCount() == 0) {
                iconRes = R.drawable.album_upload_status_warning;
                text = getResources().getString(R.string.album_upload_error_format, state.getSuccessedCount(), state.getTotalCount());
                if (state.hasSpaceLimitError()) {
                    tip = getResources().getString(R.string.album_upload_error_space_tip);
                } else {
                    tip = getResources().getString(R.string.album_upload_error_tip);
                }
            } else if (state.getSuccessedCount() < state.getTotalCount()) {
                iconRes = R.drawable.album_upload_status_warning;
                text = getResources().getString(R.string.album_upload_complete_format, state.getSuccessedCount(), state.getTotalCount());
                if (state.hasSpaceLimitError()) {
                    tip = getResources().getString(R.string.album_upload_complete_space_tip);
                } else {
                    tip = getResources().getString(R.string.album_upload_complete_tip);
                }
            } else {
                iconRes = R.drawable.album_upload_status_success;
                text = getResources().getString(R.string.album_upload_success_format, state.getSuccessedCount(), state.getTotalCount());
                tip = getResources().getString(R.string.album_upload_success_tip);
            }

            statusIcon.setImageResource(iconRes);
            progressText.setText(text);
            // The toast is shown on every call made with a completed state.
            SystemUtils.showShortToast(getContext(), tip);
        }
    }

    public final void init() {
        // Called from both constructors, so the three child fields are set before updateState can
        // run.
        LayoutInflater.from(getContext()).inflate(R.layout.album_family_upload_progress_view, this);
        progressBackground = findViewById(R.id.upload_progress_bg);
        statusIcon = findViewById(R.id.upload_status);
        progressText = findViewById(R.id.upload_progress);
    }

    /**
     * The width counts both succeeded and failed items: 2 succeeded and 1 failed out of 4 gives
     * 0.75 of the parent. A zero or negative total gives 0, and a result above 1 is clamped to 1.
     */
    public final void updateProgressWidth(AlbumUploadProgressState state) {
        int totalCount = state.getTotalCount();
        int doneCount = state.getSuccessedCount() + state.getFailedCount();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBackground.getLayoutParams();
        if (totalCount <= 0) {
            layoutParams.matchConstraintPercentWidth = 0;
        } else {
            float percent = doneCount * 1.0f / totalCount;
            if (percent > 1) {
                percent = 1;
            }
            layoutParams.matchConstraintPercentWidth = percent;
        }
        // The params object is changed in place rather than set again, so this request is what
        // applies the new width.
        progressBackground.requestLayout();
    }
}
