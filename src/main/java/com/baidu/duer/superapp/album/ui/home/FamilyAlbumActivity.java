/*
 * Hosts the family album screens. onCreate adds the list fragment, resolves the device identity
 * and builds the shared context view model, or shows a toast and finishes when no identity is
 * found. Fragments reach the activity through the controller and listener interfaces to open a
 * preview, play a video or start the phone picker. The picker's result comes back through
 * onActivityResult, which hands the chosen paths to an upload view model built from the context
 * view model's api, so contextViewModel must be set before either path runs.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.PhoneAlbumSelectActivity;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumUploadViewModel;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;

import java.util.List;

import api.AlbumApi;

import callback.AlbumHostListener;
import callback.AlbumUploadController;
import callback.AlbumVideoListener;

import app.util5.SystemUtils;

@Route(path = "/album/FamilyAlbumActivity")
public class FamilyAlbumActivity extends DialogActivity implements AlbumUploadController, AlbumHostListener, AlbumVideoListener {
    /**
     * Links the picker launch in openPhoneAlbumSelect to its result in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 11101;
    /**
     * Passed to the picker as maxSelectCount.
     */
    public static final int MAX_SELECT_COUNT = 99;

    /**
     * Left null when hasDeviceIdentity fails in onCreate; the activity is finishing in that case.
     */
    public FamilyAlbumContextViewModel contextViewModel;
    /**
     * Taken from the launch intent, or filled in from the selected device by hasDeviceIdentity.
     */
    public String clientId;
    public String deviceId;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * setStatusBarColor takes effect only while the window has FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * so the flag is added first.
     */
    public void applyStatusBar(boolean isFontWhiteColor, int statusBarColor) {
        setFontSystemBar(isFontWhiteColor);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null means the base class gets no saved state, so fragments are not restored
        // from it and a fresh list fragment is added below each time.
        super.onCreate(null);
        setContentView(R.layout.album_family_activity);

        clientId = getIntent().getStringExtra("clientId");
        deviceId = getIntent().getStringExtra("deviceId");

        // The list fragment is added before the identity check, so it is created even when the
        // activity finishes right after.
        FamilyAlbumListFragment fragment = FamilyAlbumListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, null)
                .commit();

        if (hasDeviceIdentity()) {
            AlbumApi api = new AlbumApi(clientId, deviceId);
            // The view model lives in this activity's ViewModelStore, so later upload calls reuse
            // the same api instance through getApi.
            contextViewModel = new ViewModelProvider(getViewModelStore(), new FamilyAlbumContextViewModel.Factory(api)).get(FamilyAlbumContextViewModel.class);
        } else {
            SystemUtils.showShortToast(getApplicationContext(), getString(R.string.album_home_list_error_family_tip));
            finish();
        }
    }

    public final boolean hasDeviceIdentity() {
        // Both ids are replaced from the selected device only when one of them is missing and that
        // device has type general_show or general_tv; otherwise the intent values stand. E.g.
        // clientId set, deviceId empty, selected device general_tv: both ids come from the device.
        if ((TextUtils.isEmpty(clientId) || TextUtils.isEmpty(deviceId)) &&
                DeviceConnectionManager.getInstance().getSelectedDevice() != null &&
                (DeviceConnectionManager.getInstance().getSelectedDevice().containsType("general_show") ||
                        DeviceConnectionManager.getInstance().getSelectedDevice().containsType("general_tv"))) {
            // The cast relies on the type check above.
            GeneralDevice device = (GeneralDevice) DeviceConnectionManager.getInstance().getSelectedDevice();
            clientId = device.getClientId();
            deviceId = device.getCuid();
        }
        // True only if both ids end up non-empty.
        return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(deviceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeStatistics.reportFamilyPhotoDisplayed();
    }

    @Override
    public void showPreview() {
        // Added over the list and recorded on the back stack, so Back removes the preview and
        // reveals the list again.
        FamilyAlbumPreviewFragment fragment = FamilyAlbumPreviewFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, null)
                .addToBackStack("preview")
                .commit();
    }

    @Override
    public void play(String path) {
        // Replaces the container's fragment instead of adding one; the back stack entry lets Back
        // bring the previous fragment back.
        FamilyAlbumVideoFragment fragment = FamilyAlbumVideoFragment.newInstance(path);
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("video_play")
                .replace(R.id.container, fragment, null)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with a non-empty result list starts an upload; cancelled
        // or empty results do nothing.
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    List<String> items = data.getExtras().getStringArrayList("result");
                    if (items != null && !items.isEmpty()) {
                        // Scoped to this activity, so repeated picker results reuse one upload
                        // view model and the Factory is consulted only the first time.
                        FamilyAlbumUploadViewModel model = new ViewModelProvider(this,
                                new FamilyAlbumUploadViewModel.Factory(contextViewModel.getApi())).get(FamilyAlbumUploadViewModel.class);
                        model.upload(items);
                    }
                }
            }
        }
    }

    @Override
    public void openPhoneAlbumSelect() {
        Intent intent = new Intent(FamilyAlbumActivity.this, PhoneAlbumSelectActivity.class);
        intent.putExtra("maxSelectCount", MAX_SELECT_COUNT);
        intent.putExtra("completeText", getString(R.string.album_select_confirm_upload));
        // Without status info, acceptTypes is left out of the intent.
        if (contextViewModel.getApi().getStatusInfo() != null) {
            intent.putStringArrayListExtra("acceptTypes", contextViewModel.getApi().getStatusInfo().acceptImageTypes);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
    }
}
