package com.baidu.duer.dcs.ces.manager;

import android.content.Context;

import com.baidu.duer.dcs.ces.ICESContext;
import com.baidu.duer.dcs.ces.bean.BaseSendBean;
import com.baidu.duer.dcs.ces.bean.eventbean.EventInDbBean;
import com.baidu.duer.dcs.ces.bean.eventbean.SendEventBean;
import com.baidu.duer.dcs.ces.bean.eventbean.SendEventBeanData;
import com.baidu.duer.dcs.ces.config.CESConfig;
import com.baidu.duer.dcs.ces.db.DBHelper;
import com.baidu.duer.dcs.ces.upload.DataUploader;
import com.baidu.duer.dcs.ces.upload.UploadCallback;
import com.baidu.duer.dcs.util.util.FastJsonTools;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The statistics engine (CES): events are stored in the local database and uploaded in batches
 * (at once for the ids marked real-time, else once enough have gathered); a flow collects timed
 * points and content between its begin and end and is stored as one event when it ends.
 */
public class CesManager {
    private static final String TAG = "CesManager";
    private static final int FLOW_EVENT_TYPE_OFFSET = 100000;
    private static final CesManager INSTANCE = new CesManager();

    private final Map<Integer, Flow> flows = new ConcurrentHashMap<>();
    private final Set<String> realTimeIds = Collections.synchronizedSet(new HashSet<String>());
    private final AtomicInteger handles = new AtomicInteger();
    private final AtomicInteger pendingCount = new AtomicInteger();
    private volatile ICESContext cesContext;
    private volatile DBHelper dbHelper;
    private volatile ExecutorService executor;
    private final DataUploader dataUploader = new DataUploader();
    private volatile boolean uploading;

