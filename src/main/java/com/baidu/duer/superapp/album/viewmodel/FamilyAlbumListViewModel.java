/*
 * Keeps the photo list of one album type across paged loads and turns it into a sectioned list for
 * display. Setting albumTypeLiveData fetches page 1 through a switchMap, and loadNextPage feeds
 * pageNumberLiveData to fetch later pages. mergedItems observes both: the first page replaces
 * items, later pages append to it, and each change runs updateListItems. That method groups
 * entries by timestamp on a computation thread and posts them back with a header before each
 * group. Selection is tracked apart in selectedItems and published through selectedLiveData, and
 * deletions prune items and rebuild the sectioned list.
 */
package com.baidu.duer.superapp.album.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.api.FamilyAlbumListData;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumListResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumPagingInfo;
import com.baidu.duer.superapp.album.vo.Status;

import api.AlbumApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

import album.model.AlbumItem;
import album.model.FamilyAlbumItem;
import album.model.Resource2;
import album.model.SectionItem;

import io.reactivex.observables.GroupedObservable;

import io.reactivex.Observable;
import io.reactivex.Single;

import app.album.AlbumRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 记录影集列表的数据
 */
public class FamilyAlbumListViewModel extends ViewModel {

    //所有的相片；两页之间会被修改；可以遍历
    public final List<FamilyAlbumListInfo> items = new CopyOnWriteArrayList<>();
    //选中的所有
    public final List<FamilyAlbumListInfo> selectedItems = new CopyOnWriteArrayList<>();
    //选中的所有的数据；通知UI更新；使用selectedItems的引用作为value
    public final MutableLiveData<List<FamilyAlbumListInfo>> selectedLiveData = new MutableLiveData<>();
    //如果存在的话，最后一页的paging信息
    public FamilyAlbumPagingInfo pagingInfo;
    public final AlbumRepository repository;

    /**
     * Setting this restarts the page-1 request, even when the same value is set again, as
     * refreshAlbumType does.
     */
    public final MutableLiveData<String> albumTypeLiveData = new MutableLiveData<>();
    public final LiveData<Resource2<FamilyAlbumListResult>> albumListLiveData;

    /**
     * Each value is a page number to fetch for the current album type.
     */
    public final MutableLiveData<Integer> pageNumberLiveData = new MutableLiveData<>();
    public final LiveData<Resource2<FamilyAlbumListResult>> pageLiveData;

    /**
     * MediatorLiveData observes its sources only while it has an active observer, so onFirstPage
     * and onNextPage run only while something observes mergedItems.
     */
    public final MediatorLiveData<Resource2<List<AlbumItem>>> mergedItems = new MediatorLiveData<>();

    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The latest grouping subscription, kept so a newer call can drop it from disposables.
     */
    private Disposable updateDisposable;

    public FamilyAlbumListViewModel(AlbumApi api) {
        repository = new AlbumRepository(api);

        // switchMap drops the previous page-1 LiveData whenever the type changes, so a late
        // response for an old type no longer reaches onFirstPage.
        albumListLiveData = Transformations.switchMap(albumTypeLiveData, new Function<String, LiveData<Resource2<FamilyAlbumListResult>>>() {
            @Override
            public LiveData<Resource2<FamilyAlbumListResult>> apply(String input) {
                Logger2.tag("album").d("request album type:" + input);
                return repository.listAlbums(input, 1);
            }
        });

        pageLiveData = Transformations.switchMap(pageNumberLiveData, new Function<Integer, LiveData<Resource2<FamilyAlbumListResult>>>() {
            @Override
            public LiveData<Resource2<FamilyAlbumListResult>> apply(Integer input) {
                Logger2.tag("album").d("request album page:" + input);
                final String type = albumTypeLiveData.getValue();
                // The type is captured when the page request starts. If the album type changes
                // before the result arrives, map yields null, which onNextPage ignores. For
                // example, page 3 of type A is requested, the user switches to B, and the late A
                // result is dropped rather than appended to B's list.
                return Transformations.map(repository.listAlbums(type, input),
                        r -> TextUtils.equals(type, albumTypeLiveData.getValue()) ? r : null);
            }
        });

        mergedItems.addSource(albumListLiveData, (result) -> onFirstPage(result));
        mergedItems.addSource(pageLiveData, (result) -> onNextPage(result));
    }

