/*
 * Runs one file download through a bound DownloadService, either as several byte-range segments or
 * as one whole-file stream. start loads a saved record, looked up by cacheKey, or builds a fresh
 * DownloadBean. It then resets the counters, adds the listener and binds the service. On
 * connection, a restored record restarts its saved range tasks; otherwise the service first
 * fetches file info, and the file is split into threadCount ranges, each watched by a
 * SegmentListener. The segment listeners share progressMap, finishedCount, badResponse and lock,
 * and the last segment to report decides whether to save the record, report completion or fall
 * back to a single FileDownloadTask.
 */
package com.baidu.duer.superapp.download.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AndroidException;

import com.baidu.duer.superapp.download.bean.DownloadBean;
import com.baidu.duer.superapp.download.bean.DownloadTaskBean;

import listener.DownloadListener2;
import app.download3.DownloadJson;
import app.download3.DownloadStore;
import util.UrlKeys;
import download.worker.FetchInfoTask;
import download.worker.FileDownloadTask;
import download.worker.RangeDownloadTask;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 负责创建下载任务、管理下载，并回调下载结果
 */

public class DownloadController {

    /**
     * 下载进度、状态等的回调间隔（毫秒）
     */
    public static final int PROGRESS_INTERVAL_MS = 100;
    /**
     * 默认开启多线程的数量（至少为1）
     */
    public static final int DEFAULT_THREAD_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors()/2);
    /**
     * 设置开启线程的数量
     */
    public int threadCount = DEFAULT_THREAD_COUNT;
    /**
     * 是否绑定了下载服务
     */
    public boolean bound = false;

    /**
     * 进度、状态等回调的监听
     */
    public List<DownloadListener2> listeners;
    /**
     * 下载任务服务
     */
    public DownloadService service;
    /**
     * 主要下载信息记录
     */
    public DownloadBean downloadBean;
    /**
     * 下载任务列表
     */
    public List<RangeDownloadTask> taskList;
    /**
     * 下载文件的地址
     */
    public String url;
    /**
     * 当地存放的地址
     */
    public String path;
    /**
     * 存放的文件名字
     */
    public String name;
    /**
     * 存放的最终文件名
     */
    public String fileName;
    /**
     * 代表是否已经保存了记录
     */
    public boolean resumed = false;
    /**
     * 下载文件的大小
     */
    public long length;
    /**
     * 当地上下文
     */
    public Context context;
    /**
     * 代表是否支持断点下载
     */
    public boolean resumable;

    /**
     * 多线程下载，针对下载进度、状态等锁同步的对象
     */
    public Lock lock = new ReentrantLock(true);

    public DownloadController(DownloadControllerBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.name = builder.name;
        this.fileName = builder.fileName;
        this.path = builder.path;
        this.length = builder.length;
        this.resumable = builder.resumable;
        // cacheKey is worked out once from the url and is the key for every record operation:
        // restoreRecord reads it, saveRecord writes it, and a successful download removes it.
        this.cacheKey = UrlKeys.toCacheKey(url);
        progressMap = new ConcurrentHashMap<>();
        listeners = new CopyOnWriteArrayList<>();
        // Counters are created here so they are never null, and start creates them again so each
        // run counts from zero.
        initCounters();
    }

    /**
     * 原子计数器初始化
     */
    public final void initCounters() {
        // New atomic objects replace the old ones rather than being reset. lastProgressTime starts
        // at the current time, so the first progress report comes at least PROGRESS_INTERVAL_MS
        // after this call.
        downloadedBytes = new AtomicLong(0L);
        lastProgressTime = new AtomicLong(System.currentTimeMillis());
        finishedCount = new AtomicInteger(0);
        badResponse = new AtomicBoolean(false);
    }

    /**
     * The list is set to null, not just emptied, so every notify loop below checks for null first,
     * and addListener creates a new list when needed.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public void removeListener(DownloadListener2 l) {
        if (listeners != null && l != null) {
            listeners.remove(l);
        }
    }

    /**
     * 获取任务列表
     *
     * @param json 保存的json记录
     */
    public final List<RangeDownloadTask> loadTasks(String json) {
        // Each restored task gets a SegmentListener whose index is its position in the list, which
        // is the same key used for it in progressMap when the service connects.
        List<RangeDownloadTask> taskList = DownloadJson.parseTaskList(json);
        for (int i = 0; i < taskList.size(); i++) {
            taskList.get(i).setListener(new SegmentListener(i));
        }
        return taskList;
    }

    /**
     * 绑定后台下载服务
     */
    public final void bindDownloadService() {
        // The bound flag stops a second bind, and it is set as soon as the bind is requested,
        // before onServiceConnected arrives.
        if (!bound) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", url);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    /**
     * 绑定服务的连接
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to DownloadService.LocalBinder, so this only works when the
            // service runs in the same process.
            service = ((DownloadService.LocalBinder) binder).getService();
            // resumed and taskList were set by restoreRecord, which start calls before binding.
            if (resumed) {
                // 之前下载过记录
                // 初始化记录线程的进度
                for (int i = 0; i < taskList.size(); i++) {
                    // Progress is seeded with each task's bytes already downloaded, so the summed
                    // progress includes bytes from earlier runs instead of starting at zero.
                    progressMap.put(i, taskList.get(i).getAlready());
                }
                service.startTasks(taskList);
            } else {
                // 下载没开始过
                service.download(downloadBean, new FetchInfoTask.Listener() {
                    @Override
                    public void onInfoFetched(DownloadBean downloadBean) {
                        // 分割任务
                        taskList = splitTasks(downloadBean, threadCount);
                        // 初始化记录线程的进度
                        for (int i = 0; i < taskList.size(); i++) {
                            // New segments start at zero, and keys 0 to taskList.size()-1 match
                            // the SegmentListener indexes that splitTasks assigned.
                            progressMap.put(i, 0L);
                        }
                        // 开始分段下载
                        service.startTasks(taskList);
                    }

                    @Override
                    public void onError(int code) {
                        // An info error code below 400 falls back to a single whole-file
                        // FileDownloadTask. Codes of 400 or above are reported to every listener
                        // as a ConnectException.
                        if (code < 400) {
                            startTask(service, downloadBean);
                        } else {
                            if(listeners != null && listeners.size() > 0) {
                                for (DownloadListener2 l : listeners) {
                                    l.onError(new ConnectException());
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost service is reported to listeners as an error, but no task is stopped here.
            if(listeners != null && listeners.size() > 0) {
                for (DownloadListener2 l : listeners) {
                    l.onError(new AndroidException("service has been killed"));
                }
            }
        }
    };

    /**
     * 停止下载
     */
    public void stopDownload() {
        // The bound check makes a second call a no-op. bound is cleared before the tasks are
        // stopped, so segment callbacks that call stopDownload during that stop do nothing, and
        // FileListener.onFinish can tell the run has ended.
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
            if(taskList != null && taskList.size() > 0) {
                for (Runnable r : taskList) {
                    if (r instanceof RangeDownloadTask) {
                        ((RangeDownloadTask) r).stop();
                    }
                }
            }
            Intent intent = new Intent(context, DownloadService.class);
            context.stopService(intent);
        }
    }

    /**
     * 每个下载线程的进度相加
     */
    public final void sumProgress() {
        // The total is rebuilt from scratch, not added to, by summing keys 0 to size-1. For
        // example {0:500, 1:300} gives 800 bytes.
        downloadedBytes.set(0L);
        for (int i = 0; i < progressMap.size(); i++) {
            downloadedBytes.addAndGet(progressMap.get(i));
        }
    }

    /**
     * 保存下载记录
     */
    public final void saveRecord() {
        // The bean and its tasks are stored together. The bean is then re-parsed from the same
        // JSON, so the copy in memory matches what was saved.
        JSONObject jsonObject = DownloadJson.beanToJsonWithTasks(downloadBean, taskList);
        if (jsonObject != null) {
            DownloadStore.getInstance(context).saveTaskJson(cacheKey, jsonObject);
            downloadBean = DownloadJson.jsonToBean(jsonObject);
        }
    }

    public void addListener(DownloadListener2 l) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(l);
    }

    /**
     * 恢复已经保存过的下载
     */
    public final void restoreRecord() {
        // A non-empty stored JSON marks this run as a resume. Otherwise a default bean is built
        // from the builder values, and taskList stays unset until the split.
        String json = DownloadStore.getInstance(context).loadTaskJson(cacheKey);
        if (json != null && !"".equals(json)) {
            resumed = true;
            downloadBean = DownloadJson.parseBean(json);
            taskList = loadTasks(json);
        } else {
            resumed = false;
            downloadBean = createDefaultBean();
        }
    }

    /**
     * The order matters: the record must be restored before binding because onServiceConnected
     * reads resumed, taskList and downloadBean. It returns this so calls can be chained.
     */
    public DownloadController start(DownloadListener2 l) {
        restoreRecord();
        initCounters();
        addListener(l);
        bindDownloadService();
        return this;
    }

    /**
     * 创建默认下载信息bean
     */
    public final DownloadBean createDefaultBean() {
        // The builder's name is passed as the user agent, and fileName becomes the bean's name.
        return new DownloadBean.Builder()
                .url(url)
                .userAgent(name)
                .name(fileName)
                .path(path)
                .length(length).build();
    }

    /**
     * 拆分任务
     *
     * @param downloadBean 下载信息记录
     * @param threadCount  开启新线程的数量
     */
    public final List<RangeDownloadTask> splitTasks(DownloadBean downloadBean, int threadCount) {
        List<RangeDownloadTask> rangeTaskList = new ArrayList<>();
        List<DownloadTaskBean> downloadTaskBeanList = new ArrayList<>();
        RangeDownloadTask rangeTask;
        DownloadTaskBean downloadTaskBean;
        DownloadTaskBean.Builder pieceBuilder;
        // threadCount must be at least 1 because it divides the length. With a length of 1000 and
        // 3 threads, pieceWeight is 333 and the ranges are 0-332, 333-665 and 666-1000, so the
        // last range also takes the remainder from the integer division.
        long pieceWeight = downloadBean.getLength() / threadCount;
        long startPos;
        long endPos;
        for (int i = 0; i < threadCount; i++) {
            // pieceWeight is a long, so i * pieceWeight is worked out in long arithmetic even
            // though i is an int.
            startPos = i * pieceWeight;
            endPos = (i + 1) * pieceWeight - 1;
            if (i == (threadCount - 1)) {
                endPos = downloadBean.getLength();
            }
            pieceBuilder = new DownloadTaskBean.Builder()
                    .url(downloadBean.getLocation())
                    .name(downloadBean.getName())
                    .path(downloadBean.getPath())
                    .userAgent(downloadBean.getUserAgent())
                    .start(startPos).end(endPos);
            downloadTaskBean = pieceBuilder.build();
            downloadTaskBeanList.add(downloadTaskBean);
            rangeTask = new RangeDownloadTask(downloadTaskBean);
            rangeTask.setListener(new SegmentListener(i));
            rangeTaskList.add(rangeTask);
        }
        // The task beans are attached to the download bean so that saveRecord can store the ranges
        // for a later resume.
        downloadBean.setDownloadTaskBeanList(downloadTaskBeanList);
        return rangeTaskList;
    }

    public final void startTask(DownloadService service, DownloadBean downloadBean) {
        // This is the whole-file fallback used when info fetching returns an error below 400 or a
        // segment got a bad response, and its results go to FileListener.
        FileDownloadTask task = new FileDownloadTask(downloadBean);
        task.setListener(new FileListener());
        service.start(task);
    }

    public DownloadBean getDownloadBean() {
        return downloadBean;
    }

    public List<RangeDownloadTask> getTaskList() {
        return taskList;
    }

    /**
     * setUrl and setFileName throw NullPointerException on null or empty input, and resumable
     * defaults to true.
     */
    public static class DownloadControllerBuilder {

        public String url;
        public String path;
        public String name;
        public String fileName;
        public Context context;
        public long length;
        public boolean resumable = true;

        public DownloadControllerBuilder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadControllerBuilder setLength(long length) {
            this.length = length;
            return this;
        }

        public DownloadController build(Context context) {
            // Only the application context is kept, so the controller does not hold on to the
            // context passed in.
            this.context = context.getApplicationContext();
            return new DownloadController(this);
        }

        public DownloadControllerBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadControllerBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadControllerBuilder setFileName(String fileName) {
            if (fileName == null || "".equals(fileName)) {
                throw new NullPointerException("file name is null ?");
            }
            this.fileName = fileName;
            return this;
        }

        public DownloadControllerBuilder setUrl(String url) {
            if (url == null || "".equals(url)) {
                throw new NullPointerException("U want to download, but url is null ?");
            }
            this.url = url;
            return this;
        }

    }

    /**
     * 开启多线程下载文件，每个分段的监听，对于每个分段任务的状态进行统计
     * 统计分段任务的进度
     * 记录是否所有片段接受完成
     * 记录已下载字节数
     */
    public class SegmentListener implements RangeDownloadTask.Listener {

        /**
         * 针对该片段的信息
         */
        public DownloadTaskBean task;
        /**
         * 当前片段的下标
         */
        public int index;

        /**
         * index is this segment's key in progressMap and its position in taskList.
         */
        public SegmentListener(int i) {
            this.index = i;
        }

        @Override
        public void onStart(DownloadTaskBean task) {
            this.task = task;
        }

        @Override
        public void onBadResponse() {
            // A bad response counts as a finished segment. When the count reaches threadCount,
            // whichever callback is last starts the whole-file fallback, either here or in
            // onSuccess through the badResponse check.
            badResponse.set(true);
            finishedCount.getAndIncrement();// 计数加一
            if (finishedCount.get() == threadCount) {
                startTask(service, downloadBean);
            }
        }

        /**
         * 记录该片段的进度，并按间隔回调总进度
         */
        @Override
        public void onProgress(int responseCode, long now) {
            // The loop only writes this segment's byte count, now, under its own index.
            for (int i = 0; i < threadCount; i++) {
                if (i == index) {
                    progressMap.put(index, now);
                }
            }
            // Listeners are told about progress at most once per PROGRESS_INTERVAL_MS, and only
            // the segment whose callback passes the time check adds up the totals and reports
            // them.
            if (System.currentTimeMillis() - lastProgressTime.get() > PROGRESS_INTERVAL_MS) {
                lastProgressTime.set(System.currentTimeMillis());
                try {
                    // The lock makes sure only one segment at a time adds up the totals and
                    // notifies listeners.
                    lock.lock();
                    sumProgress();
                    if(listeners != null && listeners.size() > 0) {
                        for (DownloadListener2 l : listeners) {// 更新进度
                            l.onProgress(downloadedBytes.get(), downloadBean.getLength());
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    lock.unlock();
                }
            }
        }

        /**
         * 下载错误
         */
        @Override
        public void onFailure(long responseCode, Throwable throwable) {
            // Every terminal callback increments the same counter, so only the segment that brings
            // it to threadCount acts. It saves the record for a later resume and reports only its
            // own throwable.
            finishedCount.getAndIncrement();
            if (finishedCount.get() == threadCount) {
                try {
                    lock.lock(); // 加锁
                    saveRecord();
                    sumProgress();
                    if(listeners != null && listeners.size() > 0) {
                        for (DownloadListener2 l : listeners) {
                            l.onError(throwable);
                        }
                    }
                    stopDownload();
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    lock.unlock(); // 释放锁
                }
            }
        }

        /**
         * 下载完成
         */
        @Override
        public void onSuccess(File file) {
            finishedCount.getAndIncrement();
            if (finishedCount.get() == threadCount) {
                // If any segment had a bad response, the ranged result is thrown away and the
                // whole file is downloaded again in one stream.
                if (badResponse.get()) {
                    startTask(service, downloadBean);
                    return;
                }
                try {
                    lock.lock();// 加锁
                    // The saved record is removed on success, so the next start with the same url
                    // begins a fresh download.
                    DownloadStore.getInstance(context).removePreferenceKey(cacheKey);
                    if(listeners != null && listeners.size() > 0) {
                        for (DownloadListener2 l : listeners) {
                            l.onComplete(file);
                        }
                    }
                    stopDownload();
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    lock.unlock();// 释放锁
                }
            }
        }

        @Override
        public void onStop(long current) {
            // Once all segments have stopped, the record is saved and the summed total is
            // reported. If stopDownload has already run, bound is false and the stopDownload call
            // below does nothing.
            finishedCount.getAndIncrement();
            if (finishedCount.get() == threadCount) {
                try {
                    lock.lock();// 加锁
                    saveRecord();
                    sumProgress();
                    if(listeners != null && listeners.size() > 0) {
                        for (DownloadListener2 l : listeners) {
                            l.onStop(downloadedBytes.get());
                        }
                    }
                    stopDownload();
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    lock.unlock();// 释放锁
                }
            }
        }
    }

    /**
     * FileListener handles callbacks from the single-stream FileDownloadTask. Its onStart,
     * onProgress and onStop are empty, so listeners get no progress or stop callbacks on this
     * path.
     */
    public class FileListener implements FileDownloadTask.Listener {

        public FileListener() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float persent, long total) {
        }

        @Override
        public void onFailure(long responseCode, Throwable throwable) {
            // The error goes to every listener, but the saved record is kept, so a later start can
            // still resume from the ranges.
            if(listeners != null && listeners.size() > 0) {
                for (DownloadListener2 l : listeners) {
                    l.onError(throwable);
                }
            }
            stopDownload();
        }

        @Override
        public void onSuccess(File file) {
            // As in the segmented success path, the saved record is removed before listeners are
            // notified.
            DownloadStore.getInstance(context).removePreferenceKey(cacheKey);
            if(listeners != null && listeners.size() > 0) {
                for (DownloadListener2 l : listeners) {
                    l.onComplete(file);
                }
            }
            stopDownload();
        }

        @Override
        public void onFinish() {
            // The task reports no failure for a non-200 answer but ends every run here: still
            // bound means it neither succeeded, failed nor was stopped.
            if (bound) {
                onFailure(0, new ConnectException());
            }
        }

        @Override
        public void onStop() {
        }
    }

    // ***下载进度保存（包括断点续传）****
    /**
     * 下载文件的缓存key
     */
    public String cacheKey;
    /**
     * 线程回调参数统计，保存下载进度
     */
    public ConcurrentHashMap<Integer, Long> progressMap;
    /**
     * 下载字节数统计
     */
    public AtomicLong downloadedBytes;
    /**
     * 更新进度时间记录
     */
    public AtomicLong lastProgressTime;
    /**
     * 多线程下载，完成任务的线程数
     */
    public AtomicInteger finishedCount;
    /**
     * 是否有片段收到错误响应
     */
    private AtomicBoolean badResponse;

}
