/*
 * Shows a full-screen pager over the family album list held by FamilyAlbumPreviewViewModel, with a
 * title bar above it and a bottom bar of download, share and delete buttons. onActivityCreated
 * reads the admin flag from the activity-scoped API and starts observing the view model's list.
 * Each emitted list goes through onAlbumListLoaded, which maps the entries to preview items,
 * restores the pager position and calls refreshUi. albumList and the pager's current index
 * together decide getCurrentInfo, and every button handler acts on that entry. Deleting goes back
 * through the view model, so the screen changes only when the list is published again, and an
 * empty list closes the page.
 */
package com.baidu.duer.superapp.album.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.share.model.PlatformModel;
import com.baidu.duer.share.share.ShareImageObject;
import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.ui.preview.BaseImagePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumContextViewModel;
import com.baidu.duer.superapp.album.viewmodel.FamilyAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.ImageDownloadTask;
import com.baidu.duer.superapp.core.utils.MediaDownloadManager;

import app.flutter.FlutterPageRouter;

import app.file.TimeFormatter;
import app.util5.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import api.AlbumApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import logging.Logger;

import io.reactivex.schedulers.Schedulers;

import share.ShareHelper;

import sharing.ShareDialog;
import com.baidu.duer.share.ShareCallback;
import sharing.ShareImageBuilder;

/**
 * 家庭相册预览界面
 */
public class FamilyAlbumPreviewFragment extends BaseImagePreviewFragment implements View.OnClickListener {

    /**
     * One downloader is shared by every download, and each finished or failed download calls
     * cancelAll on it.
     */
    public MediaDownloadManager downloader = new MediaDownloadManager();

    public TextView titleView;
    public View bottomLayout;

    /**
     * Set in onAttach only when the host activity implements contract.AlbumPlayer. While it is
     * null, a tap on the preview does nothing.
     */
    public contract.AlbumPlayer player;
    public FamilyAlbumPreviewViewModel previewViewModel;

    /**
     * Holds the latest list from the view model. It is index-aligned with the pager items built by
     * toPreviewItems, which is why getCurrentInfo can use the pager index directly.
     */
    public List<FamilyAlbumListInfo> albumList;

    // 分享、下载、删除按钮
    public ImageView downloadButton;
    public ImageView shareButton;
    public ImageView deleteButton;

    /**
     * 是否为管理员
     */
    public boolean isAdmin;

    /**
     * 是否初始化了pager位置
     */
    public boolean hasInitialPosition;

    /**
     * 当前页面位置
     */
    public int currentPosition;

    /**
     * Takes no arguments because the list and the starting position come from the activity-scoped
     * view model in onActivityCreated.
     */
    public static FamilyAlbumPreviewFragment newInstance() {
        return new FamilyAlbumPreviewFragment();
    }

    @Override
    public boolean usesStatusBarPadding() {
        return false;
    }

