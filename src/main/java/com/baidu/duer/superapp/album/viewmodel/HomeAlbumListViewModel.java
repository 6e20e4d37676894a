/*
 * Builds a paged album list for one context. Setting a source requests page 1 through one
 * switchMap, and loadNextPage requests the next page number through another. A MediatorLiveData
 * merges both results: first-page results replace the shared infos and items lists, later pages
 * are appended to them. Each result republishes the same items list with that response's status
 * and message. pagingInfo from the latest response decides whether more pages exist, and delete
 * edits infos locally before rebuilding items from it.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.duer.superapp.album.HomeAlbumContext;
import com.baidu.duer.superapp.album.api.HomeAlbumInfo;
import com.baidu.duer.superapp.album.api.HomeAlbumListResult;
import com.baidu.duer.superapp.album.api.HomeAlbumPagingInfo;
import com.baidu.duer.superapp.album.repository.HomeAlbumRepository;
import com.baidu.duer.superapp.album.util.HomeAlbumDataUtil;
import com.baidu.duer.superapp.album.vo.HomeAlbumListItem;
import com.baidu.duer.superapp.album.vo.Resource;
import com.baidu.duer.superapp.album.vo.Status;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表页面ViewModel
 *
 */
public class HomeAlbumListViewModel extends ViewModel {
    private HomeAlbumRepository repository;
    //列表组装的HomeAlbumInfo原始数据集，主要用于删除， 修改
    private List<HomeAlbumInfo> infos = new ArrayList<>();
    //列表结果集
    private List<HomeAlbumListItem> items = new ArrayList<>();

    /**
     * 当前录入源
     */
    private final MutableLiveData<String> sourceLiveData = new MutableLiveData<>();
    /**
     * 录入下一页
     */
    private final MutableLiveData<Integer> pageLiveData = new MutableLiveData<>();

    /**
     * 分页信息
     */
    private HomeAlbumPagingInfo pagingInfo;

    /**
     * 当前下一页请求所属的录入源
     */
    private String pageSource;

    /**
     * 请求首页
     */
    private final LiveData<Resource<HomeAlbumListResult>> firstResult =
            Transformations.switchMap(sourceLiveData,
                    new Function<String, LiveData<Resource<HomeAlbumListResult>>>() {
                        // Runs every time sourceLiveData is set, including to the same value by
                        // refresh; switchMap drops the previous repository LiveData, so a
                        // superseded first-page response is no longer delivered.
                        @Override
                        public LiveData<Resource<HomeAlbumListResult>> apply(String source) {
                            Logger.t("album").d("request source:" + source);
                            return repository.albums(source, 1);
                        }
                    });

    /**
     * 请求更多页
     */
    private final LiveData<Resource<HomeAlbumListResult>> moreResult =
            Transformations.switchMap(pageLiveData,
                    new Function<Integer, LiveData<Resource<HomeAlbumListResult>>>() {
                        @Override
                        public LiveData<Resource<HomeAlbumListResult>> apply(Integer page) {
                            Logger.t("album").d("request page:" + page);
                            // Records the source this page belongs to, so the moreResult observer
                            // can throw the page away if the source changed before it arrived.
                            pageSource = sourceLiveData.getValue();
                            return repository.albums(pageSource, page);
                        }
                    });
    /**
     * 列表LiveData
     */
    private MediatorLiveData<Resource<List<HomeAlbumListItem>>> listLiveData = new MediatorLiveData<>();

