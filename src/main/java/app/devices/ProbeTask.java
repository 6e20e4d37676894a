/*
 * Runs one local device probe and merges what it finds into the controller's device cache and
 * database. It builds a request from the scan settings, a white list of known top-level dids, and
 * the controller's black and pid lists, then passes it to the SDK controller's deviceProbe. Each
 * device in the reply gets state 1 and a fresh timestamp. Unknown devices are paired and stored;
 * for known ones, changed fields are copied onto the cached object, listeners are told when the
 * state becomes 1, and the device is paired again when the probe flags newconfig. No probe runs
 * while the SDK controller is null.
 */
package app.devices;

import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备探测
 *
 */
public final class ProbeTask extends TimerTask {

    public final DeviceController controller;
    /**
     * Sent as the scantime value when it is above 1000; otherwise the controller's scan time is
     * used.
     */
    public final int scaninterval;

    public ProbeTask(DeviceController controller, int scaninterval) {
        this.controller = controller;
        this.scaninterval = scaninterval;
    }

    @Override
    public final void run() {

        JSONObject jsonRequest = new JSONObject();
        JSONArray jsonArray;
        JSONArray jsonBlack;
        JSONArray jsonPids;

        try {
            int scantime = DeviceController.getScanTime(controller);
            // For example, 3000 is sent as scantime 3000, while 800 or 1000 falls back to the
            // controller's scan time.
            jsonRequest.put("scantime", scaninterval > 1000 ? scaninterval : scantime);

            int interval = DeviceController.getScanInterval(controller);
            jsonRequest.put("scaninterval", interval);

            //已知设备列表（白名单）
            jsonArray = new JSONArray();

            /*
             * 复制当前设备列表
             */
            HashMap<String, BLDNADevice> tempDevices = new HashMap<String, BLDNADevice>(DeviceController.getDevices(controller).size());

            // The map is copied under its own lock, so the loop below walks a snapshot while other
            // threads may change the cache.
            synchronized (DeviceController.getDevices(controller)) {
                tempDevices.putAll(DeviceController.getDevices(controller));
            }

            Iterator<String> iterator = tempDevices.keySet().iterator();
            while (iterator.hasNext()) {
                BLDNADevice device = tempDevices.get(iterator.next());
                String did = device.getDid();
                //过滤掉子设备
                if (!TextUtils.isEmpty(did) && TextUtils.isEmpty(device.getpDid())) {
                    jsonArray.put(did);
                }
            }

            //黑名单列表
            synchronized (DeviceController.getBlackList(controller)) {
                // The black and pid lists are copied into JSON arrays under their own locks, for
                // the same reason.
                jsonBlack = new JSONArray(DeviceController.getBlackList(controller));
            }

            //pid
            synchronized (DeviceController.getPidList(controller)) {
                jsonPids = new JSONArray(DeviceController.getPidList(controller));
            }


            jsonRequest.put("white", jsonArray);
            jsonRequest.put("black", jsonBlack);
            jsonRequest.put("pids", jsonPids);

            String param = jsonRequest.toString();

            //控制器为空时停止探测
            if (DeviceController.getSdkController(controller) == null) {
                return;
            }

            Logger2.debug("Controller probe param: " + param);
            String result = DeviceController.getSdkController(controller).deviceProbe(param);

            Logger2.debug("Controller probe result: " + result);

            // The reply must be JSON text; a JSONException ends this run, and devices earlier in
            // the list stay merged.
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");

            if (status == 0) {
                JSONArray devices = response.optJSONArray("list");
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    JSONObject data = devices.optJSONObject(i);
                    BLDNADevice device = new BLDNADevice();
                    // Missing string fields become null, and missing numbers or flags become 0 or
                    // false.
                    device.setDid(data.optString("did", null));
                    device.setMac(data.optString("mac", null));
                    device.setPid(data.optString("pid", null));
                    device.setName(data.optString("name", null));
                    device.setType(data.optInt("type"));
                    device.setLock(data.optBoolean("lock"));
                    device.setNewconfig(data.optBoolean("newconfig"));
                    device.setPassword(data.optInt("password"));
                    device.setLanaddr(data.optString("lanaddr", null));
                    device.setState(1);
                    device.setFreshStateTime(System.currentTimeMillis());

                    JSONObject jsonExt = data.optJSONObject("extend");
                    if(jsonExt == null) {
                        jsonExt = new JSONObject();
                    }
                    // extend always gets protocol 1, even when the probe sent no extend object.
                    jsonExt.put("protocol", 1);

                    device.setExtend(jsonExt.toString());
                    device.setExtendObject(jsonExt);

                    BLPairResult pairResult;
                    //旧设备
                    BLDNADevice oldDevice = DeviceController.getDevices(controller).get(device.getDid());

                    //新设备，写入内存和存储
                    if (oldDevice == null) {
                        // A new device must pair successfully before it is stored; if pairing
                        // fails, the device is dropped for this run, and a later probe, still not
                        // finding it in the map, tries again.
                        pairResult = controller.pairDevice(device, null);

                        if (pairResult.succeed()) {
                            device.setId(pairResult.getId());
                            device.setKey(pairResult.getKey());

                            boolean addResult = false;
                            if (DeviceController.getDbManager(controller) != null) {
                                addResult = DeviceController.getDbManager(controller).addDevice(device.copy());
                                DeviceController.getDbManager(controller).saveDevice(device.copy(), true);
                            }

                            //添加成功且内存中不存在时才写入
                            if (addResult) {
                                // The cache is written only when addDevice returned true, so
                                // without a db manager a newly paired device never reaches memory;
                                // the null check under the lock keeps any entry another thread
                                // added in the meantime.
                                synchronized (DeviceController.getDevices(controller)) {
                                    if (DeviceController.getDevices(controller).get(device.getDid()) == null) {
                                        DeviceController.getDevices(controller).put(device.getDid(), device);
                                    }
                                }
                            }
                        }
                        //旧设备，更新信息
                    } else {
                        // Only fields that differ are copied onto the cached object, which stays
                        // the same instance kept in the map.
                        if (!TextUtils.equals(device.getName(), oldDevice.getName())) {
                            oldDevice.setName(device.getName());
                        }
                        if (device.getType() != oldDevice.getType()) {
                            oldDevice.setType(device.getType());
                        }
                        if (device.isLock() != oldDevice.isLock()) {
                            oldDevice.setLock(device.isLock());
                        }
                        if (!TextUtils.equals(device.getLanaddr(), oldDevice.getLanaddr())) {
                            oldDevice.setLanaddr(device.getLanaddr());
                        }
                        if (!device.getExtend().equals(oldDevice.getExtend())) {
                            oldDevice.setExtend(device.getExtend());
                        }
                        //探测成功，更新在线时间
                        oldDevice.setFreshStateTime(device.getFreshStateTime());
                        //探测到设备，状态变为可控
                        device.setState(1);
                        // The listener is told about state 1 only on a change, so repeated probes
                        // of a device already at 1 send no notice.
                        if (oldDevice.getState() != 1) {
                            oldDevice.setState(1);

                            if (DeviceController.getStatusListener(controller) != null) {
                                DeviceController.getStatusListener(controller).onStatusChanged(oldDevice.getDid(), 1);
                            }
                        }

                        boolean pairSuccess = true;
                        oldDevice.setNewconfig(device.isNewconfig());
                        // When the probe reports newconfig, the device is paired again and the
                        // cached id and key are replaced; if that pairing fails, the old id and
                        // key stay.
                        if (device.isNewconfig()) {
                            pairResult = controller.pairDevice(device, null);
                            if (pairResult.succeed()) {
                                oldDevice.setId(pairResult.getId());
                                oldDevice.setKey(pairResult.getKey());
                            } else {
                                pairSuccess =false;
                                Logger2.info("pair exit device failed: " + pairResult.getMsg());
                            }
                        }

                        // A failed re-pairing skips the database save, but the field updates above
                        // remain in memory.
                        if(pairSuccess && DeviceController.getDbManager(controller) != null) {
                            DeviceController.getDbManager(controller).saveDevice(oldDevice.copy(), false);
                        }
                    }
                }
            }

        } catch (JSONException exp) {
            Logger2.error(exp);
        }
    }
}
