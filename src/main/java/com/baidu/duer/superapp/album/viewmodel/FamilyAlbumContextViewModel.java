/*
 * Loads the family album status once through an album repository built from the injected API, and
 * keeps the result. A nested factory hands the same API to each new instance.
 */
package com.baidu.duer.superapp.album.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.album.api.FamilyAlbumStatusResult;
import com.baidu.duer.superapp.album.vo.Status;

import api.AlbumApi;

import album.model.Resource2;

import app.album.AlbumRepository;

public class FamilyAlbumContextViewModel extends ViewModel {

    public final AlbumApi api;
    public final AlbumRepository repository;
    public LiveData<Resource2<FamilyAlbumStatusResult>> status;

    public FamilyAlbumContextViewModel(AlbumApi api) {
        this.api = api;
        repository = new AlbumRepository(api);
    }

    public void loadStatus() {
        // Only a held SUCCESS result stops the reload. A null, loading or failed status starts a
        // new repository call.
        if (status != null && status.getValue() != null && status.getValue().status == Status.SUCCESS) {
            return;
        }
        // The field is replaced with a new LiveData, so callers must call getStatus again after
        // loadStatus to observe it.
        status = repository.getAlbumStatus();
    }

    /**
     * Returns null until loadStatus has run at least once.
     */
    public LiveData<Resource2<FamilyAlbumStatusResult>> getStatus() {
        return status;
    }

    public AlbumApi getApi() {
        return api;
    }

    public static class Factory implements ViewModelProvider.Factory {

        public final AlbumApi api;

        public Factory(AlbumApi api) {
            this.api = api;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {
            return (T) new FamilyAlbumContextViewModel(api);
        }
    }

}
