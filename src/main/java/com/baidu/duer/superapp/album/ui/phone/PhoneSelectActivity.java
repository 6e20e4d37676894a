/*
 * Runs the phone album picker. It builds a SelectSpec from the launch extras, stores it in an
 * activity-scoped PhoneSelectViewModel, shows PhoneListFragment, and loads media with a
 * CursorLoader once storage permission is held. Loaded rows are filtered by the accepted types and
 * pushed into the view model, where PhonePreviewFragment observes them. An item click either
 * returns that item's path at once or opens a preview on the back stack. Confirming turns the
 * selection into file paths returned as the activity result.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.Manifest;
import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneListCallback;
import com.baidu.duer.superapp.album.ui.phone.interfaces.PhoneSelectConfirmCallback;
import com.baidu.duer.superapp.album.util.MediaStoreUtils;
import com.baidu.duer.superapp.album.util.PathUtils;
import com.baidu.duer.superapp.album.viewmodel.PhoneSelectViewModel;
import com.baidu.duer.superapp.album.vo.MediaItem;
import com.baidu.duer.superapp.album.vo.SelectSpec;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtil;

import router.Router2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Route(path = "/album/PhoneSelectActivity")
public class PhoneSelectActivity extends DialogActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, PhoneListCallback, PhoneSelectConfirmCallback {

    public final static String EXTRA_ACCEPT_TYPE_LIST = "acceptTypes";
    private PhoneSelectViewModel selectViewModel;

    /**
     * Used when the extra is missing. A max of Integer.MAX_VALUE leaves selection effectively
     * unlimited, because SelectedCollection.reachMax compares the size to it.
     */
    @Autowired
    int maxSelectCount = Integer.MAX_VALUE;
    @Autowired
    boolean directReturn = false;
    @Autowired
    boolean selectCountable = false;
    @Autowired
    boolean confirmCountable = true;
    @Autowired
    String completeText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);
        // Must run before the SelectSpec below is built from the @Autowired fields, so that any
        // injected values reach the spec.
        Router2.getInstance().inject(this);
        setContentView(R.layout.album_phone_activity);
        SelectSpec selectSpec = new SelectSpec();
        selectSpec.acceptTypes = getIntent().getStringArrayListExtra(EXTRA_ACCEPT_TYPE_LIST);
        selectSpec.maxSelectCount = maxSelectCount;
        selectSpec.directReturn = directReturn;
        selectSpec.selectCountable = selectCountable;
        selectSpec.confirmCountable = confirmCountable;
        // Both a missing (null) and an empty text fall back to the default confirm label.
        if (TextUtils.isEmpty(completeText)) {
            completeText = getString(R.string.album_select_confirm_default);
        }
        selectSpec.completeText = completeText;

        // Fragments that request the view model from this activity get the same instance, and with
        // it this spec.
        selectViewModel = new ViewModelProvider(this).get(PhoneSelectViewModel.class);
        selectViewModel.setSelectSpec(selectSpec);

        PhoneListFragment phoneListFragment = PhoneListFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, phoneListFragment, null)
                .commit();

        // Only write-storage permission is checked. If it is already granted, loading starts now;
        // otherwise permissionCallback starts the loader once it is granted.
        String[] needPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(this, needPermissions);
        boolean granted = deniedPermissions.length == 0;
        // 检查权限
        if (granted) {
            initLoader();
        } else {
            PermissionUtil.checkAndRequestPermissions((ActivityLifecycleManager.getInstance().getLastActivity()), needPermissions,
                    permissionCallback);
        }
    }

    private void initLoader() {
        // Uses a single loader with id 0. initLoader reuses an existing loader with that id
        // instead of restarting it.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects rows whose media_type matches the selection args and whose size is above zero,
        // newest first by date taken.
        return new CursorLoader(this, MediaStoreUtils.QUERY_URI,
                MediaStoreUtils.PROJECTION,
                "media_type=? AND _size>0",
                MediaStoreUtils.SELECTION_AGRS,
                "datetaken DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Marks loading as done even when the cursor holds no rows.
        selectViewModel.setLoaded(true);
        // Rows are kept only if their type is in acceptTypes from the launch Intent.
        List<MediaItem> mediaItems = MediaStoreUtils.mediaItemsFromCursor(data, selectViewModel.getSelectSpec().acceptTypes);
        selectViewModel.setMediaItems(mediaItems);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // A null list is passed on, and PhonePreviewFragment's convertItems turns it into null
        // preview items.
        selectViewModel.setMediaItems(null);
    }

    @Override
    public void onItemClicked(MediaItem item) {
        // With directReturn, one tap ends the activity and returns that item's file path as
        // "singleResult". Otherwise the list is replaced by a preview, and back returns to the
        // list.
        if (selectViewModel.getSelectSpec().directReturn) {
            Intent intent = new Intent();
            intent.putExtra("singleResult", PathUtils.getPath(getApplicationContext(), item.uri));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PhonePreviewFragment previewFragment = PhonePreviewFragment.newInstance(item);
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("preview")
                    .replace(R.id.container, previewFragment, null)
                    .commit();
        }
    }

    @Override
    public void onSelectConfirmed() {
        Intent intent = new Intent();
        // A null selection gives RESULT_CANCELED. An empty one still gives RESULT_OK with an empty
        // "result" list.
        SelectedCollection selectedCollection = selectViewModel.getSelectCollection().getValue();
        if (selectedCollection != null) {
            Collection<MediaItem> mediaItems = selectedCollection.getSelectedItems();
            ArrayList<String> paths = new ArrayList<>(mediaItems.size());
            // Paths come out in the order items were selected, because the collection is backed by
            // a LinkedHashSet.
            for (MediaItem item : mediaItems) {
                paths.add(PathUtils.getPath(getApplicationContext(), item.uri));
            }
            intent.putStringArrayListExtra("result", paths);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 更新状态栏字体颜色
     */
    public void updateStatusBarColor(boolean isFontDark, int color) {
        Window window = getWindow();
        //设置状态栏字体颜色
        setFontSystemBar(isFontDark);
        //设置可以自由绘制状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏背景色
        window.setStatusBarColor(color);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * On grant it starts the loader; on denial it hands off to PermissionManager; when a rationale
     * is needed it shows an explanation dialog first.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(String[] grantedPermission) {
            initLoader();
        }

        @Override
        public void onDenied(String[] deniedPermission, boolean alwaysDeniedAfterRequest, boolean cancelled) {
            PermissionManager.getInstance().handleDeniedPermissions(PhoneSelectActivity.this, deniedPermission, alwaysDeniedAfterRequest);
        }

        @Override
        public void showRationale(final String[] deniedPermission) {
            handleRationalePermissions(deniedPermission);
        }
    };

    /**
     * The dialog lists a description for each denied permission. OK requests them again with the
     * same callback. Cancel finishes without calling setResult, so the caller gets
     * RESULT_CANCELED.
     */
    private void handleRationalePermissions(final String[] deniedPermission) {
        String[] permissionDesc = PermissionUtil.getPermissionDiscription(deniedPermission);
        new CommonDialog.Builder(this)
                .setTitle(R.string.album_pemission_tip)
                .setMessage(String.format(getString(R.string.album_pemission_desc_format), TextUtils.join("\n", permissionDesc)))
                .setPositiveButton(R.string.album_pemission_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtil.requestPermissions(PhoneSelectActivity.this, deniedPermission, permissionCallback);
                    }
                })
                .setNegativeButton(R.string.album_pemission_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }
}
