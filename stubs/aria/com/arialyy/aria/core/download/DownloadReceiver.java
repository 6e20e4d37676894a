/* Stand-in for the Aria download library (com.arialyy.aria): an owner's access to the downloads. register() makes
 * the owner (a DownloadTaskListener) receive every task's callbacks. */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.download.target.HttpNormalTarget;

public class DownloadReceiver {
    private final Object owner;

    public DownloadReceiver(Object owner) {
        this.owner = owner;
    }

    public void register() {
        if (owner instanceof DownloadTaskListener) {
            DownloadEngine.INSTANCE.register((DownloadTaskListener) owner);
        }
    }

    /** A new download of url (create() starts it). */
    public HttpBuilderTarget load(String url) {
        return new HttpBuilderTarget(url);
    }

    /** The download created with this id. */
    public HttpNormalTarget load(long taskId) {
        return new HttpNormalTarget(taskId);
    }

    public void removeAllTask(boolean removeFile) {
        DownloadEngine.INSTANCE.removeAll(removeFile);
    }

}
