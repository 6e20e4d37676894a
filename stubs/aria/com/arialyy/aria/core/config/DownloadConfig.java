/* Stand-in for the Aria download library (com.arialyy.aria): the download settings (threads per task, tasks run at
 * once). The stand-in's engine runs one task at a time on one thread; the settings are kept as set. */
package com.arialyy.aria.core.config;

public class DownloadConfig {
    private int threadNum = 3;
    private int maxTaskNum = 2;

    public DownloadConfig setThreadNum(int threadNum) {
        this.threadNum = threadNum;
        return this;
    }

    public DownloadConfig setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = maxTaskNum;
        return this;
    }
}