    /**
     * On SUCCESS this clears items and refills them from the first page. If the response has no
     * paging info, the previous pagingInfo is kept.
     */
    private void onFirstPage(Resource2<FamilyAlbumListResult> result) {
        Logger2.tag("album").d("firstPageLiveData");
        if (result == null) {
            return;
        }
        if (result.status == Status.SUCCESS) {
            items.clear();
            FamilyAlbumListResult fr = result.data;
            if (fr != null && fr.data != null) {
                FamilyAlbumListData alum = fr.data;
                FamilyAlbumPagingInfo new_pagingInfo = alum.pagingInfo;
                if (new_pagingInfo != null) {
                    pagingInfo = new_pagingInfo;
                }
                if (alum.list != null) {
                    items.addAll(alum.list);
                }
            }
        }
        // This runs for LOADING and ERROR too, so the UI gets the status and message together with
        // the unchanged current list.
        updateListItems(items, result.status, result.message);
    }

    /**
     * Appends a later page to items. Non-success results, and successes without a list, are not
     * republished through mergedItems.
     */
    private void onNextPage(Resource2<FamilyAlbumListResult> result) {
        Logger2.tag("album").d("nextPageLiveData");
        if (result == null) {
            return;
        }
        if (result.status == Status.SUCCESS) {
            FamilyAlbumListResult fr = result.data;
            if (fr != null && fr.data != null) {
                FamilyAlbumListData alum = fr.data;
                FamilyAlbumPagingInfo new_pagingInfo = alum.pagingInfo;
                if (new_pagingInfo != null) {
                    pagingInfo = new_pagingInfo;
                }
                if (alum.list != null) {
                    items.addAll(alum.list);
                    updateListItems(items, result.status, result.message);
                }
            }
        }
    }

    public LiveData<List<FamilyAlbumListInfo>> getSelectedLiveData() {
        return selectedLiveData;
    }

    public List<FamilyAlbumListInfo> getSelectedItems() {
        return selectedItems;
    }

    public LiveData<Resource2<FamilyAlbumListResult>> getAlbumListLiveData() {
        return albumListLiveData;
    }

    public List<FamilyAlbumListInfo> getAlbumList() {
        return items;
    }

    public LiveData<Resource2<List<AlbumItem>>> getMergedItems() {
        return mergedItems;
    }

    public LiveData<Resource2<FamilyAlbumListResult>> getPageLiveData() {
        return pageLiveData;
    }

