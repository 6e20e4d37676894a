/*
 * Shows a swipeable preview of one baby's family album items, with the creation time as the title
 * and a bottom bar to download, share or delete the shown item. The list comes from a view model
 * scoped to the host activity and keyed by the baby id in the arguments. Each emission of its
 * items rebuilds the pager items and restores the page, and every page change refreshes the title
 * and buttons. Downloads branch on category: images are saved through a download manager that
 * drives a progress dialog, while videos ask for storage permissions and then open a separate
 * download screen. Sharing sets up a platform dialog in which one entry renders a share image off
 * the main thread and opens a Flutter publish page. Deleting asks for confirmation, then removes
 * the current item from the view model and flags the host activity to refresh.
 */
package com.baidu.duer.superapp.album.ui.raisechildassistant;

import app.flutter.FlutterPageRouter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.file.TimeFormatter;
import app.util5.SystemUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.share.model.PlatformModel;
import com.baidu.duer.share.share.ShareImageObject;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumSrcMap;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumActivity;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumDownloadDialog;
import com.baidu.duer.superapp.album.ui.preview.BaseImagePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.SoldaRexAssistantAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.ImageDownloadTask;
import com.baidu.duer.superapp.core.utils.MediaDownloadManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import router.Router2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import playback.AlbumPlayer;

import log.Logger2;

import io.reactivex.schedulers.Schedulers;

import share.ShareHelper;

import sharing.ShareDialog;
import com.baidu.duer.share.ShareCallback;
import sharing.ShareImageBuilder;

/**
 * Fills the base preview fragment's top and bottom frames and reacts to its page and tap
 * callbacks; it also receives the clicks of all three bottom buttons itself.
 */
public class SoldaRexAssistantAlbumPreviewFragment extends BaseImagePreviewFragment implements View.OnClickListener {


    public static final String BABY_ID_KEY = "babyIdKey";
    public static final String TAG = "SoldaRexAssistantAlbumPreviewFragment";
    public SoldaRexAssistantAlbumPreviewViewModel viewModel;
    /**
     * Latest list from the view model; its indexes match the pager items built from it, so
     * getCurrentInfo can look an item up by pager position.
     */
    public List<FamilyAlbumListInfo> albumList;
    /**
     * False until the first list arrives; then the view model's position is applied once, and
     * later emissions restore currentPosition instead.
     */
    public boolean firstLoad;
    /**
     * Set in onAttach only when the host context implements AlbumPlayer; otherwise it stays null
     * and taps do nothing.
     */
    public AlbumPlayer player;

    public ImageView downloadButton;
    public ImageView shareButton;
    public ImageView deleteButton;
    public View bottomLayout;
    /**
     * Last page reported by onPageSelected, used to keep the place when the list is emitted again.
     */
    public int currentPosition;
    public TextView titleView;

    /**
     * Stores the baby id under BABY_ID_KEY; onActivityCreated reads these arguments to build the
     * view model, so instances need to be made through this factory.
     */
    public static SoldaRexAssistantAlbumPreviewFragment newInstance(String babyId) {
        SoldaRexAssistantAlbumPreviewFragment fragment = new SoldaRexAssistantAlbumPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BABY_ID_KEY, babyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void addBottomLayout(FrameLayout flayout) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_family_preview_bottom_view, flayout);
        bottomLayout = flayout.findViewById(R.id.bottom_layout);

