/*
 * Shows a dialog that describes a pending album migration and lets the user start it. onCreate
 * copies the client id, device id and migration info from the launching Intent into fields. It
 * fills a scrollable text with the video and picture totals and wires the start button. A click
 * enqueues a start request built from those fields and then closes the dialog. Back press is
 * swallowed, so the start button is the way out that this class provides.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumResult;
import com.baidu.duer.superapp.core.dialog.DialogActivity;

import app.request.JsonRequest;

import http.ApiRequest;
import http.HttpClient;

@Route(path = "/album/FamilyAlbumMigrateActivity")
public class FamilyAlbumMigrateActivity extends DialogActivity {
    /**
     * These Intent extra keys are also reused as request parameter names in startMigrate, so
     * renaming one changes both the extra and the parameter.
     */
    public static final String CLIENT_ID_KEY = "clientId";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String MIGRATE_INFO_KEY = "migrateInfo";

    public String clientId;
    public String deviceId;
    public FamilyAlbumMigrateInfo migrateInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_family_migrate_layout);

        Intent intent = getIntent();
        clientId = intent.getStringExtra(CLIENT_ID_KEY);
        deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        migrateInfo = (FamilyAlbumMigrateInfo) intent.getSerializableExtra(MIGRATE_INFO_KEY);

        TextView contentView = findViewById(R.id.content);
        // Lets the content text scroll inside its view when the formatted message is longer than
        // the space it has.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (migrateInfo != null) {
            // Video total is passed first and picture total second, so they fill the format
            // string's placeholders in that order.
            contentView.setText(String.format(getString(R.string.album_migrate_content_format), migrateInfo.totalVodNum,
                    migrateInfo.totalPicNum));
        }

        findViewById(R.id.start).setOnClickListener(view -> onStartClick(view));
    }

    public final void startMigrate() {
        // No callback is attached, so this class never reads the parsed result.
        ApiRequest apiRequest = new JsonRequest<>(FamilyAlbumResult.class,
                "https://service.example/album/multismart/album/startuppuffer1s", null);
        apiRequest.addParam(CLIENT_ID_KEY, clientId);
        apiRequest.addParam(DEVICE_ID_KEY, deviceId);
        // taskId is sent only when migration info arrived; clientId and deviceId are added even if
        // their extras were absent and the fields are null.
        if (migrateInfo != null) {
            apiRequest.addParam("taskId", migrateInfo.taskId);
        }

        HttpClient.getInstance().enqueue(apiRequest);
    }

    @SuppressWarnings("UnusedParameters")
    private void onStartClick(View view) {
        // The request is enqueued before finish, so it runs asynchronously while the dialog
        // closes.
        startMigrate();
        finish();
    }

    /**
     * Back press does nothing, so the dialog cannot be dismissed this way without choosing start.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
