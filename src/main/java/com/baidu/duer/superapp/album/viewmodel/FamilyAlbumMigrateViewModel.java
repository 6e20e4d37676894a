/*
 * Polls the family album migration info without end and publishes each result on the main thread.
 * startPolling wraps one blocking repository call in an Observable, waits five seconds after each
 * outcome, and resubscribes after both completion and error. stop clears the running loop, and
 * onCleared calls stop.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;

import api.AlbumApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.album.AlbumRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * 获取家庭相册的迁移信息；每隔5秒轮询
 */
public class FamilyAlbumMigrateViewModel extends ViewModel {

    public final AlbumRepository repository;
    public final MutableLiveData<FamilyAlbumMigrateInfo> migrateInfoLiveData = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FamilyAlbumMigrateViewModel(AlbumApi api) {
        repository = new AlbumRepository(api);
    }

    public void start() {
        startPolling();
    }

    /**
     * delay with delayError true holds both a value and an error for five seconds, so a failed
     * query is retried after the same pause. subscribeOn(io) keeps the repository call off the
     * main thread. repeat resubscribes after each onComplete and retry after each onError, so the
     * loop runs until disposed. Each call adds another independent loop.
     */
    public final void startPolling() {
        //每次查询后延迟5秒再重复；出错后重试
        disposables.add(createMigrateObservable()
                .doOnSubscribe((v) -> logDoOnSubscribe(v))
                .doOnNext((v) -> logNext(v))
                .doOnError((e) -> logError(e))
                .delay(5, TimeUnit.SECONDS, true)
                .subscribeOn(Schedulers.io())
                .repeat()
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((FamilyAlbumMigrateInfo v) -> setMigrateInfo(v),
                        (e) -> logSubscribeError(e)));
    }

    public static void logDoOnSubscribe(Disposable v) throws Exception {
        Logger2.tag("Album").d("queryMigrateInfo doOnSubscribe");
    }

    public static void logNext(FamilyAlbumMigrateInfo v) throws Exception {
        Logger2.tag("Album").d("queryMigrateInfo doOnNext");
    }

    public static void logError(Throwable e) throws Exception {
        Logger2.tag("Album").d("queryMigrateInfo doOnError");
    }

    private void setMigrateInfo(FamilyAlbumMigrateInfo v) throws Exception {
        migrateInfoLiveData.setValue(v);
    }

    public static void logSubscribeError(Throwable e) throws Exception {
        Logger2.tag("Album").d("queryMigrateInfo subscribe error");
    }

    public LiveData<FamilyAlbumMigrateInfo> getMigrateInfo() {
        return migrateInfoLiveData;
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, so start can be called again
     * afterwards.
     */
    public void stop() {
        disposables.clear();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stop();
    }

    public final Observable<FamilyAlbumMigrateInfo> createMigrateObservable() {
        // Each subscription, including every repeat and retry, runs emitMigrateInfo again.
        return Observable.create((emitter) -> emitMigrateInfo(emitter));
    }

    /**
     * Disposal is checked before and after the blocking call, so a stopped poll does not emit. A
     * non-null result gives one value plus completion, which repeat turns into the next cycle. A
     * null result raises an error, which retry turns into another attempt after the delay.
     */
    private void emitMigrateInfo(ObservableEmitter<FamilyAlbumMigrateInfo> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }
        FamilyAlbumMigrateInfo status = repository.getMigrateInfo();
        if (emitter.isDisposed()) {
            return;
        }
        if (status != null) {
            emitter.onNext(status);
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("migrate info return null"));
        }
    }

    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumMigrateViewModel(api);
        }
    }


}
