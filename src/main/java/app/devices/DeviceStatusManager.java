/*
 * Runs device status queries on a fixed pool of ten threads and reports the results through a
 * StatusCallback. queueOnlineChecks submits one online check per device and uses pendingDids so
 * that a did already being checked is not queued again. queryBatchStatus submits one query for a
 * whole list, with no such filter. Both kinds of task map the controller's answer to state 2
 * (online) or 3. They call the listener from a pool thread, and only when the controller reports
 * status 0.
 */
package app.devices;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;

import devicestatus.DeviceStatusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 设备状态刷新管理
 *使用线程池执行查询，监听执行结果回调给上层
 */
public final class DeviceStatusManager {
    public DeviceController controller;
    public StatusCallback listener;

    public ExecutorService executor;
    /**
     * Dids that have an OnlineCheckTask queued or running; access is guarded by synchronizing on
     * the set itself, since both callers and pool threads use it.
     */
    public HashSet<String> pendingDids;

    public DeviceStatusManager(DeviceController controller, StatusCallback listener) {
        this.controller = controller;
        this.listener = listener;

        executor = Executors.newFixedThreadPool(10);
        pendingDids = new HashSet<>();
    }

    /**
     * 向线程池添加单独在线查询任务，已在查询中的设备跳过
     */
    public final void queueOnlineChecks(ArrayList<BLDNADevice> deviceList) {
        for (BLDNADevice device : deviceList) {
            synchronized (pendingDids) {
                // The check and the add happen under one lock, so two callers queueing the same
                // did at once submit only one task.
                if (!pendingDids.contains(device.getDid())) {
                    pendingDids.add(device.getDid());

                    //单独在线查询任务
                    executor.execute(new OnlineCheckTask(device));
                }
            }
        }
    }

    /**
     * 提交一个批量查询状态任务到线程池
     */
    public final void queryBatchStatus(ArrayList<BLDNADevice> deviceList) {
        //批量查询状态任务
        executor.execute(new BatchStatusQuery(deviceList));
    }

    /**
     * 批量查询状态任务
     *
     */
    public final class BatchStatusQuery implements Runnable {

        public ArrayList<BLDNADevice> devices = new ArrayList<BLDNADevice>();
        /**
         * Maps each did to the submitted device; if a did appears twice, the later entry wins.
         * Each did in the reply is looked up here, so the device objects passed in are the ones
         * updated and reported.
         */
        public HashMap<String, BLDNADevice> deviceMap = new HashMap<String, BLDNADevice>();

        public BatchStatusQuery(ArrayList<BLDNADevice> devices) {
            this.devices = devices;

            synchronized (deviceMap) {
                for (BLDNADevice device : this.devices) {
                    deviceMap.put(device.getDid(), device);
                }
            }
        }

        @Override
        public final void run() {

            BLQueryDeviceStatusResult result = controller.queryDeviceStatus(devices);

            if (result.getStatus() == 0) {
                ArrayList<BLDNADevice> tempList = new ArrayList<>();
                List<DeviceStatusItem> statusList = result.getQueryDeviceMap();

                // A null status list still leads to onBatchStatus being called with an empty list.
                if (statusList != null) {
                    for (DeviceStatusItem item : statusList) {
                        //在线为2，否则为3
                        int status = item.getOnlineStatus() > 0 ? 2 : 3;

                        String did = item.getDid();
                        BLDNADevice device = deviceMap.get(did);
                        device.setState(status);
                        tempList.add(device);
                    }
                }

                //状态回调
                listener.onBatchStatus(tempList);
            }
        }
    }

    /**
     * 在线查询任务
     *
     */
    public final class OnlineCheckTask implements Runnable {

        public BLDNADevice device;

        public OnlineCheckTask(BLDNADevice device) {
            this.device = device;
        }

        @Override
        public final void run() {

            BLControllerDNAControlResult result = controller.dnaControl(device.getDid(), null, null, "dev_online", null);
            if (result.getStatus() == 0) {
                JSONObject response = result.getData();

                if (response != null) {
                    // optBoolean gives false when "online" is missing, so such a reply reports
                    // state 3.
                    boolean online = response.optBoolean("online");
                    //在线为2，否则为3
                    int status = online ? 2 : 3;

                    //状态回调给deviceController接口实现，转发给上层
                    listener.onStatusChanged(device.getDid(), status);
                }
            }
            //删除此项
            synchronized (pendingDids) {
                // Removing the did lets a later queueOnlineChecks call check it again; this runs
                // whether or not the controller returned status 0.
                pendingDids.remove(device.getDid());
            }
        }
    }

    /**
     * 状态监控回调接口
     */
    public interface StatusCallback {
        void onStatusChanged(String did, int status);

        void onBatchStatus(ArrayList<BLDNADevice> deviceList);
    }

}
