/*
 * ViewModel that passes the tap-setting screen's calls through to a single repository. The load
 * methods replace the exposed LiveData fields with the repository's new objects, so a caller must
 * call load before its getter and must observe the object returned afterwards. Set calls start the
 * write and drop the result LiveData.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

public class TapSettingViewModel extends ViewModel {
    private TapSettingRepository repository = new TapSettingRepository();

    /**
     * Null until the matching load method runs.
     */
    private MutableLiveData<Resource<Integer>> leftLiveData;
    private MutableLiveData<Resource<Integer>> rightLiveData;

    public MutableLiveData<Resource<Integer>> getLeftLiveData() {
        return leftLiveData;
    }

    public MutableLiveData<Resource<Integer>> getRightLiveData() {
        return rightLiveData;
    }

    /**
     * Each call returns a fresh list from the repository, so selection flags set on an earlier
     * list are not carried over.
     */
    public ArrayList<TapSettingMode> getModes() {
        return repository.getModes();
    }

    public void loadLeftSetting() {
        leftLiveData = repository.loadLeftTapSetting();
    }

    public void loadRightSetting() {
        rightLiveData = repository.loadRightTapSetting();
    }

    public void setLeftSetting(int mode) {
        repository.setLeftTapSetting(mode);
    }

    public void setRightSetting(int mode) {
        repository.setRightTapSetting(mode);
    }


    /**
     * Creates this ViewModel with no arguments; any class it cannot be assigned to gets an
     * IllegalArgumentException.
     */
    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass.isAssignableFrom(TapSettingViewModel.class)) {
                return (T) new TapSettingViewModel();
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