    @Override
    public void addTopLayout(FrameLayout container) {
        // Passing the container as root attaches the inflated layout at once, so the findViewById
        // call on the container can find the title bar.
        LayoutInflater.from(getContext())
                .inflate(R.layout.album_common_titlebar_layout, container);
        View titleLayout = container.findViewById(R.id.titlebar_root_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.album_preview_home_title_bg));
        titleLayout.findViewById(R.id.back)
                .setOnClickListener(this::onBackClicked);
        titleView = titleLayout.findViewById(R.id.title);
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void addBottomLayout(FrameLayout container) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.album_family_preview_bottom_view, container);
        // All three buttons share onClick, which tells them apart by view id.
        bottomLayout = container.findViewById(R.id.bottom_layout);
        downloadButton = bottomLayout.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        shareButton = bottomLayout.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        deleteButton = bottomLayout.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Stored so that a later list emission can put the pager back on this page.
        this.currentPosition = position;
        refreshUi(getCurrentInfo());
    }

    @Override
    public void onPreviewTap() {
        // getCurrentInfo is null until the first list arrives, and also when the pager index is
        // past the end of the list.
        if (player != null
                && getCurrentInfo() != null) {
            // The current entry's path goes to the host player, whatever category the entry has.
            player.play(getCurrentInfo().path);
        }
    }

    @Override
    public void applyBackground(View background) {
        background.setBackgroundColor(getResources().getColor(R.color.album_preview_background_dark));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // Only the family album activity gets its status bar coloured to match the title bar;
            // onDetach sets it back to white.
            if (getActivity() instanceof FamilyAlbumActivity) {
                ((FamilyAlbumActivity) getActivity()).applyStatusBar(true,
                        getResources().getColor(R.color.album_preview_home_title_bg));
            }
        }
        // The provider is scoped to the activity, so the instances outlive this fragment and are
        // the same ones any other fragment of that activity would get.
        FamilyAlbumContextViewModel contextViewModel = new ViewModelProvider(getActivity()).get(FamilyAlbumContextViewModel.class);
        AlbumApi api = contextViewModel.getApi();
        isAdmin = api.getUserInfo().isAdmin;

        // The factory injects the API. Because the store is the activity's, an existing instance
        // is reused and the factory runs only when the view model is first created.
        previewViewModel = new ViewModelProvider(getActivity().getViewModelStore(),
                new FamilyAlbumPreviewViewModel.Factory(api)).get(FamilyAlbumPreviewViewModel.class);
        // Bound to the view lifecycle, so updates stop when the view is destroyed and the latest
        // value is delivered again to a new view.
        previewViewModel.getItemsLiveData().observe(getViewLifecycleOwner(), this::onAlbumListLoaded);
    }

    private void onAlbumListLoaded(List<FamilyAlbumListInfo> infos) {
        // A null or empty list closes the page through the activity's back handling.
        if (infos == null || infos.isEmpty()) {
            getActivity().onBackPressed();
            return;
        }
        this.albumList = infos;
        // Every pager item is rebuilt from the new list on each emission.
        pagerAdapter.setItems(toPreviewItems(infos));
        // Only the first list uses the view model's stored position. Later lists return to the
        // page last reported by onPageSelected: a refresh while on page 3 sets the pager back to
        // 3. Page 0 is not set again and is left to the pager.
        if (!hasInitialPosition) {
            hasInitialPosition = true;
            viewPager.setCurrentItem(previewViewModel.getPosition(), false); //  记录原始位置
        } else {
            if (currentPosition > 0) {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
        // Runs even when the index is unchanged, because the entry at that index may now be a
        // different one.
        refreshUi(getCurrentInfo());
    }

    @Nullable
    public final List<ImagePreviewItem> toPreviewItems(List<FamilyAlbumListInfo> infos) {
        // A null input gives null rather than an empty list. Otherwise each entry becomes one item
        // built from its src800 and src300 URLs, in list order.
        List<ImagePreviewItem> items = null;
        if (infos != null) {
            items = new ArrayList<>(infos.size());
            for (FamilyAlbumListInfo info : infos) {
                ImagePreviewItem item = new ImagePreviewItem(2,
                        info.srcMap.src800, info.srcMap.src300);
                // 视频条目
                if (info.category == 1) {
                    item.setVideo(true);
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The share image is built through Schedulers.computation() and delivered on the main thread. A failure
     * in buildShareImage reaches onPublishError.
     */
    @SuppressLint("CheckResult")
    public final void publishImage(String localFile) {
        Observable.<String>create(emitter -> buildShareImage(localFile, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(FamilyAlbumPreviewFragment::openPublishPage, FamilyAlbumPreviewFragment::onPublishError);
    }

    /**
     * Runs on a computation thread. It emits the single string that buildImage returns, and
     * openPublishPage treats that string as a file path.
     */
    private void buildShareImage(String localFile, ObservableEmitter<String> emitter) throws Exception {
        ShareImageObject shareImageObject = new ShareImageObject(localFile);
        emitter.onNext(ShareImageBuilder.buildImage(getContext(), shareImageObject));
    }

    /**
     * Reads only the image bounds because inJustDecodeBounds is set, so no pixels are allocated.
     * It then passes one image entry, holding a random identity, the path and the size, to the
     * Flutter publish page. Nothing opens when the FlutterPageRouter service lookup returns null.
     */
    public static void openPublishPage(String localPath) throws Exception {
        Map<String, Object> imageInfo = new HashMap<>();

        // decode image's width and height
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        imageInfo.put("identity", UUID.randomUUID().toString());
        imageInfo.put("filePath", localPath);
        imageInfo.put("width", width);
        imageInfo.put("height", height);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(imageInfo);

        FlutterPageRouter router = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
        Map<String, Object> data = new HashMap<>();
        data.put("images", list);
        data.put("source", "FAMILY_PHOTO");
        if (router != null) {
            // The last tracked activity is preferred and the app context is the fallback; either
            // way, only its application context goes to the router.
            Context context = ActivityLifecycleManager.getInstance().getLastActivity();
            if (null == context) {
                context = BaseApplication.Companion.getAppContext();
            }
            router.openUrlWithParams(context.getApplicationContext(), "xiaoduapp://open_flutter_page?page=DuerCommunityPublish", data);
        }
    }

    public static void onPublishError(Throwable error) throws Exception {
        Logger.forTag("Album").error("onImageDecoderFinished error");
    }

    @Override
    public void onClick(View v) {
        // Download and share both use the current entry's src800 URL and do nothing before a list
        // has loaded. Delete opens the confirmation dialog in every case.
        int viewId = v.getId();
        if (viewId == R.id.download) {
            if (getCurrentInfo() != null) {
                downloadImage(getCurrentInfo().srcMap.src800);
            }
        } else if (viewId == R.id.share) {
            if (getCurrentInfo() != null) {
                showShareDialog(getCurrentInfo().srcMap.src800);
            }
        } else if (viewId == R.id.delete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof contract.AlbumPlayer) {
            player = (contract.AlbumPlayer) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            if (getActivity() instanceof FamilyAlbumActivity) {
                ((FamilyAlbumActivity) getActivity()).applyStatusBar(true,
                        getResources().getColor(com.baidu.duer.superapp.commonui.R.color.common_white));
            }
        }
    }

    /**
     * Returns null while no list is loaded, or when the pager index is not below the list size,
     * for example index 4 with a 4-entry list.
     */
    public final synchronized FamilyAlbumListInfo getCurrentInfo() {
        return albumList != null && albumList.size() > viewPager.getCurrentItem() ? albumList.get(viewPager.getCurrentItem()) : null;
    }

    /**
     * The title shows the entry's createTime. For a video, admins see the bar with only delete
     * enabled, and other users get the bar INVISIBLE, which keeps its space. For a photo, everyone
     * gets download and share, and delete is enabled only for admins. A null entry leaves the UI
     * unchanged.
     */
    public final void refreshUi(FamilyAlbumListInfo info) {
        if (info == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(TimeFormatter.format(info.createTime));
        }
        if (info.category == 1) {    // 1 代表 视频
            if (isAdmin) {
                bottomLayout.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(false);
                shareButton.setEnabled(false);
                deleteButton.setEnabled(true);    // 管理员可以删除
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            downloadButton.setEnabled(true);
            shareButton.setEnabled(true);
            deleteButton.setEnabled(isAdmin);
        }
    }

    public final void downloadImage(String urlLink) {
        if (getActivity() != null) {
            // Each call starts a new save. Both completion callbacks cancel every task in the
            // shared downloader before showing their toast.
            downloader.saveImageToAlbum(getActivity(), urlLink, null,
                    new ImageDownloadTask.Listener() {
                        @Override
                        public void onStart() {
                            StatisticsUtil.onEvent("c0000700005");
                        }

                        @Override
                        public void onComplete() {
                            downloader.cancelAll();
                            SystemUtils.showShortToast(getContext(), R.string.album_download_dialog_success);
                        }

                        @Override
                        public void onFailure() {
                            downloader.cancelAll();
                            SystemUtils.showShortToast(getContext(), R.string.album_download_dialog_fail);
                        }
                    });
        }
    }

    public final void showShareDialog(String urlLink) {
        // Returns early when detached, since the callbacks and the dialog need both a context and
        // an activity.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        ShareCallback callback = new ShareCallback() {
            @Override
            public void shareFailure(Exception e) {
                // The not-installed case is recognised only by an exact match on the exception
                // message. Any other failure, or a null exception, shows the generic error toast.
                if (e != null &&
                        TextUtils.equals(e.getMessage(), "The application is not install")) {
                    SystemUtils.showShortToast(getContext(), getString(R.string.album_share_not_install));
                } else {
                    SystemUtils.showShortToast(getContext(), getString(R.string.album_share_error));
                }
            }

            @Override
            public void shareCancel() {
                SystemUtils.showShortToast(getContext(), getString(R.string.album_share_cancel));
            }

            @Override
            public void shareSuccess() {
                SystemUtils.showShortToast(getContext(), getString(R.string.album_share_success));
            }
        };
        // The lookup may return null; shareToPlatform then skips its tracking call but still
        // shares and reports the channel.
        ShareHelper shareService = Skeleton.getInstance().generateServiceInstance(ShareHelper.class);
        com.baidu.duer.share.ShareHelper.trackEvent("evnonex://app_share/PageShown", null,
                "PHOTO", "DEFAULT",
                null);
        ShareDialog shareRouter = ShareDialog.create(getActivity());
        // Entries with ids 1, 2 and 3 reach shareToPlatform through the item click listener. The
        // entry with id 6 carries its own icon, label and action, which is shareToCommunity.
        shareRouter.setPlatforms(new PlatformModel[]{
                new PlatformModel(1),
                new PlatformModel(6,
                        com.baidu.duer.share.R.drawable.share_commnity_icon,
                        getString(R.string.album_commnity), () -> shareToCommunity(urlLink)),
                new PlatformModel(2),
                new PlatformModel(3)
        });
        shareRouter.setOnItemClickListener(platform -> shareToPlatform(urlLink, callback, shareService, platform));
    }

    /**
     * Shares the image URL on the chosen platform, then records a tracking event and the channel
     * statistic. The result of the share arrives later through the callback toasts.
     */
    private void shareToPlatform(String urlLink, ShareCallback callback, ShareHelper shareService, int platform) {
        com.baidu.duer.share.ShareHelper.shareImage(getContext(), platform, urlLink, callback);
        if (shareService != null) {
            shareService.trackShareEvent("evnonex://app_share/ShareItemClicked",
                    null,
                    "PHOTO",
                    "DEFAULT",
                    shareService.getPlatformName(platform));
        }
        reportShareChannel(platform);
    }

    private void shareToCommunity(String urlLink) {
        // The URL goes to publishImage, which builds the share image off the main thread before
        // the Flutter page opens.
        publishImage(urlLink);
        com.baidu.duer.share.ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked",
                null,
                "PHOTO", "DEFAULT",
                "COMMUNITY");
    }

    public final void showDeleteDialog() {
        new CommonDialog.Builder(getActivity())
                .setTitle(R.string.album_delete_confirm_title)
                .setMessageRes(R.string.album_delete_confirm_message)
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, this::onDeleteConfirmed)
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, null)
                .setCancelable(true)
                .show();
    }

    private void onDeleteConfirmed(View view) {
        if (getActivity() != null) {
            SystemUtils.showShortToast(getActivity().getApplicationContext(), getString(R.string.album_delete_success));
        }
        // The removal shows on screen only when the view model publishes its list again to
        // onAlbumListLoaded, which closes the page if that list is empty.
        if (getCurrentInfo() != null) {
            previewViewModel.removeItem(getCurrentInfo());
        }
        StatisticsUtil.onEvent("c0000700007");
    }

    /**
     * Turns the platform id into a label for the statistics event. For example, 2 gives "moments",
     * and any id outside 1 to 3, such as 6, gives "other".
     */
    public final void reportShareChannel(int platform) {
        String channel;
        switch (platform) {
            case 1:
                channel = "wechat";
                break;
            case 2:
                channel = "moments";
                break;
            case 3:
                channel = "weibo";
                break;
            default:
                channel = "other";
                break;
        }
        StatisticsUtil.onEventWithLabel("c0000700006", channel);
    }
}
