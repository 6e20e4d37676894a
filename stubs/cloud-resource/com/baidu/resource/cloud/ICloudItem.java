/* Stand-in for the cloud resource SDK's item contract (com.baidu.resource.cloud.ICloudItem, not served): one named
 * resource file on the resource server (url, priority, preload, color, loading flag, extension), its local file
 * and status, and the listeners told when it is ready or failed; ev.CloudFileItem implements it. */
package com.baidu.resource.cloud;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import dv.CloudDataListener;

public interface ICloudItem extends Comparable<ICloudItem> {

    /** An item's status (2: its file is ready). */
    @Retention(RetentionPolicy.SOURCE)
    @interface CloudItemStatus {
    }

    String name();

    int priority();

    String url();

    String getPreload();

    String getColor();

    boolean isLoading();

    String getExt();

    File getFile();

    void setFile(File file);

    void setStatus(@CloudItemStatus int status);

    boolean hasStatus(@CloudItemStatus int... status);

    void addTarget(CloudDataListener target);

    void removeTarget(CloudDataListener target);

    void notifyReady();

    void notifyFail(Throwable throwable);
}
