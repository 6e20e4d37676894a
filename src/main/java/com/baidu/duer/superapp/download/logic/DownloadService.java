/*
 * An Android service that clients bind to in-process, then call directly to queue download work on
 * Captain. onCreate initialises Captain with this service before any work is submitted. download
 * begins with a FetchInfoTask for a DownloadBean, while start and startTasks submit tasks the
 * caller has already built.
 */
package com.baidu.duer.superapp.download.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.task.Captain;

import com.baidu.duer.superapp.download.bean.DownloadBean;

import java.util.List;

import download.worker.FetchInfoTask;
import download.worker.FileDownloadTask;
import download.worker.RangeDownloadTask;

public class DownloadService extends Service {

    /**
     * Each bind gets a new LocalBinder, but getService always returns this same service instance.
     */
    @Override public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder{
        public DownloadService getService(){
            return DownloadService.this;
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override public void onCreate() {
        super.onCreate();
        // Must run before any submitRunnable call. Android calls onCreate before onBind.
        Captain.init(this);
    }

    public void start(FileDownloadTask task){
        Captain.getInstance().submitRunnable(task).execute();
    }

    public void download(DownloadBean downloadBean, FetchInfoTask.Listener listener){
        Captain.getInstance()
                .submitRunnable(new FetchInfoTask(this, downloadBean, listener))
                .execute();
    }

    public void startTasks(List<RangeDownloadTask> rangeDownloadTaskList) {
        // Submits and executes the tasks one by one, in list order. A null list throws a
        // NullPointerException.
        for (RangeDownloadTask rangeDownloadTask : rangeDownloadTaskList) {
            Captain.getInstance().submitRunnable(rangeDownloadTask).execute();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
