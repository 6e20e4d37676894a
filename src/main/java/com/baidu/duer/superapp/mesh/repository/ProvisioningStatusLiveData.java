package com.baidu.duer.superapp.mesh.repository;

import androidx.lifecycle.LiveData;

import com.baidu.duer.superapp.mesh.constants.ProvisionerStates;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the provisioning under way, in the order they happened; observers get this object again
 * after each step.
 */
public class ProvisioningStatusLiveData extends LiveData<ProvisioningStatusLiveData> {
    private final List<ProvisioningProgress> progressList = new ArrayList<>();

    /** One step: its state and its text. */
    public static class ProvisioningProgress {
        private final ProvisionerStates state;

        ProvisioningProgress(ProvisionerStates state) {
            this.state = state;
        }

        public ProvisionerStates getState() {
            return state;
        }

        public String getMessage() {
            return state.getMessage();
        }
    }

    public void setStatus(ProvisionerStates state) {
        progressList.add(new ProvisioningProgress(state));
        postValue(this);
    }

    public void clear() {
        progressList.clear();
        postValue(this);
    }

    public List<ProvisioningProgress> getProgressList() {
        return progressList;
    }

    /** The step at the index; null outside the list. */
    public ProvisioningProgress getProgress(int index) {
        return index >= 0 && index < progressList.size() ? progressList.get(index) : null;
    }

    /** The latest step; null before the first. */
    public ProvisioningProgress getCurrentProgress() {
        return getProgress(progressList.size() - 1);
    }

    public ProvisioningProgress getStatusData() {
        return getCurrentProgress();
    }
}
