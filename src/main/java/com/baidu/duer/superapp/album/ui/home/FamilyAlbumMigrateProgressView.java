/*
 * Compound view that inflates its layout into itself and renders the state of an album migration.
 * bindMigrateInfo stores the info and chooses text and reason visibility by status. Clicking the
 * reason text hands the stored info to the registered MigrateCallback. Clicking the rest of the
 * view shows a toast while migration is in progress. Until bindMigrateInfo is called, a root click
 * does nothing and a reason click passes null to the callback.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;

import app.util5.SystemUtils;

import callback.MigrateCallback;

public class FamilyAlbumMigrateProgressView extends ConstraintLayout {

    public TextView progressText;
    public TextView reasonText;
    public FamilyAlbumMigrateInfo migrateInfo;
    public MigrateCallback migrateCallback;

    public FamilyAlbumMigrateProgressView(Context context) {
        super(context);
        init();
    }

    public FamilyAlbumMigrateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this method. Inflating with this as the root attaches the layout's
     * children directly to this view.
     */
    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.album_family_migrate_progress_view, this);
        progressText = findViewById(R.id.migrate_progress);

        reasonText = findViewById(R.id.migrate_reason);
        reasonText.setOnClickListener(view -> onReasonClick(view));

        setOnClickListener(view -> onRootClick(view));
    }

    public void setMigrateCallback(MigrateCallback callback) {
        migrateCallback = callback;
    }

    /**
     * migrateInfo is dereferenced at once, so it must not be null.
     */
    public void bindMigrateInfo(FamilyAlbumMigrateInfo migrateInfo) {
        this.migrateInfo = migrateInfo;

        int numSuccessTotal = migrateInfo.successVodNum + migrateInfo.sucessPicNum;
        int numTotal = migrateInfo.totalVodNum + migrateInfo.totalPicNum;

        // status: 1 success, 2 failed, 3 and 4 migrating
        switch (migrateInfo.status) {
            case 1:
                progressText.setText(String.format(getResources().getString(R.string.album_migrate_success_format),
                        numSuccessTotal, numTotal));
                reasonText.setVisibility(GONE);
                break;

            case 2:
                progressText.setText(getResources().getString(R.string.album_migrate_failed));
                // The reason text is visible only for a failed status, so its callback can be
                // clicked only in that state.
                reasonText.setVisibility(VISIBLE);
                break;

            case 3:
            case 4:
                progressText.setText(String.format(getResources().getString(R.string.album_migrate_progress_format),
                        numSuccessTotal, numTotal));
                reasonText.setVisibility(GONE);
                break;
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onReasonClick(View view) {
        // The callback is optional; with none set, reason clicks are ignored.
        if (migrateCallback != null) {
            migrateCallback.onMigrate(migrateInfo);
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onRootClick(View view) {
        if (migrateInfo != null) {
            // Only statuses 3 and 4 give feedback on a root click; other states ignore the tap.
            if (migrateInfo.status == 3
                    || migrateInfo.status == 4) {
                SystemUtils.showShortToast(getContext(), getResources().getString(R.string.album_migrate_progress_tip));
            }
        }
    }
}
