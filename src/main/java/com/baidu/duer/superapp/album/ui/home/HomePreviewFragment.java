package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.api.HomeAlbumInfo;
import com.baidu.duer.superapp.album.ui.home.interfaces.HomeVideoPlayCallback;
import com.baidu.duer.superapp.album.ui.preview.BasePreviewFragment;
import com.baidu.duer.superapp.album.viewmodel.HomeAlbumPreviewViewModel;
import com.baidu.duer.superapp.album.vo.HomeAlbumListMedia;
import com.baidu.duer.superapp.album.vo.PreviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device album's large view: pages through the media the list handed to the activity's
 * HomeAlbumPreviewViewModel (reset by HomeListFragment before it opens this), starting at the tapped fs_id. A video
 * page's play button asks the host to play its path; delete removes the current media through the view model
 * (which tells the list page of its source type); when nothing is left the page closes.
 */
public class HomePreviewFragment extends BasePreviewFragment {
    private static final String FS_ID_KEY = "fs_id";

    private HomeAlbumPreviewViewModel previewViewModel;
    private HomeVideoPlayCallback videoPlayCallback;
    private List<HomeAlbumListMedia> mediaList = new ArrayList<>();
    private boolean hasInit;

    public static HomePreviewFragment newInstance(String fsId) {
        HomePreviewFragment fragment = new HomePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FS_ID_KEY, fsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeVideoPlayCallback) {
            videoPlayCallback = (HomeVideoPlayCallback) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeAlbumActivity) getActivity()).updateStatusBarColor(false,
                getResources().getColor(R.color.album_preview_background_dark));
        previewViewModel = ViewModelProviders.of(getActivity()).get(HomeAlbumPreviewViewModel.class);
        previewViewModel.getMediaListLiveData().observe(getViewLifecycleOwner(), new Observer<List<HomeAlbumListMedia>>() {
            @Override
            public void onChanged(@Nullable List<HomeAlbumListMedia> list) {
                mediaList = list != null ? list : new ArrayList<HomeAlbumListMedia>();
                if (hasInit && mediaList.isEmpty()) {
                    getActivity().onBackPressed();
                    return;
                }
                adapter.setPreviewItems(convertItems(mediaList));
                // The tapped media is shown first, only on the first delivery.
                if (!hasInit) {
                    hasInit = true;
                    viewPager.setCurrentItem(indexOf(getArguments().getString(FS_ID_KEY)), false);
                }
            }
        });
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void addTopView(FrameLayout topContainer) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_home_preview_top, topContainer);
        topContainer.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void addBottomView(FrameLayout bottomContainer) {
        LayoutInflater.from(getContext()).inflate(R.layout.album_home_preview_bottom, bottomContainer);
        bottomContainer.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeAlbumListMedia media = currentMedia();
                if (media != null) {
                    previewViewModel.deleteMedia(media);
                }
            }
        });
    }

    @Override
    protected void playVideo() {
        HomeAlbumListMedia media = currentMedia();
        if (media != null && videoPlayCallback != null) {
            videoPlayCallback.play(media.homeAlbumInfo.path);
        }
    }

    private HomeAlbumListMedia currentMedia() {
        int position = viewPager.getCurrentItem();
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    private int indexOf(String fsId) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (TextUtils.equals(mediaList.get(i).homeAlbumInfo.fs_id, fsId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each media becomes a url page: the 800 px picture over its 300 px thumbnail, videos with a play button.
     */
    private List<PreviewItem> convertItems(List<HomeAlbumListMedia> list) {
        List<PreviewItem> items = new ArrayList<>(list.size());
        for (HomeAlbumListMedia media : list) {
            HomeAlbumInfo info = media.homeAlbumInfo;
            PreviewItem item = new PreviewItem(PreviewItem.TYPE_URL,
                    info.srcMap != null ? info.srcMap.src800 : null,
                    info.srcMap != null ? info.srcMap.src300 : null);
            item.setVideo(info.category == HomeAlbumInfo.CATEGORY_VIDEO);
            items.add(item);
        }
        return items;
    }
}
