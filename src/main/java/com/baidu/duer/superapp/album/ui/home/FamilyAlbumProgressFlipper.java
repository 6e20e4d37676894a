/*
 * Holds an upload-progress view and a migrate-progress view in a ViewFlipper. It shows whichever
 * of them are attached and rotates between them every FLIP_INTERVAL ms when both are. Callers pass
 * state in through showUploadProgress and showMigrateProgress, which attach or detach the child
 * views. addProgressView and removeProgressView then work out visibility and flipping again. A
 * completed upload or a first-time successful migration schedules removal of its view HIDE_DELAY
 * ms later.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;
import com.baidu.duer.superapp.album.vo.AlbumUploadProgressState;

import app.util5.PrefsUtils;

import callback.MigrateCallback;

/**
 * 家庭相册上传进度flipper{@link FamilyAlbumUploadProgressView}和恢复提示框flipper{@link FamilyAlbumMigrateProgressView}
 */
public class FamilyAlbumProgressFlipper extends ViewFlipper {

    public static final int HIDE_DELAY = 3 * 1000;
    public static final int FLIP_INTERVAL = 3 * 1000;

    public FamilyAlbumUploadProgressView uploadProgressView;
    public FamilyAlbumMigrateProgressView migrateProgressView;

    /**
     * Stored once so that removeCallbacks in showUploadProgress matches the exact instance posted
     * earlier.
     */
    public final Runnable hideUploadRunnable = this::hideUploadProgress;
    public final Runnable hideMigrateRunnable = this::hideMigrateProgress;

    public VisibilityListener visibilityListener;

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged();
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged();
    }

    public FamilyAlbumProgressFlipper(Context context) {
        super(context);
        initViews();
    }

    public FamilyAlbumProgressFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Starts hidden. The two child views are created here but are attached only when progress
        // is shown.
        setVisibility(View.GONE);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.album_progress_slide_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.album_progress_slide_out));
        uploadProgressView = new FamilyAlbumUploadProgressView(getContext());
        migrateProgressView = new FamilyAlbumMigrateProgressView(getContext());
    }

    public void clearProgress() {
        removeAllViews();
        setVisibility(View.GONE);
    }

    /**
     * Zero children make the flipper GONE, one child makes it visible without flipping, and two
     * children make it visible and flipping.
     */
    public final void updateFlipping() {
        if (getChildCount() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        if (getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void showMigrateProgress(FamilyAlbumMigrateInfo migrateInfo, String pairId) {
        migrateProgressView.bindMigrateInfo(migrateInfo);
        int status = migrateInfo.status;
        if (status == 1) {
            // 成功提示只显示一次，随后自动隐藏
            if (!PrefsUtils.getDefaultPref(getContext(), "key_album_migrate_success_" + pairId, Boolean.FALSE)) {
                addProgressView(migrateProgressView);
                postDelayed(hideMigrateRunnable, HIDE_DELAY);
            }
        } else if (status == 2) {
            addProgressView(migrateProgressView);
        } else if (status == 3
                || status == 4) {
            addProgressView(migrateProgressView);
        }
    }

    public void showUploadProgress(AlbumUploadProgressState state) {
        uploadProgressView.updateState(state);
        if (state.isUploading()) {
            // Cancels a hide left pending by an earlier completion, so a new upload round is not
            // removed three seconds after it starts.
            removeCallbacks(hideUploadRunnable);
            addProgressView(uploadProgressView);
        } else if (state.isCompleted()) {
            addProgressView(uploadProgressView);
            postDelayed(hideUploadRunnable, HIDE_DELAY);
        } else {
            removeProgressView(uploadProgressView);
        }
    }

    public final void removeProgressView(View view) {
        removeView(view);
        updateFlipping();
    }

    public final void addProgressView(View view) {
        // A view that already has a parent is not added again, since Android rejects that with an
        // IllegalStateException. A repeated update therefore only refreshes visibility and
        // flipping.
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateFlipping();
    }

    private void hideUploadProgress() {
        removeProgressView(uploadProgressView);
    }

    private void hideMigrateProgress() {
        removeProgressView(migrateProgressView);
    }

    public void setMigrateCallback(MigrateCallback callback) {
        migrateProgressView.setMigrateCallback(callback);
    }
}
