/*
 * Entry screen for the home album. It resolves a client ID and device ID from intent extras,
 * falling back to the currently selected show device. If either ID is still empty, it shows a
 * toast and closes. Otherwise it creates the activity-scoped HomeAlbumContextViewModel that holds
 * the album context. It hosts the pager fragment in the container and swaps in preview or video
 * fragments on the back stack when its callback methods fire. The upload flow opens the phone
 * picker and hands the chosen paths to AlbumUploadViewModel.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.app.Activity;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeAlbumPreviewCallback;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeAlbumUploadCallback;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeVideoPlayCallback;
import com.baidu.duer.superapp.album.ui.phone.PhoneSelectActivity;
import com.baidu.duer.superapp.album.viewmodel.AlbumUploadViewModel;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumContextViewModel;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceTypes;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.orhanobut.logger.Logger;

import router.Router2;

import java.util.List;

/**
 * 家庭相册入口
 */
@Route(path = "/album/HomeAlbumActivity")
public class HomeAlbumActivity extends DialogActivity implements HomeAlbumPreviewCallback, HomeAlbumUploadCallback, HomeVideoPlayCallback {
    /**
     * Null when onCreate found no usable IDs; uploadAlbum checks for that before reading the
     * accepted image types.
     */
    private HomeAlbumContextViewModel albumContextViewModel;
    @Autowired
    String clientId;
    @Autowired
    String deviceId;

    /**
     * Request code matched in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 11101;
    /**
     * Upper limit on how many items the picker lets the user choose in one upload.
     */
    private static final int MAX_SELECT_COUNT = 99;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of the saved state means the framework restores no fragments. The
        // pager fragment added below is then the only one, even after recreation.
        super.onCreate(null);
        Router2.getInstance().inject(this);
        setContentView(R.layout.album_home_activity);
        HomePagerFragment fragment = HomePagerFragment.newInstance();
        // The fragment is added before the ID check, so it is committed even when the activity
        // finishes right after.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, null).commit();

        // Fallback applies only when the selected device's type is GENERAL_SHOW, which makes the
        // cast to GeneralDevice hold. Other device types leave the IDs empty.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(deviceId)) {
            if (DeviceConnectionManager.getInstance().getSelectedDevice() != null
                    && TextUtils.equals(DeviceConnectionManager.getInstance().getSelectedDevice().getType(), DeviceTypes.GENERAL_SHOW)) {
                GeneralDevice device = (GeneralDevice) DeviceConnectionManager.getInstance().getSelectedDevice();
                clientId = device.getDlpDevice().getClientId();
                deviceId = device.getDlpDevice().getCuid();
            }
        }

        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(deviceId)) {
            SystemUtils.showToast(getApplicationContext(), getString(R.string.album_home_list_error_family_tip));
            finish();
        } else {
            HomeAlbumContext context = new HomeAlbumContext(clientId, deviceId);
            // ViewModelProviders.of(this) scopes the view model to this activity, so the factory's
            // context is used only when the instance is first created.
            albumContextViewModel = ViewModelProviders.of(this, new HomeAlbumContextViewModel.Factory(context)).get(HomeAlbumContextViewModel.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
            // Picker results arrive as a string list under the "result" key. A cancelled or empty
            // selection starts no upload.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                List<String> paths = data.getExtras().getStringArrayList("result");
                if (paths != null && !paths.isEmpty()) {
                    // The upload view model is also activity-scoped and built from the same album
                    // context the rest of the screen uses.
                    ViewModelProviders.of(this, new AlbumUploadViewModel.Factory(albumContextViewModel.getAlbumContext())).get(AlbumUploadViewModel.class).upload(paths);
                }
            }
        }
    }

    @Override
    public void showPreview(HomeAlbumListMedia media) {
        Logger.t("album").d("showPreview:" + media.homeAlbumInfo.fs_id);

        HomePreviewFragment fragment = HomePreviewFragment.newInstance(media.homeAlbumInfo.fs_id);
        // Added to the back stack so Back returns from the preview to the pager.
        getSupportFragmentManager().beginTransaction().addToBackStack("preview").replace(R.id.container, fragment, null).commit();
    }

    @Override
    public void uploadAlbum() {
        Intent intent = new Intent(HomeAlbumActivity.this, PhoneSelectActivity.class);
        intent.putExtra("maxSelectCount", MAX_SELECT_COUNT);
        intent.putExtra("completeText", getString(R.string.album_select_confirm_upload));
        if (albumContextViewModel != null) {
            // Passes the image types accepted by the album, taken from the status info kept in the
            // album context.
            intent.putStringArrayListExtra("acceptTypes", albumContextViewModel.getAlbumContext().getAlbumStatusInfo().acceptImageTypes);
        }

        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    @Override
    public void play(String url) {
        HomeVideoFragment fragment = HomeVideoFragment.newInstance(url);
        // Like the preview, the video fragment goes on the back stack, so Back returns to the
        // previous screen.
        getSupportFragmentManager().beginTransaction().addToBackStack("video_play").replace(R.id.container, fragment, null).commit();
    }

    /**
     * Switches the status bar text style and colour. The draws-system-bar-backgrounds flag must be
     * set for setStatusBarColor to take effect.
     */
    public void updateStatusBarColor(boolean dark, int color) {
        setFontSystemBar(dark);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
