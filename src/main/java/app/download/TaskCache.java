package app.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.BreakpointInfo;

import com.baidu.searchbox.bddownload.b_2;

/**
 * The entries a download listener keeps, one per task id, made by its host. get answers a task's entry, making it
 * (from the task's info) only when recovering is on; find never makes one; remove takes the entry out, or makes a
 * fresh one when none was kept. Recovering is off until set.
 */
public class TaskCache<T extends TaskCache.Entry> {

    public interface Host<T> {
        T createTaskInfo(int id);
    }

    public interface Entry {
        void updateFromInfo(@NonNull BreakpointInfo info);

        int getId();
    }

    private final SparseArray<T> entries = new SparseArray<>();
    private final Host<T> host;
    private Boolean alwaysRecover;

    public TaskCache(Host<T> host) {
        this.host = host;
    }

    private T create(b_2 task, @Nullable BreakpointInfo info) {
        T entry = host.createTaskInfo(task.getId());
        if (info != null) {
            entry.updateFromInfo(info);
        }
        return entry;
    }

    public synchronized T get(@NonNull b_2 task, @Nullable BreakpointInfo info) {
        T entry = entries.get(task.getId());
        if (entry == null && isAlwaysRecoverAssistModel()) {
            entry = create(task, info);
            entries.put(task.getId(), entry);
        }
        return entry;
    }

    public synchronized T find(@NonNull b_2 task, @Nullable BreakpointInfo info) {
        return entries.get(task.getId());
    }

    public synchronized T remove(@NonNull b_2 task, @Nullable BreakpointInfo info) {
        T entry = entries.get(task.getId());
        entries.remove(task.getId());
        return entry != null ? entry : create(task, info);
    }

    public boolean isAlwaysRecoverAssistModel() {
        return alwaysRecover != null && alwaysRecover;
    }

    public void setAlwaysRecoverAssistModel(boolean alwaysRecoverAssistModel) {
        alwaysRecover = alwaysRecoverAssistModel;
    }

    public void setAlwaysRecoverAssistModelIfNotSet(boolean alwaysRecoverAssistModel) {
        if (alwaysRecover == null) {
            alwaysRecover = alwaysRecoverAssistModel;
        }
    }
}
