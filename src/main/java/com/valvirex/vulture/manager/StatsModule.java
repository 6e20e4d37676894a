/*
 * Gathers usage statistics posted on the EventBus and uploads them in batches. Counters are merged
 * by key, discrete events are queued, and statuses keep only the latest value per key. The first
 * item to arrive while no upload is pending schedules a single run of mRunable on the main-looper
 * Handler 10 s later. uploadStats drains all three stores: counters and events go to one endpoint,
 * and statuses go as a separate request whose JSON reuses the body's device fields. Each store is
 * put back when its request fails. Background subscriber threads and the main thread share the
 * stores, so each one is guarded by its own lock, and the pending flag is guarded by the lock on
 * mRunable. Nothing is received until setContainer registers with the EventBus.
 */
package com.valvirex.vulture.manager;

import android.content.Context;
import android.http.HttpConnector;
import android.http.request.Post;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.StatStatus;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.event.StatStatusEvent;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.VersionUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class StatsModule  implements IValvirexModule {
    private IModuleContainer mContainer;
    private Context mContext;
    private Logger LOGGER = LoggerFactoryXY.getLogger("StatsModule");
    /**
     * The delay in milliseconds, 10 000 ms = 10 s, from the first stat after an idle period to the
     * upload that sends it.
     */
    private int UPLOAD_LOG_PERIOD = 10*1000;
    private LoginResponse loginUser = null;
    private String  mDeviceSn = null;
    /**
     * Holds the first event object seen for each key; later events for that key only add their
     * count into it, so the stored instance is changed in place.
     */
    private HashMap<String, StatIncreaseEvent> increaseHashMap = new HashMap<>();
    private List<StatEvent> events = new ArrayList<>();

    private Map<String, String> statuses = new HashMap<>();

    /**
     * True from the moment an upload is posted until mRunable has finished. It is checked and set
     * under the mRunable lock, so at most one upload is pending.
     */
    private AtomicBoolean mTimerStart = new AtomicBoolean(false);
    private Handler  mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
           uploadStats();
           // The flag is cleared only after uploadStats returns, so the next stat to arrive
           // schedules a new run.
           synchronized (mRunable) {
                mTimerStart.set(false);
            }
        }
    };

    public StatsModule(final Context context) {
        mContext = context;
        // A one-time check runs 10 s after construction, on a new thread rather than the main
        // thread. It reports "true" or "false" as the status "notification_enable", which comes
        // back through onStatStatusEvent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        boolean notifyEnable = CommonUtils.isNotificationEnabled(context);
                        LOGGER.info("NotificationEnabled === " + notifyEnable);
                        EventBus.getDefault().post(new StatStatusEvent(new StatStatus("notification_enable", notifyEnable+"")));
                    }
                }).start();
            }
        }, 10 * 1000);
    }

    /**
     * Builds a fixed URI on every call. If parsing fails it returns null, and postStatsJson then
     * skips the request.
     */
    public static URI getStampRecordUri()
    {
        URI url = null;
        try {
             url = new URI("https://stats.example/default");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return  url;
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.STATS_MODULE;
    }

    @Override
    public void setContainer(IModuleContainer container) {
        mContainer = container;
        // The serial number is read once here and reused in every upload body.
        mDeviceSn = CommonUtils.getSerialNumber(mContext);
        EventBus.getDefault().register(this);
        // Sets a static hook on HttpConnector, so stats that the connector reports become
        // StatEvents whose parameter array holds one element and join the same batch.
        HttpConnector.onStat = new HttpConnector.OnStat() {
            @Override
            public void postStateEvent(String key, String param) {
                EventBus.getDefault().post(new StatEvent(key, new String[]{param}));
            }
        };
    }

    @Override
    public void destroy() {
        // Cancels a pending upload. Anything still held in the stores at this point is not sent.
        mHandler.removeCallbacks(mRunable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(ModuleTag tag, Message msg) {

    }

    /**
     * Runs on the main thread and handles only BS_UPDATE_LOGIN_RESPONSE, whose payload is cast to
     * LoginResponse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if(event == null) {
            return;
        }
        if ("BS_UPDATE_LOGIN_RESPONSE".equals(event.getType())) {
            rxOnUpdateLoginResponse((LoginResponse) event.getObject());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStatIncreaseEvent(StatIncreaseEvent event) {
        LOGGER.info("onReceiveStats " + event);
        synchronized (increaseHashMap) {
            // Merge example: key A with count 2 is stored, then A arrives with count 3, so the
            // stored event becomes 5 and the second object is dropped.
            StatIncreaseEvent oldEvent = increaseHashMap.get(event.getKey());
            if (oldEvent == null) {
                increaseHashMap.put(event.getKey(), event);
            } else {
                oldEvent.setCount(oldEvent.getCount() + event.getCount());
            }
        }
        // Checking and setting the flag under one lock stops two background subscribers from both
        // posting mRunable.
        synchronized (mRunable) {
            if (mTimerStart.get() == false) {
                mHandler.postDelayed(mRunable, UPLOAD_LOG_PERIOD);
                mTimerStart.set(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStatEvent(StatEvent event) {
        LOGGER.info("onReceiveStats " + event);
        synchronized (events) {
            events.add(event);
        }
        synchronized (mRunable) {
            if (mTimerStart.get() == false) {
                mHandler.postDelayed(mRunable, UPLOAD_LOG_PERIOD);
                mTimerStart.set(true);
            }
        }
    }

    /**
     * Statuses arrive wrapped, from the notification check above and from web pages.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStatStatusEvent(StatStatusEvent event) {
        onStatStatus(event.getStatStatus());
    }

    /**
     * Also subscribed directly, for StatStatus objects posted without a wrapper. A null status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStatStatus(StatStatus status) {
        LOGGER.info("onReceiveStats " + status);
        if (null == status) {
            return;
        }
        synchronized (statuses) {
            // A later value replaces an earlier one: notification_enable set to "false" and then
            // "true" before an upload sends only "true".
            statuses.put(status.getKey(),status.getValue());
        }
        synchronized (mRunable) {
            if (!mTimerStart.get()) {
                mHandler.postDelayed(mRunable, UPLOAD_LOG_PERIOD);
                mTimerStart.set(true);
            }
        }
    }

    public void rxOnUpdateLoginResponse(LoginResponse loginResponse) {
         // A plain field write. uploadStats copies the field into a local variable first, so its
         // null checks and reads all use the same reference.
         this.loginUser = loginResponse;
    }

    /**
     * Runs on the main looper through mRunable. It builds one body, drains the counters and events
     * into it and posts them, then drains the statuses and posts them separately.
     */
    private void uploadStats() {
        LoginResponse localLoginUser = loginUser;
        final StatBody body = new StatBody();
        body.index = "android_statis";
        body.timestamp = System.currentTimeMillis();
        body.msg_type = "statis";
        body.device_type = "android";
        body.model = Build.MODEL;
        body.osVersion = Build.VERSION.RELEASE;
        body.softVersion = CallApplication.getVersionName();
        body.hardVersion = VersionUtil.getHardwareVersion();
        body.deviceSn = mDeviceSn;
        // The product tag is chosen by the CommonDef flag; user fields below stay null when there
        // is no login or no profile.
        body.product_type = CommonDef.isXiaoyuHome() ? "valvirex" : "evnonex";
        if(localLoginUser!=null&&localLoginUser.getUserProfile()!=null) {
            body.userProfileID = "" + localLoginUser.getUserProfile().getId();
            body.deviceDisplayName = localLoginUser.getUserProfile().getDisplayName();
            body.cellPhone = localLoginUser.getUserProfile().getCellPhone();
        }
        synchronized (increaseHashMap) {
             // Copying and then clearing under the lock means stats arriving during the upload
             // start a fresh batch instead of being lost or sent twice.
             if (increaseHashMap.size() > 0) {
                  body.increases.addAll(increaseHashMap.values());
                  increaseHashMap.clear();
             }
        }
        synchronized (events) {
            if (events.size() > 0) {
                body.events.addAll(events);
                events.clear();
            }
        }
        // The first request goes out only when there are counters or events; if only statuses are
        // waiting, the method skips straight to the status request.
        if ((body.increases.size() != 0 || body.events.size() != 0)) {
                final String json = JsonUtil.toJson(body);
                if (json != null) {
                    LOGGER.info("upload json count = " + json);
                    postStatsJson(json, new HttpConnector.Callback() {
                    @Override
                    public void onDone(HttpResponse response) {
                        LOGGER.info("upload stats done " + response.getCode());
                         //success
                    }

                    @Override
                    public void onException(Exception exception) {
                        LOGGER.info("upload stats failed ");
                        // Failed counters are merged back by key. If the failed batch had A=5 and
                        // A=2 arrived in the meantime, A becomes 7. When the key is absent, the
                        // same instance goes back into the map.
                        for(StatIncreaseEvent increaseEvent : body.increases) {
                            synchronized (increaseHashMap) {
                                StatIncreaseEvent oldEvent = increaseHashMap.get(increaseEvent.getKey());
                                if (oldEvent == null) {
                                    increaseHashMap.put(increaseEvent.getKey(), increaseEvent);
                                } else {
                                    oldEvent.setCount(oldEvent.getCount() + increaseEvent.getCount());
                                }
                            }
                        }
                        //retry
                        for(StatEvent statEvent : body.events) {
                            synchronized (events) {
                               // Failed events are appended after any that arrived during the
                               // upload, so they end up behind the newer ones.
                               events.add(statEvent);
                            }
                        }
                    }
                });
            }
          }
        //add statuses [key:value]  put keys body;
        final Map<String, String> tempStatus = new HashMap<>();
        synchronized (statuses) {
                if (statuses.size() > 0) {
                    tempStatus.putAll(statuses);
                    statuses.clear();
                }
        }
        if (tempStatus.size()!= 0) {
               // The body is serialized again and its two lists are removed. Each status is then
               // added as a top-level key, so {notification_enable:"true"} adds
               // "notification_enable":"true" next to the device fields. A status key equal to a
               // body field name overwrites that field.
               String json= JsonUtil.toJson(body);
               String newStatusJson=null;
               try {
                   JSONObject jsonObject = new JSONObject(json);
                   jsonObject.remove("events");
                   jsonObject.remove("increases");
                   for (String key : tempStatus.keySet()) {
                        jsonObject.put(key,tempStatus.get(key));
                   }
                   newStatusJson=jsonObject.toString();
               } catch (Exception e) {
                  // When parsing or building fails, newStatusJson stays null and the method
                  // returns just below. The drained statuses have already been cleared and are not
                  // put back.
                  LOGGER.warning("uploadStats:" + e);
               }
              LOGGER.info(" postNewStatusJson upload json count = " + newStatusJson);
              if(TextUtils.isEmpty(newStatusJson)){
                  return;
              }
              postNewStatusJson(newStatusJson, new HttpConnector.Callback() {
                @Override
                public void onDone(HttpResponse response) {
                    LOGGER.info("postNewStatusJson upload stats done " + response.getCode());
                  //success
                }

                @Override
                public void onException(Exception exception) {
                    // First copying newer statuses into tempStatus and then copying it back
                    // restores the failed keys while letting newer values win. If the failed batch
                    // had x="1" and x="2" arrived in the meantime, x stays "2".
                    LOGGER.info("postNewStatusJson upload stats failed ");
                //retry
                    synchronized (statuses) {
                        tempStatus.putAll(statuses);
                        statuses.putAll(tempStatus);
                    }
                   }
                });
            }
        }

    /**
     * When the URI is null no request is made and the callback is never called, so the drained
     * data is not put back.
     */
    public void postStatsJson(String body, HttpConnector.Callback callback) {
        URI url = getStampRecordUri();
        if (url!=null) {
            LOGGER.info("upload stats "+body);
            Post request = new Post(url);
            request.setData(body);
            HttpConnector.postExecute(request, callback);
        }
    }

    public void postNewStatusJson(String body, HttpConnector.Callback callback) {
        // Sends statuses to the URI from Uris.getStatusInfourl, with the same silent skip on null
        // as postStatsJson.
        URI url = Uris.getStatusInfourl();
        if (url!=null) {
            LOGGER.info("upload stats "+body);
            Post request = new Post(url);
            request.setData(body);
            HttpConnector.postExecute(request, callback);
        }
    }


    /**
     * A non-static inner class, so every instance carries a reference to its StatsModule.
     * uploadStats sets index and msg_type again, and its lists receive the same StatIncreaseEvent
     * and StatEvent instances taken from the stores, which is why a failed upload can return them
     * unchanged.
     */
    public class StatBody {
        public String index  = "android_statis";
        public String msg_type = "statis";
        public String device_type = null;
        public String deviceId = null;
        public String deviceToken = null;
        public String deviceSn = null;
        public String deviceDisplayName = null;
        public String model = null;
        public String userProfileID = null;
        public String osVersion = null;
        public String softVersion = null;
        public String hardVersion = null;
        public String nemoNumber = null;
        public String product_type=null;
        public String cellPhone;
        public long timestamp;
        public List<StatIncreaseEvent> increases = new ArrayList<>();
        public List<StatEvent> events = new ArrayList<>();
    }
}
