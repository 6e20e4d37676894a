/*
 * Loads a paged list of space items for one space key through ChildAssistantAlbumRepository and
 * turns it into a flat, sectioned list for display. Two trigger LiveData drive the requests:
 * requestAlbumTypes fetches the first page from start id 0, and loadNextPage fetches the page
 * after the last loaded item. Both results feed the albumItems MediatorLiveData: a first page
 * replaces albumList, a later page appends to it, and either way updateListItems regroups the
 * whole list and publishes it. pagingInfo from the latest successful response decides whether more
 * pages exist.
 */
package com.baidu.duer.superapp.album.viewmodel;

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

import album.model.AlbumItem;
import album.model.FamilyAlbumItem;
import album.model.Resource2;
import album.model.SectionItem;

import app.album.ChildAssistantAlbumRepository;

import io.reactivex.Single;
import io.reactivex.Observable;

import io.reactivex.observables.GroupedObservable;

import logging.Logger2;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoldaRexAssistantAlbumListViewModel extends ViewModel {
    public static final String TAG = "SoldaRexAssistantAlbumListViewModel";
    public final ChildAssistantAlbumRepository repository;

    /**
     * Copy-on-write, so delete can remove entries while iterating the list without a
     * ConcurrentModificationException.
     */
    public final List<FamilyAlbumListInfo> albumList = new CopyOnWriteArrayList<>();
    public final MutableLiveData<Boolean> albumTypeTrigger = new MutableLiveData<>();
    /**
     * switchMap drops the previous repository LiveData whenever the trigger is set, so only the
     * newest request reaches albumItems; the Boolean value is only logged.
     */
    public final LiveData<Resource2<FamilyAlbumListResult>> albumTypeResult = Transformations.switchMap(
            albumTypeTrigger, new Function<Boolean, LiveData<Resource2<FamilyAlbumListResult>>>() {
                @Override
                public LiveData<Resource2<FamilyAlbumListResult>> apply(Boolean trigger) {
                    Logger2.tag(TAG).d("request album type:" + trigger);
                    return repository.getSpaceList(0L);
                }
            });
    /**
     * Overwritten only by successful responses that carry paging info; it stays null until then,
     * which makes hasMore false.
     */
    public FamilyAlbumPagingInfo pagingInfo;


    public final MutableLiveData<Long> startItemIdTrigger = new MutableLiveData<>();
    /**
     * Works like albumTypeResult, but the trigger value is the start item id passed to the
     * repository.
     */
    public final LiveData<Resource2<FamilyAlbumListResult>> pageResult = Transformations.switchMap(startItemIdTrigger, new Function<Long, LiveData<Resource2<FamilyAlbumListResult>>>() {
        @Override
        public LiveData<Resource2<FamilyAlbumListResult>> apply(Long startItemId) {
            Logger2.tag("album").d("request album startItemId:" + startItemId);
            return repository.getSpaceList(startItemId);
        }
    });

    public final MediatorLiveData<Resource2<List<AlbumItem>>> albumItems = new MediatorLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable updateDisposable;

    public SoldaRexAssistantAlbumListViewModel(String spaceKey) {
        repository = new ChildAssistantAlbumRepository(spaceKey);
        // MediatorLiveData observes these sources only while it has an active observer itself, so
        // results flow in once the UI observes albumItems.
        albumItems.addSource(albumTypeResult, (result) -> {
            onFirstPage(result);
        });
        albumItems.addSource(pageResult, (result) -> {
            onNextPage(result);
        });
    }

    private void onFirstPage(Resource2<FamilyAlbumListResult> result) {
        Logger2.tag("album").d("firstPageLiveData");
        if (result == null) {
            return;
        }
        if (result.status == Status.SUCCESS) {
            // The list is cleared only on success, so loading or error results keep the old items
            // while still publishing their status and message.
            albumList.clear();
            if (result.data != null && result.data.data != null) {
                FamilyAlbumListData data = result.data.data;
                if (data.pagingInfo != null) {
                    pagingInfo = data.pagingInfo;
                }
                if (data.list != null) {
                    albumList.addAll(data.list);
                }
            }
        }
        updateListItems(albumList, result.status, result.message);
    }

    private void onNextPage(Resource2<FamilyAlbumListResult> result) {
        Logger2.tag("album").d("nextPageLiveData");
        if (result == null) {
            return;
        }
        // Unlike onFirstPage, a later page that is not a success publishes nothing, so a failed
        // next page leaves albumItems unchanged.
        if (result.status == Status.SUCCESS) {
            if (result.data != null && result.data.data != null) {
                FamilyAlbumListData data = result.data.data;
                if (data.pagingInfo != null) {
                    pagingInfo = data.pagingInfo;
                }
                if (data.list != null) {
                    albumList.addAll(data.list);
                    // Nothing is republished when the page's list is null, even if its paging info
                    // was taken.
                    updateListItems(albumList, result.status, result.message);
                }
            }
        }
    }

    // Puts a section header carrying the group's key in front of the group's items.
    public static Single<List<AlbumItem>> withSectionHeader(GroupedObservable<String, AlbumItem> group) throws Exception {
        // A group keyed K holding items a and b becomes the list [SectionItem(K), a, b].
        return group.startWith(new SectionItem(group.getKey())).toList();
    }

    public void delete(Set<Long> childSet) {
        // Iteration runs over a snapshot, so removing matches in the loop is allowed; the
        // remaining items are then regrouped with SUCCESS status.
        for (FamilyAlbumListInfo info : albumList) {
            if (childSet.contains(info.spaceItemId)) {
                albumList.remove(info);
            }
        }
        updateListItems(albumList, Status.SUCCESS, null);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing stops any grouping still running, so it cannot set albumItems after the
        // ViewModel is cleared.
        disposables.dispose();
    }

    public void loadNextPage() {
        // Skips while a next-page request is still loading, so repeated scroll callbacks do not
        // start duplicate requests.
        if (pageResult.getValue() != null) {
            if (pageResult.getValue().status == Status.LOADING) {
                return;
            }
        }
        Logger2.tag("album").d("loadNextPage");
        FamilyAlbumPagingInfo pagingInfo = this.pagingInfo;
        if (pagingInfo != null && pagingInfo.hasMore) {
            // The last loaded item's spaceItemId is the cursor for the next page; albumList is
            // expected to be non-empty whenever hasMore is true.
            startItemIdTrigger.setValue(albumList.get(albumList.size() - 1).spaceItemId);
        }
    }

    // Builds the list items grouped by timestamp, each group led by a section header.
    public final void updateListItems(final List<FamilyAlbumListInfo> infos, final Status status, final String message) {
        // The list is read on the main thread, mapped and grouped on the computation scheduler,
        // then delivered on the main thread. groupBy emits groups in order of first appearance and
        // concatMapSingle keeps that order, so items sharing a timestamp are gathered under one
        // header even if they are not next to each other.
        Disposable newDisposable = Observable.fromIterable(infos)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(SoldaRexAssistantAlbumListViewModel::toListItem)
                .groupBy(AlbumItem::getTimestamp)
                .concatMapSingle(SoldaRexAssistantAlbumListViewModel::withSectionHeader)
                .concatMap(Observable::fromIterable)
                .toList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(items -> publishItems(status, message, items), SoldaRexAssistantAlbumListViewModel::onUpdateError);
        // Only the latest subscription is tracked; CompositeDisposable.remove also disposes the
        // older one, so a slower earlier grouping cannot overwrite newer results.
        if (updateDisposable != null) {
            disposables.remove(updateDisposable);
        }
        updateDisposable = newDisposable;
        disposables.add(newDisposable);
    }

    public static AlbumItem toListItem(FamilyAlbumListInfo info) throws Exception {
        return new FamilyAlbumItem(info);
    }

    private void publishItems(Status status, String message, List items) throws Exception {
        // The items carry the status and message of the response that started this update.
        albumItems.setValue(new Resource2<>(status, items, message));
    }

    public static void onUpdateError(Throwable throwable) throws Exception {
        // Errors are only logged, so albumItems keeps its previous value when grouping fails.
        Logger2.tag("Album").d("updateListItems subscribe error");
    }

    public LiveData<Resource2<FamilyAlbumListResult>> getAlbumTypeResult() {
        return albumTypeResult;
    }

    public List<FamilyAlbumListInfo> getAlbumList() {
        return albumList;
    }

    public LiveData<Resource2<List<AlbumItem>>> getAlbumItems() {
        return albumItems;
    }

    public LiveData<Resource2<FamilyAlbumListResult>> getPageResult() {
        return pageResult;
    }

    public void requestAlbumTypes() {
        // Every call, even with the same value, makes switchMap fetch the first page again,
        // because setValue always dispatches.
        albumTypeTrigger.setValue(true);
    }

    public boolean hasMore() {
        return pagingInfo != null && pagingInfo.hasMore;
    }

    public static class Factory implements ViewModelProvider.Factory {
        public final String spaceKey;

        public Factory(String spaceKey) {
            this.spaceKey = spaceKey;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds this ViewModel with the stored space key.
            return (T) new SoldaRexAssistantAlbumListViewModel(spaceKey);
        }
    }
}