        // Download button
        downloadButton = bottomLayout.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);

        // Share button
        shareButton = bottomLayout.findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        // Delete button
        deleteButton = bottomLayout.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void addTopLayout(FrameLayout flayout) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_common_titlebar_layout, flayout);
        View titleRoot =
                flayout.findViewById(R.id.titlebar_root_layout);
        titleRoot.setBackgroundColor(getResources().getColor(R.color.album_preview_home_title_bg));
        View back = titleRoot.findViewById(R.id.back);
        back.setOnClickListener(v -> goBack(v));
        titleView = (TextView) titleRoot.findViewById(R.id.title);
    }


    private void goBack(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.currentPosition = position;
        updateButtons(getCurrentInfo());
    }

    @Override
    public void onPreviewTap() {
        if (player != null && getCurrentInfo() != null) {
            player.play(getCurrentInfo().m3u8Url);
        }
    }

    @Override
    public void applyBackground(View root) {
        root.setBackgroundColor(getResources().getColor(R.color.album_preview_background_dark));
    }


    @Override
    public boolean usesStatusBarPadding() {
        return false;
    }


    @Nullable
    public final List<ImagePreviewItem> toPreviewItems(@Nullable List<FamilyAlbumListInfo> infos) {
        List<ImagePreviewItem> items = null;
        if (infos != null) {
            items = new ArrayList<>(infos.size());
            for (FamilyAlbumListInfo info : infos) {
                FamilyAlbumSrcMap map = info.srcMap;
                ImagePreviewItem item = new ImagePreviewItem(2, map.src800, map.src300);
                if (info.category == 1) {
                    item.setVideo(true);
                }
                if (info.fileFormat != null && !info.fileFormat.isEmpty()) {
                    item.setFileFormat(info.fileFormat);
                }
                items.add(item);
            }
        }
        return items;
    }


    /**
     * Indexes by the pager's current item, not by currentPosition, and returns null while the list
     * is null or too short. For example, with three items and the pager on page 3, the size check
     * fails and the result is null.
     */
    public final synchronized FamilyAlbumListInfo getCurrentInfo() {
        if (albumList != null && albumList.size() > viewPager.getCurrentItem()) {
            return albumList.get(viewPager.getCurrentItem());
        }
        return null;

    }

    /**
     * Saves one image to the device album and reports progress through a download dialog, moving
     * it to state 2 on start, 3 on completion and 4 on failure. The start also logs a statistics
     * event. The manager is cancelled once the task ends either way.
     */
    public final void downloadImage(String url, String fileFormat) {
        MediaDownloadManager manager = new MediaDownloadManager();
        Context context = null;
        try {
            context = requireContext();
        } catch (Exception e) {
            Logger2.withTag(TAG).error("download Image require context exception");
        }
        // requireContext throws instead of returning null when the fragment is detached, so this
        // return is reached only through the catch branch.
        if (context == null) {
            return;
        }
        FamilyAlbumDownloadDialog dialog = new FamilyAlbumDownloadDialog(context);

        manager.saveImageToAlbum(context, url, fileFormat, new ImageDownloadTask.Listener() {
            @Override
            public void onStart() {
                dialog.updateState(2);
                StatisticsUtil.onEvent("c0000700005");
            }

            @Override
            public void onComplete() {
                dialog.updateState(3);
                manager.cancelAll();
            }

            @Override
            public void onFailure() {
                dialog.updateState(4);
                manager.cancelAll();
            }
        });
    }

    /**
     * Requests storage read and write on the last activity tracked by the lifecycle manager. Only
     * when both are granted does it route to the download screen, passing the url and format as
     * extras.
     */
    public final void downloadVideo(String videoUrl, String videoFormat) {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        PermissionUtils.requestPermissions(activity, permissions, new SuperPermissionCallback(activity){
            @Override
            public void onGranted(String[] permissions) {
                super.onGranted(permissions);
                Router2.get().open("/album/raisechildassistant/SoldaRexAssistantDownloadWithoutBackgroundActivity")
                        .withString("videoUrl",videoUrl)
                        .withString("videoFormat",videoFormat)
                        .navigate(SoldaRexAssistantAlbumPreviewFragment.this.getContext());
            }

        });
    }


    /**
     * Runs on every emission of the view model's items. A null or empty list leaves the screen
     * through back, for example after the only item has been deleted.
     */
    private void showAlbumList(List<FamilyAlbumListInfo> items) {
        if (items == null || items.isEmpty()) {
            getActivity().onBackPressed();
            return;
        }
        albumList = items;
        pagerAdapter.setItems(toPreviewItems(albumList));
        // Example: the first emission, with view model position 3, jumps to page 3. A later
        // emission while currentPosition is 2 stays on page 2. When currentPosition is 0 the pager
        // is left where the new adapter items put it.
        if (!firstLoad) {
            firstLoad = true;
            int position = viewModel.getPosition();
            viewPager.setCurrentItem(position, false);
        } else if (currentPosition > 0) {
            viewPager.setCurrentItem(currentPosition, false);
        }
        // Runs after setCurrentItem so the title and buttons describe the page actually shown.
        updateButtons(getCurrentInfo());
    }


    /**
     * A null item leaves everything unchanged. Otherwise the bar is always shown and download is
     * always enabled. Only category 1 disables share, and delete follows the item's isDelete flag
     * in both cases.
     */
    public final void updateButtons(FamilyAlbumListInfo current) {
        if (current == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(TimeFormatter.formatTime(current.createTime));
        }
        if (current.category == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(true);
            shareButton.setEnabled(false);
            deleteButton.setEnabled(current.isDelete);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(true);
            shareButton.setEnabled(true);
            deleteButton.setEnabled(current.isDelete);
        }
    }

    @Override
    public void onClick(View v) {
        // Video items download from path and other items from originalUrl; share always uses the
        // 800 size from srcMap. Delete relies on showDeleteDialog to read the current item itself.
        int id = v.getId();
        if (id == R.id.download) {
            if (getCurrentInfo() != null) {
                if (getCurrentInfo().category == 1) {

                    downloadVideo(getCurrentInfo().path, getCurrentInfo().fileFormat);
                } else {
                    downloadImage(getCurrentInfo().originalUrl, getCurrentInfo().fileFormat);
                }
            }
        } else if (id == R.id.share) {
            if (getCurrentInfo() != null) {
                showShareDialog(getCurrentInfo().srcMap.src800);
            }
        } else if (id == R.id.delete) {
            showDeleteDialog();
        }
    }

    /**
     * The callback turns each share result into a toast. A failure is checked against the exact
     * not-installed message text to pick a dedicated toast, and any other exception or a null one
     * gets the generic error toast.
     */
    public final void showShareDialog(String url) {
        ShareCallback shareCallback = new ShareCallback() {

            @Override
            public void shareSuccess() {
                SystemUtils.showShortToast(getContext(), getString(R.string.album_share_success));
            }

            @Override
            public void shareFailure(Exception e) {
                if (e != null && TextUtils.equals(e.getMessage(), "The application is not install")) {
                    SystemUtils.showShortToast(getContext(), getString(R.string.album_share_not_install));
                } else {
                    SystemUtils.showShortToast(getContext(), getString(R.string.album_share_error));
                }
            }

            @Override
            public void shareCancel() {
                SystemUtils.showShortToast(getContext(), getString(R.string.album_share_cancel));
            }

        };

        // The service lookup can give null; only the click tracking in onShareItemSelected checks
        // for it.
        ShareHelper shareHelper = Skeleton.getInstance().generateServiceInstance(ShareHelper.class);

        com.baidu.duer.share.ShareHelper.trackEvent("evnonex://app_share/PageShown", null, "PHOTO", "DEFAULT", null);
        ShareDialog dialog = ShareDialog.create(getActivity());

        // Platforms 1, 2 and 3 are resolved through onShareItemSelected. Entry 6 carries its own
        // icon, label and action, which starts the community share and tracks that click by
        // itself.
        dialog.setPlatforms(new PlatformModel[] {
        new PlatformModel(1),
        new PlatformModel(6, com.baidu.duer.share.R.drawable.share_commnity_icon, getString(R.string.album_commnity), () -> {
            startCommunityShare(this, url);
            com.baidu.duer.share.ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, "PHOTO", "DEFAULT", "COMMUNITY");
        }),
        new PlatformModel(2),
        new PlatformModel(3)});
        dialog.setOnItemClickListener(platform -> onShareItemSelected(url, shareCallback, shareHelper, platform));
    }

    public static void startCommunityShare(SoldaRexAssistantAlbumPreviewFragment fragment, String url) {
        fragment.loadShareImage(url);
    }

    @SuppressLint("CheckResult")
    public final void loadShareImage(String url) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(ShareImageBuilder.buildImage(getContext(), new ShareImageObject(url)));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> publishToCommunity(path), throwable -> onShareImageError(throwable));
    }

    public static void onShareImageError(Throwable throwable) throws Exception {
        Logger2.withTag("Album").debug("onImageDecoderFinished error");
    }

    /**
     * Gets width and height by decoding bounds only, then wraps them with a random identity and
     * the path as the single image for the Flutter community publish page, with source
     * FAMILY_PHOTO. Falls back to the application context when no activity is tracked, and does
     * nothing when the router service is absent.
     */
    public static void publishToCommunity(String path) throws Exception {
        Map<String, Object> itemMap = new HashMap<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image size, no pixels are loaded
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        itemMap.put("identity", UUID.randomUUID().toString());
        itemMap.put("filePath", path);
        itemMap.put("width",width);
        itemMap.put("height",height);
        List<Map<String, Object>> images = new ArrayList<>();
        images.add(itemMap);

        FlutterPageRouter flutterPageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
        Map<String, Object> params = new HashMap<>();
        params.put("images", images);
        params.put("source", "FAMILY_PHOTO");
        if (flutterPageRouter != null) {
            Context context = ActivityLifecycleManager.getInstance().getLastActivity();
            if (context == null) {
                context = BaseApplication.Companion.getAppContext();
            }
            flutterPageRouter.openUrlWithParams(context.getApplicationContext(), "xiaoduapp://open_flutter_page?page=DuerCommunityPublish", params);
        }
    }

    /**
     * Shares first and tracks afterwards, using the helper's name for the platform id; tracking is
     * skipped when the helper service is null.
     */
    private void onShareItemSelected(String url, ShareCallback shareCallback, ShareHelper shareHelper, int platform) {
        com.baidu.duer.share.ShareHelper.shareToPlatform(getContext(), platform, url, shareCallback);
        if (shareHelper != null) {
            shareHelper.trackShareEvent("evnonex://app_share/ShareItemClicked", null, "PHOTO", "DEFAULT",
                    shareHelper.getPlatformName(platform));
        }
    }

    /**
     * Video items (category 1) get a centred message only, and all other items get a title and a
     * message. Confirming runs a handler that does the same work in both cases, and cancel just
     * closes the dialog.
     */
    public final void showDeleteDialog() {
        int resTitle = 0;
        int resMessage = 0;
        if (getCurrentInfo().category == 1) {
            resMessage = R.string.album_delete_video_message;
            new CommonDialog.Builder(getActivity())
                    .setMessageResWithGravity(resMessage, Gravity.CENTER)
                    .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, (v) -> onVideoDeleteConfirmed(v))
                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null).setCancelable(true).show();
        } else {
            resTitle = R.string.album_delete_all_confirm_title;
            resMessage = R.string.album_delete_all_confirm_message;
            new CommonDialog.Builder(getActivity())
                    .setTitle(resTitle)
                    .setMessageRes(resMessage)
                    .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, (v) -> onAllDeleteConfirmed(v))
                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null).setCancelable(true).show();
        }
    }

    private void onAllDeleteConfirmed(View view) {
        // The toast depends only on connectivity. The item is removed and a refresh is flagged
        // either way. The host must be a SoldaRexAssistantAlbumActivity or the cast throws.
        if (getActivity() != null && SystemUtils.isNetworkConnected(getActivity())) {
            SystemUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.album_delete_success));
        } else {
            SystemUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.album_delete_failure));

        }
        if (getCurrentInfo() != null) {
            viewModel.removeItem(getCurrentInfo());
            ((SoldaRexAssistantAlbumActivity) getActivity()).setNeedRefresh(true);
        }
    }

    /**
     * Same work as onAllDeleteConfirmed: the toast reflects only connectivity, and the current
     * item is removed and a refresh flagged on the host, which is cast to
     * SoldaRexAssistantAlbumActivity.
     */
    private void onVideoDeleteConfirmed(View view) {
        if (getActivity() != null && SystemUtils.isNetworkConnected(getActivity())) {
            SystemUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.album_delete_success));
        } else {
            SystemUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.album_delete_failure));

        }
        if (getCurrentInfo() != null) {
            viewModel.removeItem(getCurrentInfo());
            ((SoldaRexAssistantAlbumActivity) getActivity()).setNeedRefresh(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof FamilyAlbumActivity) {
            ((FamilyAlbumActivity) getActivity()).applyStatusBar(true, getResources().getColor(R.color.album_preview_home_title_bg));
        }
        String babyId = getArguments().getString(BABY_ID_KEY);
        viewModel = ViewModelProviders.of(getActivity(), new SoldaRexAssistantAlbumPreviewViewModel.Factory(babyId))
                .get(SoldaRexAssistantAlbumPreviewViewModel.class);

        viewModel.getItems().observe(getViewLifecycleOwner(), (items) ->
                showAlbumList(items));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlbumPlayer) {
            player = (AlbumPlayer) context;
        }
    }
}
