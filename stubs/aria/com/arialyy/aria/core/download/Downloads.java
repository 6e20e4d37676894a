/* Stand-in for the Aria download library (com.arialyy.aria): the engine's calls the targets make. */
package com.arialyy.aria.core.download;

public final class Downloads {
    private Downloads() {
    }

    public static long create(String url, String filePath) {
        return DownloadEngine.INSTANCE.create(url, filePath);
    }

    public static boolean exists(long taskId) {
        return DownloadEngine.INSTANCE.entity(taskId) != null;
    }

    public static int state(long taskId) {
        DownloadEntity entity = DownloadEngine.INSTANCE.entity(taskId);
        return entity == null ? com.arialyy.aria.core.inf.IEntity.STATE_OTHER : entity.getState();
    }

    public static void resume(long taskId) {
        DownloadEngine.INSTANCE.resume(taskId);
    }

    public static void cancel(long taskId, boolean removeFile) {
        DownloadEngine.INSTANCE.cancel(taskId, removeFile);
    }

    public static void removeRecord(long taskId) {
        DownloadEngine.INSTANCE.removeRecord(taskId);
    }
}
