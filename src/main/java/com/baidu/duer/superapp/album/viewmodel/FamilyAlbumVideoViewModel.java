/*
 * Fetches a value for an id through repository.getLoadingTime and exposes it as resultLiveData.
 * request sets requestKey, and the switchMap swaps in a new repository LiveData for each id.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.AlbumApi;

import album.model.Resource2;

import app.album.AlbumRepository;

public class FamilyAlbumVideoViewModel extends ViewModel {

    public final MutableLiveData<String> requestKey = new MutableLiveData<>();
    public final LiveData<Resource2<String>> resultLiveData;
    public final AlbumRepository repository;

    public FamilyAlbumVideoViewModel(AlbumApi api) {
        this.repository = new AlbumRepository(api);
        // The switchMap runs only while resultLiveData is observed. A newer id drops the older
        // request's LiveData, so its later values are not delivered.
        resultLiveData = Transformations.switchMap(requestKey, new Function<String, LiveData<Resource2<String>>>() {
            @Override
            public LiveData<Resource2<String>> apply(String input) {
                return repository.getLoadingTime(input);
            }
        });
    }

    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumVideoViewModel(api);
        }
    }

    public LiveData<Resource2<String>> getResult() {
        return resultLiveData;
    }

    /**
     * setValue always emits, so requesting the same id again starts a new fetch.
     */
    public void request(String id) {
        requestKey.setValue(id);
    }

}
