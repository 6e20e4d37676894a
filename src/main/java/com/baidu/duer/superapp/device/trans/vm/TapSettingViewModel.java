/*
 * Holds the tap setting screen's state by passing calls to a TapSettingRepository created with the
 * ViewModel. Mode lists and level or mode writes go straight through, while loadLevelData and
 * loadModeData fetch LiveData objects that the getters then return. The getters return null until
 * their load call has run, so callers load first and then observe.
 */
package com.baidu.duer.superapp.device.trans.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.duer.superapp.device.trans.Entry.Resource;
import com.baidu.duer.superapp.device.trans.repository.TapSettingRepository;
import com.baidu.duer.superapp.device.trans.data.TapSettingMode;

import java.util.ArrayList;

public class TapSettingViewModel extends ViewModel {

    /**
     * Replaced on every loadLevelData call, so an observer attached before a reload keeps watching
     * the earlier object; modeData behaves the same way with loadModeData.
     */
    private MutableLiveData<Resource<Integer>> levelData;
    private MutableLiveData<Resource<Integer>> modeData;

    private TapSettingRepository repository = new TapSettingRepository();

    public ArrayList<TapSettingMode> getModes() {
        return repository.getModes();
    }

    public void loadLevelData() {
        levelData = repository.fetchLevelData();
    }

    public void setLevel(int level) {
        repository.setLevel(level);
    }

    public void setMode(int mode) {
        repository.setMode(mode);
    }

    public void loadModeData() {
        modeData = repository.fetchModeData();
    }

    public MutableLiveData<Resource<Integer>> getLevelData() {
        return levelData;
    }

    public MutableLiveData<Resource<Integer>> getModeData() {
        return modeData;
    }

    /**
     * Builds a TapSettingViewModel for any requested class that TapSettingViewModel can be
     * assigned to, which includes ViewModel itself; any other class gets an
     * IllegalArgumentException.
     */
    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass.isAssignableFrom(TapSettingViewModel.class)) {
                return (T) new TapSettingViewModel();
            } else {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
        }
    }

}