    /**
     * 构造方法
     */
    public HomeAlbumListViewModel(HomeAlbumContext context) {
        repository = new HomeAlbumRepository(context);

        listLiveData.addSource(firstResult, new Observer<Resource<HomeAlbumListResult>>
                () {
            @Override
            public void onChanged(@Nullable Resource<HomeAlbumListResult> homeAlbumListResult) {
                Logger.t("album").d("firstResult");
                // A response without data, such as a loading or error state, leaves the lists
                // unchanged but still publishes its status.
                if (homeAlbumListResult.data != null &&
                        homeAlbumListResult.data.data != null) {
                    //更新页码信息
                    if (homeAlbumListResult.data.data.pagingInfo != null) {
                        // Replaced only when present, so a response without paging info keeps the
                        // earlier paging state.
                        pagingInfo = homeAlbumListResult.data.data.pagingInfo;
                    }

                    //重建结果集
                    if (homeAlbumListResult.data.data.list != null) {
                        // infos is cleared and refilled, and items is rebuilt in place from the
                        // same first-page list, keeping the two in step.
                        infos.clear();
                        infos.addAll(homeAlbumListResult.data.data.list);
                        HomeAlbumDataUtil.resetItemsFromInfoList(items, homeAlbumListResult
                                .data.data.list);
                    }
                }
                // The same items list instance is wrapped in a new Resource each time, so
                // observers get a new Resource whose list is shared with this ViewModel.
                listLiveData.setValue(new Resource<>(homeAlbumListResult.status,
                        items, homeAlbumListResult.message));
            }
        });

        listLiveData.addSource(moreResult, new Observer<Resource<HomeAlbumListResult>>() {
            @Override
            public void onChanged(@Nullable Resource<HomeAlbumListResult> homeAlbumListResult) {
                Logger.t("album").d("moreResult");
                // The source check drops a page whose request source differs from the current one,
                // e.g. page 2 of source A arriving after a switch to source B.
                if (homeAlbumListResult.data != null &&
                        homeAlbumListResult.data.data != null &&
                        TextUtils.equals(pageSource, sourceLiveData.getValue())) {
                    //更新页码信息
                    if (homeAlbumListResult.data.data.pagingInfo != null) {
                        pagingInfo = homeAlbumListResult.data.data.pagingInfo;
                    }

                    //拼装结果集
                    if (homeAlbumListResult.data.data.list != null) {
                        // Later pages are appended to both infos and items rather than replacing
                        // them.
                        infos.addAll(homeAlbumListResult.data.data.list);
                        HomeAlbumDataUtil.appendItemsFromInfoList(items, homeAlbumListResult
                                .data.data.list);
                    }
                }
                listLiveData.setValue(new Resource<>(homeAlbumListResult.status,
                        items, homeAlbumListResult.message));
            }
        });
    }

    /**
     * @param source  列表录入类型
     */
    public void setSource(String source) {
        // Setting the current source again is ignored and starts no reload; refresh goes around
        // this check by setting the value directly.
        if (TextUtils.equals(sourceLiveData.getValue(), source)) {
            return;
        }
        Logger.t("album").d("setSourceInfo:" + source);
        sourceLiveData.setValue(source);
    }

    /**
     * 是否有下一页
     */
    public boolean hasNextPage() {
        return pagingInfo != null && pagingInfo.hasMore;
    }

    /**
     * 请求下一页
     */
    public void loadNextPage() {
        // Calls are ignored while the previous next-page request is still LOADING, so the same
        // page is not requested twice.
        if (moreResult.getValue() != null &&
                moreResult.getValue().status == Status.LOADING) {
            //加载中
            return;
        }
        Logger.t("album").d("loadNextPage");
        if (pagingInfo != null && pagingInfo.hasMore) {
            // E.g. currentPage 2 with hasMore true requests page 3; without paging info or with
            // hasMore false nothing is requested.
            pageLiveData.setValue(pagingInfo.currentPage + 1);
        }
    }

    /**
     * 以当前录入源重新加载首页数据
     */
    public void refresh() {
        // Setting the same value again still triggers the switchMap, so page 1 of the current
        // source is reloaded.
        sourceLiveData.setValue(sourceLiveData.getValue());
    }

    /**
     * 删除
     */
    public void delete(List<String> deleteIds) {
        // infos is edited first and items is rebuilt from it; the status and message of the last
        // published result are kept, so a result must already have been published.
        HomeAlbumDataUtil.deleteMedia(infos, deleteIds);
        HomeAlbumDataUtil.resetItemsFromInfoList(items, infos);
        listLiveData.setValue(new Resource<>(listLiveData.getValue().status,
                items,
                listLiveData.getValue().message));

    }

    public LiveData<Resource<List<HomeAlbumListItem>>> getResult() {
        return listLiveData;
    }

    /**
     * 获取需要处理的LiveData，主要用来展示Loading等信息
     */
    public LiveData<Resource<HomeAlbumListResult>> getMoreResult() {
        // The raw next-page response, so the UI can show its LOADING and error states apart from
        // the merged list.
        return moreResult;
    }

    /**
     * Factory
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final HomeAlbumContext albumContext;

        public Factory(HomeAlbumContext albumContext) {
            this.albumContext = albumContext;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Only this exact class is created; any other requested class gets null.
            if (modelClass.equals(HomeAlbumListViewModel.class)) {
                return (T) new HomeAlbumListViewModel(albumContext);
            }
            return null;
        }
    }

}
