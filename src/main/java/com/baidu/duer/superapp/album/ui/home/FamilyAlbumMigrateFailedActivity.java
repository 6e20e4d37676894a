/*
 * Shows the screen for a failed album migration and offers to retry it or drop it. onCreate binds
 * the views and button listeners, copies client id, device id and migration info from the Intent,
 * and lets showFailInfo fill the progress, reason and tip texts. Continue enqueues a retry request
 * and finishes the screen. Drop first opens a confirmation dialog, and only a confirm enqueues a
 * drop request and finishes. Both requests carry the same parameters, taken from the fields set in
 * onCreate.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateFailInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumResult;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.R;

import app.request.JsonRequest;

import http.ApiRequest;
import http.HttpClient;

@Route(path = "/album/FamilyAlbumMigrateFailedActivity")
public class FamilyAlbumMigrateFailedActivity extends CommonTitleActivity {

    public static final String CLIENT_ID_KEY = "clientId";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String MIGRATE_INFO_KEY = "migrateInfo";

    public String clientId;
    public String deviceId;
    public FamilyAlbumMigrateInfo migrateInfo;
    public TextView progressText;
    public TextView reasonText;
    public TextView tipText;
    public View reasonPrefixView;
    public View tipPrefixView;

    @Override
    public String getTitleName() {
        // Supplies no title text to the base title activity.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, ids and album strings are fully qualified because the imported R is the core
        // module's, which supplies the confirm and cancel labels.
        setContentView(com.baidu.duer.superapp.album.R.layout.album_family_migrate_failed_layout);

        // All five views must be looked up before showFailInfo runs at the end of onCreate,
        // because it writes to them.
        progressText = findViewById(com.baidu.duer.superapp.album.R.id.progress);
        reasonPrefixView = findViewById(com.baidu.duer.superapp.album.R.id.reason_prefix);
        reasonText = findViewById(com.baidu.duer.superapp.album.R.id.reason);
        tipPrefixView = findViewById(com.baidu.duer.superapp.album.R.id.tip_prefix);
        tipText = findViewById(com.baidu.duer.superapp.album.R.id.tip);

        findViewById(com.baidu.duer.superapp.album.R.id.migrate_continue).setOnClickListener(view -> onContinueClick(view));
        findViewById(com.baidu.duer.superapp.album.R.id.migrate_drop).setOnClickListener(view -> onDropClick(view));

        Intent intent = getIntent();
        clientId = intent.getStringExtra(CLIENT_ID_KEY);
        deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        migrateInfo = (FamilyAlbumMigrateInfo) intent.getSerializableExtra(MIGRATE_INFO_KEY);

        // Without migration info the texts keep whatever the layout shows, and the retry and drop
        // requests go out without a taskId.
        if (migrateInfo != null) {
            showFailInfo(migrateInfo);
        }
    }

    /**
     * Unlike the start dialog, finish is called here rather than in the click handler, so any
     * caller of retryMigrate also closes the screen.
     */
    public final void retryMigrate() {
        ApiRequest apiRequest = new JsonRequest<>(FamilyAlbumResult.class,
                "https://service.example/album/multismart/album/retryuppuffer1s", null);
        apiRequest.addParam(CLIENT_ID_KEY, clientId);
        apiRequest.addParam(DEVICE_ID_KEY, deviceId);
        if (migrateInfo != null) {
            apiRequest.addParam("taskId", migrateInfo.taskId);
        }
        HttpClient.getInstance().enqueue(apiRequest);

        finish();
    }

    @SuppressWarnings("UnusedParameters")
    private void onContinueClick(View view) {
        retryMigrate();
    }

    public final void showDropDialog() {
        // The cancel button has no listener, so nothing in this class runs on cancel; only the
        // positive button leads to dropMigrate.
        new CommonDialog.Builder(this)
                .setTitle(com.baidu.duer.superapp.album.R.string.album_migrate_drop_dialog_title)
                .setMessageRes(com.baidu.duer.superapp.album.R.string.album_migrate_drop_dialog_content)
                .setPositiveButton(R.string.confirm, view -> onDropConfirmed(view))
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    @SuppressWarnings("UnusedParameters")
    private void onDropClick(View view) {
        showDropDialog();
    }

    /**
     * Sends the same three parameters as retryMigrate to a different endpoint, then closes the
     * screen.
     */
    public final void dropMigrate() {
        ApiRequest apiRequest = new JsonRequest<>(FamilyAlbumResult.class,
                "https://service.example/album/multismart/album/dropuppuffer1s", null);
        apiRequest.addParam(CLIENT_ID_KEY, clientId);
        apiRequest.addParam(DEVICE_ID_KEY, deviceId);
        if (migrateInfo != null) {
            apiRequest.addParam("taskId", migrateInfo.taskId);
        }
        HttpClient.getInstance().enqueue(apiRequest);

        finish();
    }

    @SuppressWarnings("UnusedParameters")
    private void onDropConfirmed(View view) {
        dropMigrate();
    }

    public final void showFailInfo(FamilyAlbumMigrateInfo migrateInfo) {
        // Worked example: 3 videos and 5 pictures done out of 10 and 20 shows 8 of 30. The picture
        // success field is spelled sucessPicNum.
        int successNum = migrateInfo.successVodNum + migrateInfo.sucessPicNum;
        int totalNum = migrateInfo.totalVodNum + migrateInfo.totalPicNum;
        progressText.setText(String.format(getString(com.baidu.duer.superapp.album.R.string.album_migrate_failed_progress_format), successNum,
                totalNum));

        FamilyAlbumMigrateFailInfo failInfo = migrateInfo.failInfo;
        // When failInfo is null, the reason and tip views keep their layout visibility.
        if (failInfo != null) {
            // TextUtils.isEmpty treats null as empty. The prefix label is hidden together with its
            // text so a label never shows without content.
            if (!TextUtils.isEmpty(failInfo.text)) {
                reasonPrefixView.setVisibility(View.VISIBLE);
                reasonText.setVisibility(View.VISIBLE);
                reasonText.setText(String.format(getString(com.baidu.duer.superapp.album.R.string.album_migrate_failed_reason_format), failInfo.text));

            } else {
                reasonPrefixView.setVisibility(View.GONE);
                reasonText.setVisibility(View.GONE);
            }

            // The tip row follows the same rule as the reason row, independently, so either row
            // can show without the other.
            if (!TextUtils.isEmpty(failInfo.advice)) {
                tipPrefixView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(String.format(getString(com.baidu.duer.superapp.album.R.string.album_migrate_failed_tip_format), failInfo.advice));

            } else {
                tipPrefixView.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
            }
        }
    }
}