    /**
     * Builds each instance with the API given to the factory, whatever class is requested.
     */
    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumListViewModel(api);
        }
    }

    // 按时间分组，每组前插入一个分组标题
    public final void updateListItems(List<FamilyAlbumListInfo> items2, Status status, String message) {
        // CompositeDisposable.remove also disposes the old subscription, so an older grouping
        // still in progress cannot overwrite a newer result.
        if (updateDisposable != null) {
            disposables.remove(updateDisposable);
        }
        // Iteration starts on the main thread, while mapping and grouping run on a computation
        // thread. concatMapSingle collects the groups in the order their keys first appear, so
        // equal timestamps gather together even when not adjacent. For example, items a(d1),
        // b(d2), c(d1) become [Section d1, a, c, Section d2, b].
        updateDisposable = Observable.fromIterable(items2)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(item -> toEntry(item))
                .groupBy(AlbumItem::getTimestamp)
                .concatMapSingle(group -> collectGroup(group))
                .concatMap(list -> Observable.fromIterable(list))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> postResult(status, message, list),
                        e -> logUpdateError(e));
        disposables.add(updateDisposable);
    }

    /**
     * Wraps each raw entry so that groupBy can key it by getTimestamp.
     */
    public static AlbumItem toEntry(FamilyAlbumListInfo item) throws Exception {
        return new FamilyAlbumItem(item);
    }

    /**
     * Prepends a SectionItem carrying the group's key, so each group's list starts with its
     * header.
     */
    public static Single<List<AlbumItem>> collectGroup(GroupedObservable<String, AlbumItem> group)
            throws Exception {
        return group.startWith(new SectionItem(group.getKey()))
                .toList();
    }

    /**
     * Runs on the main thread because of the last observeOn, which makes setValue legal. The
     * status and message come from the call that started the grouping.
     */
    private void postResult(Status status, String message, List<AlbumItem> result) throws Exception {
        mergedItems.setValue(new Resource2<>(status, result, message));
    }

    /**
     * Only logs the error, so mergedItems keeps its previous value.
     */
    public static void logUpdateError(Throwable e) throws Exception {
        Logger2.tag("Album").d("updateListItems subscribe error");
    }

    /**
     * Reassigning the current value makes the switchMap request page 1 again. This is needed
     * because setAlbumType ignores an unchanged type. Nothing happens when no type is set.
     */
    public void refreshAlbumType() {
        if (albumTypeLiveData.getValue() != null) {
            albumTypeLiveData.setValue(albumTypeLiveData.getValue());
        }
    }

    public void setAlbumType(String type) {
        // Null, empty and unchanged types are ignored, so no request is repeated.
        if (TextUtils.isEmpty(type) || TextUtils.equals(albumTypeLiveData.getValue(), type)) {
            return;
        }
        Logger2.tag("album").d("setAlbumType:" + type);
        albumTypeLiveData.setValue(type);
    }

    /**
     * Membership uses the entry's equals. The same selectedItems reference is published each time,
     * and isChecked is not touched here, unlike in clearSelection.
     */
    public void toggleSelection(FamilyAlbumListInfo entity) {
        if (selectedItems.contains(entity)) {
            selectedItems.remove(entity);
        } else {
            selectedItems.add(entity);
        }
        selectedLiveData.setValue(selectedItems);
    }

    /**
     * Resets isChecked on each selected entry before clearing. Nothing is emitted when the
     * selection is already empty.
     */
    public void clearSelection() {
        if (selectedItems.size() > 0) {
            for (FamilyAlbumListInfo entity : selectedItems) {
                entity.isChecked = false;
            }
            selectedItems.clear();
            selectedLiveData.setValue(selectedItems);
        }
    }

    /**
     * The repository call is issued, then entries are removed locally by fs_id straight away. The
     * selection list itself is left as it is.
     */
    public void deleteSelected(List<FamilyAlbumListInfo> selectedList) {
        repository.batchDeleteAlbums(selectedList);
        Set<String> keys = new HashSet<>();
        for (FamilyAlbumListInfo e : selectedList) {
            keys.add(e.fs_id);
        }
        delete(keys);
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
     * throw. The list is always republished as SUCCESS with a null message, even when nothing
     * matched.
     */
    public void delete(Set<String> keySet) {
        for (FamilyAlbumListInfo e : items) {
            if (keySet.contains(e.fs_id)) {
                items.remove(e);
            }
        }
        updateListItems(items, Status.SUCCESS, null);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    /**
     * Skips while a page request is LOADING. Otherwise it asks for currentPage + 1 from the last
     * paging info: currentPage 2 with hasMore true requests page 3. It does nothing when
     * pagingInfo is null or hasMore is false.
     */
    public void loadNextPage() {
        if (pageLiveData.getValue() != null && pageLiveData.getValue().status == Status.LOADING) {
            return;
        }
        Logger2.tag("album").d("loadNextPage");
        FamilyAlbumPagingInfo currentPagingInfo = pagingInfo;
        if (currentPagingInfo != null && currentPagingInfo.hasMore) {
            pageNumberLiveData.setValue(currentPagingInfo.currentPage + 1);
        }
    }

    public boolean hasMore() {
        return pagingInfo != null && pagingInfo.hasMore;
    }

}
