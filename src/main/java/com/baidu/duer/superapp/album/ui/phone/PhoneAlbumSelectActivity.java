/*
 * Phone-album picker screen, launched by route, that reads its options from intent extras into a
 * PhoneAlbumSelectSpec held by an activity-scoped view model shared with its fragments. Depending
 * on the "source" in the result bundle it shows either a net-disk image preview or the album list,
 * and it starts a CursorLoader for device media once storage permission is held. Finished cursors
 * are parsed into albums on a computation thread and pushed to the view model. Item clicks either
 * return one path at once or open the preview fragment, and confirmation turns the selection into
 * file paths that are either sent to a crop screen or returned to the caller.
 */
package com.baidu.duer.superapp.album.ui.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.viewmodel.PhoneAlbumSelectViewModel;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;
import com.baidu.duer.superapp.album.vo.PhoneAlbumSelectSpec;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import picker.PhoneAlbumResultListener;
import picker.PhoneAlbumPickerListener;

import app.file.MediaQueries;

import log.Logger2;

@Route(path = "/album/PhoneAlbumSelectActivity")
public class PhoneAlbumSelectActivity extends DialogActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, PhoneAlbumResultListener, PhoneAlbumPickerListener {

    public static final String EXTRA_ACCEPT_TYPES = "acceptTypes";
    public PhoneAlbumSelectViewModel viewModel;
    /**
     * Values 1 and 3 pick the external or internal media query and the spec setup; the extra
     * defaults to 1.
     */
    public int mediaType;
    public String scenes;
    public String source;
    /**
     * These four fields come from the "result" bundle and are used only for the net-disk preview.
     */
    public ArrayList<HashMap<String, String>> imageList;
    public ArrayList<Integer> selectedIndexes;
    public int currentIndex;
    /**
     * Request code for the crop screen, matched in onActivityResult.
     */
    public static final int REQUEST_CROP = 12345;

