/*
 * Describes one configured cloud resource, with a mutable status and local file and a list of
 * listeners waiting for it. Listeners are held through weak references, so one that has been
 * garbage collected is skipped silently. notifyReady and notifyFail each call every
 * still-reachable listener once and then drop the list, so targets added later start a new list
 * and wait for the next notification.
 */
package ev;

import com.baidu.resource.cloud.ICloudItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudFileItem implements ICloudItem {
    public final String name;
    public final int priority;
    public int status = 0;
    public File file;
    public final String url;
    public final String preload;
    public final String color;
    public final boolean loading;
    public final String ext;

    /**
     * Null until the first addTarget, and null again after each notification.
     */
    public List<WeakReference<dv.CloudDataListener>> pendingTargets;

    public CloudFileItem(String name, String url, int priority, String preload, String color, boolean loading, String ext) {
        this.name = name;
        this.url = url;
        this.priority = priority;
        this.preload = preload;
        this.color = color;
        this.loading = loading;
        this.ext = ext;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public void notifyReady() {
        if (pendingTargets != null) {
            for(WeakReference<dv.CloudDataListener> R : pendingTargets) {
                final dv.CloudDataListener target = R.get();
                if (target != null) {
                    target.onCloudDataReday(this);
                }
            }
            pendingTargets = null;
        }
    }

    @Override
    public void addTarget(dv.CloudDataListener target) {
        if (pendingTargets == null) {
            pendingTargets = new ArrayList<>();
        }
        pendingTargets.add(new WeakReference<>(target));
    }

    /**
     * Arguments are checked in order, and the first 2 ends the loop: it overwrites the stored
     * status with 2 and answers only from whether the file exists. With status 8, hasStatus(8, 2)
     * returns true at the first argument, while hasStatus(2, 8) sets status 2 and never compares
     * 8. No arguments gives false.
     */
    @Override
    public boolean hasStatus(@CloudItemStatus int... status) {
        for (int i = 0; i < status.length; i++) {
            int s = status[i];
            if (s == 2) {
                this.status = 2; // refresh ready status
                return file != null && file.exists();
            } else {
                if (this.status == s) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String getExt() {
        return ext;
    }

    @Override
    public void setStatus(@CloudItemStatus int status) {
        this.status = status;
    }

    /**
     * Only the first reference whose referent is the same object is removed; references already
     * cleared by the collector stay in the list.
     */
    @Override
    public void removeTarget(dv.CloudDataListener target) {
        if (pendingTargets != null && !pendingTargets.isEmpty()) {
            Iterator<WeakReference<dv.CloudDataListener>> iterator = pendingTargets.iterator();
            while (iterator.hasNext()) {
                WeakReference<dv.CloudDataListener> next = iterator.next();
                if (next.get() == target) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    @Override
    public void notifyFail(Throwable throwable) {
        if (pendingTargets != null) {
            for(WeakReference<dv.CloudDataListener> R : pendingTargets) {
                final dv.CloudDataListener target = R.get();
                if (target != null) {
                    target.onCloudDataFail(throwable);
                }
            }
            pendingTargets = null;
        }
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String getPreload() {
        return preload;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Lower priority values sort first; a null argument returns 1, so this item sorts after it.
     */
    @Override
    public int compareTo(ICloudItem another) {
        if(another == null) {
            return 1;
        }
        return priority - another.priority();
    }


    @Override
    public String toString() {
        return "CloudFileItemImpl{" +
                "mName='" + name + '\'' +
                ", mPriority=" + priority +
                ", mStatus=" + status +
                ", mFile=" + file +
                ", preload='" + preload + '\'' +
                ", color='" + color + '\'' +
                ", loading=" + loading +
                ", mPaddingTargetList=" + pendingTargets +
                '}';
    }
}