    public static CesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ICESContext cesContext) {
        this.cesContext = cesContext;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        Context context = SystemServiceManager.getAppContext();
        if (dbHelper == null && context != null) {
            dbHelper = new DBHelper(context);
        }
    }

    public int beginFlow(String flowName) {
        int handle = handles.incrementAndGet();
        flows.put(handle, new Flow(flowName, System.currentTimeMillis()));
        return handle;
    }

    public void addInFlowOnEventList(int uid, String dcsReqId, String key, long time) {
        Flow flow = flows.get(uid);
        if (flow != null) {
            synchronized (flow) {
                JSONObject point = new JSONObject();
                try {
                    point.put("id", dcsReqId == null ? "" : dcsReqId);
                    point.put("key", key);
                    point.put("time", time);
                } catch (JSONException e) {
                    return;
                }
                flow.events.put(point);
                if (dcsReqId != null) {
                    flow.requestIds.add(dcsReqId);
                }
            }
        }
    }

    public void addInFlowOnContent(int uid, String jsonContent) {
        Flow flow = flows.get(uid);
        if (flow != null) {
            flow.content = jsonContent;
        }
    }

    public void endFlow(int uid) {
        finishFlow(uid, false);
    }

    public void endFlowNewWithDuration(int uid) {
        finishFlow(uid, true);
    }

    public void deleteFlow(int uid) {
        flows.remove(uid);
    }

    private void finishFlow(int uid, boolean withDuration) {
        Flow flow = flows.remove(uid);
        if (flow == null) {
            return;
        }
        long end = System.currentTimeMillis();
        JSONObject content = new JSONObject();
        boolean realTime = false;
        try {
            content.put("flow", flow.name);
            content.put("start_time", flow.startTime);
            content.put("end_time", end);
            if (withDuration) {
                content.put("duration", Math.max(0.01, (end - flow.startTime) / 1000.0));
            }
            content.put("event_list", flow.events);
            if (flow.content != null) {
                content.put("content", new JSONObject(flow.content));
            }
        } catch (JSONException e) {
            LogUtil.wc(TAG, "flow content", e);
        }
        synchronized (flow) {
            for (String id : flow.requestIds) {
                realTime |= realTimeIds.remove(id);
            }
        }
        store(parseType(flow.name) + FLOW_EVENT_TYPE_OFFSET, content, realTime);
    }

    public void onEventOnContent(String eventId, String content) {
        JSONObject json;
        try {
            json = content == null || content.isEmpty() ? new JSONObject() : new JSONObject(content);
        } catch (JSONException e) {
            json = new JSONObject();
            try {
                json.put("raw", content);
            } catch (JSONException ignored) {
                // a string value cannot fail
            }
        }
        store(parseType(eventId), json, realTimeIds.contains(eventId));
    }

    /** The stored form of an event with the given content (type from the id, place and time now). */
    public SendEventBeanData buildEventResult(String eventId, String content) {
        JSONObject json;
        try {
            json = content == null || content.isEmpty() ? new JSONObject() : new JSONObject(content);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return buildData(parseType(eventId), json);
    }

    private SendEventBeanData buildData(int type, JSONObject content) {
        SendEventBeanData data = new SendEventBeanData();
        ICESContext context = cesContext;
        data.type = type;
        data.timestamp = System.currentTimeMillis();
        data.content = com.alibaba.fastjson.JSON.parseObject(content.toString());
        if (context != null) {
            data.city = context.city();
            data.la = context.la();
            data.lo = context.lo();
        }
        Context appContext = SystemServiceManager.getAppContext();
        data.netType = appContext == null ? "" : String.valueOf(NetWorkUtil.getNetWorkType(appContext));
        return data;
    }

    private void store(final int type, final JSONObject content, final boolean realTime) {
        final ExecutorService exec = executor;
        if (exec == null) {
            return;
        }
        exec.execute(new Runnable() {
            @Override
            public void run() {
                DBHelper db = dbHelper;
                if (db == null) {
                    return;
                }
                db.insertEvent(buildData(type, content));
                if (realTime || pendingCount.incrementAndGet() >= CESConfig.EVENT_COUNT) {
                    upload();
                }
            }
        });
    }

    /** Marks a request id whose statistics go up at once. */
    public void addRealTimeId(String dcsReqId) {
        realTimeIds.add(dcsReqId);
    }

    public void startUpload() {
        ExecutorService exec = executor;
        if (exec != null) {
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
        }
    }

    private void upload() {
        final DBHelper db = dbHelper;
        ICESContext context = cesContext;
        if (db == null || context == null || uploading) {
            return;
        }
        ArrayList<EventInDbBean> stored = db.getEventBeanInDbList();
        if (stored.isEmpty()) {
            return;
        }
        final SendEventBean bean = new SendEventBean();
        bean.from = context.from();
        bean.deviceSn = context.deviceSn();
        bean.clientId = context.clientId();
        bean.romType = context.romType();
        bean.romName = context.romName();
        bean.romVersion = context.romVersion();
        bean.sdkVersion = context.sdkVersion();
        bean.dmaProductId = context.getProductId();
        bean.dmaFirmwareVersion = context.getFirmwareVersion();
        bean.locationSystem = context.locationSystem();
        bean.debug = context.isCesDebug() ? 1 : 0;
        bean.data = new ArrayList<>();
        bean.ids = new ArrayList<>();
        for (EventInDbBean item : stored) {
            SendEventBeanData data = FastJsonTools.deserialize(item.data, SendEventBeanData.class);
            if (data != null) {
                bean.data.add(data);
            }
            bean.ids.add(item.id);
        }
        uploading = true;
        pendingCount.set(0);
        Map<String, String> headers = context.headers() == null ? new HashMap<String, String>()
                : new HashMap<>(context.headers());
        dataUploader.uploadDataUseHost(context.url(), context.ip(), context.host(), headers, bean,
                new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        uploading = false;
                        db.deleteEventByIdList(bean.ids);
                    }

                    @Override
                    public void onFailure(BaseSendBean sendDatas) {
                        uploading = false;
                        LogUtil.wc(TAG, "upload failed, " + bean.ids.size() + " events kept");
                    }
                });
    }

    private static int parseType(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public synchronized void release() {
        flows.clear();
        realTimeIds.clear();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        cesContext = null;
    }

    private static final class Flow {
        final String name;
        final long startTime;
        final JSONArray events = new JSONArray();
        final List<String> requestIds = new ArrayList<>();
        volatile String content;

        Flow(String name, long startTime) {
            this.name = name;
            this.startTime = startTime;
        }
    }
}