    /**
     * Holds the parsing and confirm streams so onDestroy can cancel any still pending.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of the saved state stops the framework from restoring earlier
        // fragments, so the transaction below adds the only one.
        super.onCreate(null);
        setContentView(R.layout.album_phone_activity);
        Intent intent = getIntent();
        mediaType = intent.getIntExtra("mediaType", 1);
        // Integer.MAX_VALUE as the default leaves selection unlimited unless the caller sets a
        // limit.
        int maxSelectCount = getIntent().getIntExtra("maxSelectCount", Integer.MAX_VALUE);
        boolean directReturn = getIntent().getBooleanExtra("directReturn", false);
        boolean selectCountable = getIntent().getBooleanExtra("selectCountable", false);
        boolean confirmCountable = getIntent().getBooleanExtra("confirmCountable", true);
        String completeText = getIntent().getStringExtra("completeText");
        boolean singleSelect = getIntent().getBooleanExtra("singleSelect", false);
        scenes = getIntent().getStringExtra("scenes");
        int requestedOrientation = getIntent().getIntExtra("requestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getBundleExtra("result");
        if (bundle != null) {
            source = bundle.getString("source");
            imageList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("imgList");
            selectedIndexes = bundle.getIntegerArrayList("selectedIndexes");
            currentIndex = bundle.getInt("currentIndex", 0);
        }

        this.setRequestedOrientation(requestedOrientation);
        PhoneAlbumSelectSpec spec = new PhoneAlbumSelectSpec();
        // Both branches build the same spec except acceptTypes: type 1 takes it from the intent,
        // type 3 uses an empty list. An empty completeText falls back to the default confirm
        // label.
        if (mediaType == 1) {
            spec.acceptTypes = getIntent().getStringArrayListExtra(EXTRA_ACCEPT_TYPES);
            spec.maxSelectCount = maxSelectCount;
            spec.directReturn = directReturn;
            spec.selectCountable = selectCountable;
            spec.confirmCountable = confirmCountable;
            spec.completeText = TextUtils.isEmpty(completeText) ? getString(R.string.album_select_confirm_default) : completeText;
            spec.singleSelect = singleSelect;
            spec.requestedOrientation = requestedOrientation;

            viewModel = new ViewModelProvider(this).get(PhoneAlbumSelectViewModel.class);
            viewModel.initSpec(spec);
        } else if (mediaType == 3) {
            spec.acceptTypes = new ArrayList<>();
            spec.maxSelectCount = maxSelectCount;
            spec.directReturn = directReturn;
            spec.selectCountable = selectCountable;
            spec.confirmCountable = confirmCountable;
            spec.completeText = TextUtils.isEmpty(completeText) ? getString(R.string.album_select_confirm_default) : completeText;
            spec.singleSelect = singleSelect;
            spec.requestedOrientation = requestedOrientation;

            viewModel = new ViewModelProvider(this).get(PhoneAlbumSelectViewModel.class);
            viewModel.initSpec(spec);
        }
        // The net-disk source gets its own preview fragment fed from the bundle; every other
        // caller gets the album list.
        if ("NetDiskSelectPhotoHelper".equals(source)) {
            PhoneNetDiskImgPreviewFragment fragment = PhoneNetDiskImgPreviewFragment.newInstance(2, imageList, selectedIndexes, currentIndex, source);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, null)
                    .commit();
        } else {
            PhoneAlbumListFragment fragment = PhoneAlbumListFragment.newInstance(null, scenes);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, null)
                    .commit();
        }

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = PermissionUtils.getDeniedPermissions(this, permissions).length == 0;
        // Loads at once if storage permission is held. Otherwise the request goes through the last
        // tracked activity, and only onGranted is overridden here, so loading starts only after a
        // grant.
        if (granted) {
            startMediaLoader();
        } else {
            Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
            PermissionUtils.requestPermissions(activity, permissions, new SuperPermissionCallback(activity) {
                @Override
                public void onGranted(String[] granted) {
                    startLoading(PhoneAlbumSelectActivity.this);
                }
            });
        }
    }

    public final void startCropActivity(List<String> items) {
        // Copied into an ArrayList because the extra needs one; the crop result returns through
        // onActivityResult under REQUEST_CROP.
        ArrayList<String> paths = new ArrayList<>(items);
        ARouter.getInstance()
                .build("/raisechildassistant/SoldaRexAssistantImageCropActivity")
                .withStringArrayList("cropImage", paths)
                .navigation(this, REQUEST_CROP);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        CursorLoader cursorLoader;
        // Both queries keep rows matching the media-type argument with a non-zero size, newest
        // modification first; type 1 reads external media and any other type reads internal media.
        if (mediaType == 1) {
            cursorLoader = new CursorLoader(this, MediaQueries.ExternalMediaQuery.CONTENT_URI,
                    MediaQueries.ExternalMediaQuery.PROJECTION,
                    "media_type=? AND _size>0",
                    MediaQueries.ExternalMediaQuery.SELECTION_ARGS, "date_modified DESC");
        } else {
            cursorLoader = new CursorLoader(this, MediaQueries.InternalMediaQuery.CONTENT_URI,
                    MediaQueries.InternalMediaQuery.PROJECTION,
                    "media_type=? AND _size>0",
                    MediaQueries.InternalMediaQuery.SELECTION_ARGS, "date_modified DESC");
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored and leaves the albums unchanged.
        if (cursor == null) {
            return;
        }
        if (mediaType == 1) {
            // Parsing runs on the computation scheduler and results arrive on the main thread. An
            // error is only logged and the albums stay as they were; types other than 1 and 3 do
            // nothing.
            Disposable disposable = Observable.just(cursor).map(this::queryImagePaths)
                    .subscribeOn(Schedulers.computation()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(this::onImagesLoaded, PhoneAlbumSelectActivity::logImageLoadError);
            disposables.add(disposable);
        } else if (mediaType == 3) {
            Disposable disposable = Observable.just(cursor).map(this::queryMediaPaths)
                    .subscribeOn(Schedulers.computation()).observeOn(
                            AndroidSchedulers.mainThread()).subscribe(this::onMediaLoaded, PhoneAlbumSelectActivity::logMediaLoadError);
            disposables.add(disposable);
        }
    }

    private List queryImagePaths(Cursor cursor) throws Exception {
        // Filters rows by the spec's acceptTypes while grouping them into albums.
        return MediaQueries.parseExternalAlbums(cursor, viewModel.getSpec().acceptTypes, null);
    }

    private void onImagesLoaded(List albums) throws Exception {
        // Multi-select is switched on before the albums are published, so observers see both
        // together.
        viewModel.setMultiSelect(true);
        viewModel.setAlbums(albums);
    }

    private List queryMediaPaths(Cursor cursor) throws Exception {
        return MediaQueries.parseInternalAlbums(cursor, viewModel.getSpec().acceptTypes, null);
    }

    private void onMediaLoaded(List albums) throws Exception {
        viewModel.setMultiSelect(true);
        viewModel.setAlbums(albums);
    }

    /**
     * Copies the paths into a fresh list and includes scenes so the caller can tell which flow
     * returned, then finishes with RESULT_OK.
     */
    public final void returnResult(List<String> pathList) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", new ArrayList<String>() {
            {
                addAll(pathList);
            }
        });
        intent.putExtra("scenes", scenes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop forwards its byte-array result. Every result reaching this method
        // finishes the activity, in other cases with whatever result was set before.
        if (requestCode == REQUEST_CROP && RESULT_OK == resultCode) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", data.getByteArrayExtra("result"));
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The net-disk flow reports its current indexes with submit false, as RESULT_OK, instead
        // of cancelling.
        if ("NetDiskSelectPhotoHelper".equals(source)) {
            Intent intent = new Intent();
            ArrayList<Integer> list = viewModel.getSelectedIndexesLiveData().getValue();
            intent.putIntegerArrayListExtra("selectedIndexes", list);
            intent.putExtra("submit", false);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With no back stack entry the list itself is showing, so leaving is marked as
            // cancelled; with the preview stacked, back only pops it.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setResult(RESULT_CANCELED);
            }
            super.onBackPressed();
        }
    }

    /**
     * Called by the preview fragment to switch the status bar's font shade and colour.
     */
    public void setTitleBarStyle(boolean fontDark, int bgColor) {
        Window window = getWindow();
        setFontSystemBar(fontDark);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(bgColor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clears the albums so nothing refers to the reset loader's cursor.
        viewModel.setAlbums(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending streams so their callbacks do not touch a destroyed activity.
        disposables.dispose();
    }

    @Override
    public void onSelectConfirmed() {
        // Net-disk confirmation returns the selected indexes with submit true.
        if ("NetDiskSelectPhotoHelper".equals(source)) {
            Intent intent = new Intent();
            ArrayList<Integer> list = viewModel.getSelectedIndexesLiveData().getValue();
            intent.putIntegerArrayListExtra("selectedIndexes", list);
            intent.putExtra("submit", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PhoneAlbumSelection selection = viewModel.getSelectionLiveData().getValue();
            if (selection == null) {
                return;
            }
            // Selected items become paths off the main thread; items with an empty path, such as
            // Uri-only media, are dropped, so three selected items with one Uri-only item give two
            // paths.
            Disposable disposable = Observable.fromIterable(selection.getSelectedItems())
                    .map(PhoneAlbumSelectActivity::getItemPath)
                    .filter(PhoneAlbumSelectActivity::isNonEmptyPath)
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSelectionConfirmed, PhoneAlbumSelectActivity::logSelectionError);
            disposables.add(disposable);
        }
    }

    /**
     * These static helpers throw Exception to match RxJava's functional interfaces.
     */
    public static String getItemPath(PhoneAlbumMediaItem item) throws Exception {
        return item.path;
    }

    public static boolean isNonEmptyPath(String path) throws Exception {
        return !TextUtils.isEmpty(path);
    }

    public static void logSelectionError(Throwable e) throws Exception {
        Logger2.tag("Album").d("onSelectConfirmed error");
    }

    private void onSelectionConfirmed(List<String> pathList) throws Exception {
        // The "avatar" scene sends the paths to the crop screen; all other scenes return them
        // directly.
        if (!TextUtils.isEmpty(scenes) && "avatar".equals(scenes)) {
            startCropActivity(pathList);
        } else {
            returnResult(pathList);
        }
    }

    public static void logImageLoadError(Throwable e) throws Exception {
        Logger2.tag("Album").d("onLoadFinished cursor error");
    }

    public static void logMediaLoadError(Throwable e) throws Exception {
        Logger2.tag("Album").d("onLoadFinished cursor error");
    }

    @Override
    public void onItemClicked(PhoneAlbumMediaItem item, int adapterPosition) {
        // Clicks do nothing in the "soldaRexAssistant" scene.
        if ("soldaRexAssistant".equals(scenes)) {
            return;
        }
        // directReturn finishes at once with the clicked item's path under "singleResult", leaving
        // that extra out for a null item.
        if (viewModel.getSpec().directReturn) {
            Intent intent = new Intent();
            if (item != null) {
                intent.putExtra("singleResult", item.path);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The preview is added over the list in the same container and put on the back stack
            // as "preview", so back returns to the list.
            PhoneAlbumPreviewFragment previewFragment = PhoneAlbumPreviewFragment.newInstance(item, adapterPosition);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, previewFragment, null)
                    .addToBackStack("preview")
                    .commit();
        }
    }

    /**
     * Static entry used by the permission callback to start loading on this activity.
     */
    public static void startLoading(PhoneAlbumSelectActivity activity) {
        activity.startMediaLoader();
    }

    public final void startMediaLoader() {
        // Loader id 0 with this activity as callbacks; initLoader reuses an existing loader with
        // that id instead of creating a second.
        getSupportLoaderManager().initLoader(0, null, this);
    }
}
