/*
 * Handles the dci namespace: it accepts directives that download a newer local election config
 * file or that switch the local election mode and its wakeup wait intervals, and it reports
 * results back as events. A model update checks the version, downloads to a temporary file beside
 * the current config, verifies its MD5 and lets Dci read it. Only after all of that does it
 * replace the current file, bump the header version and send a success event. Mode changes go
 * through the Dci singleton and the static intervals in DciMessageHandler, and clientContext
 * reports the current on/off state and config version.
 */
package com.baidu.duer.dcs.devicemodule.dci;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.dci.Dci;
import com.baidu.duer.dcs.dci.DciMessageHandler;
import com.baidu.duer.dcs.dci.DciSPUtil;
import com.baidu.duer.dcs.dci.bean.DciMessageHeader;
import com.baidu.duer.dcs.dci.configfile.ConfigFileDownloadTask;
import com.baidu.duer.dcs.devicemodule.dci.message.DciStatePayload;
import com.baidu.duer.dcs.devicemodule.dci.message.LocalElectionModeChangedPayload;
import com.baidu.duer.dcs.devicemodule.dci.message.SetLocalElectionModePayload;
import com.baidu.duer.dcs.devicemodule.dci.message.SetLocalElectionModelPayload;
import com.baidu.duer.dcs.devicemodule.dci.message.SetLocalElectionModelSucceededPayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.MD5Util;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.File;
import java.util.HashMap;

public class DciDeviceModule extends BaseDeviceModule {
    /**
     * filePath is the app's files directory and fileName begins with a slash, so filePath +
     * fileName is the config file's full path, the same value getFilePathName returns.
     */
    private String filePath;
    private String fileName;
    /**
     * Created lazily on the first accepted update and reused for later ones, always writing to the
     * same temporary file name.
     */
    private ConfigFileDownloadTask downloadTask;
    private Context mContext;

    public DciDeviceModule(IMessageSender messageSender) {
        super(DciApiConstants.NAMESPACE, messageSender);
        mContext = SystemServiceManager.getAppContext();
        initFilePath();
    }

    private void handleSetLocalElectionModel(final SetLocalElectionModelPayload payload) {
        // Updates are ignored entirely while dci is off, and no event is sent.
        if (!Dci.getInstance().isDciOn()) {
            LogUtil.ic("dci", "dci switch status is off, won't download config file.");
            return;
        }

        int configVer = payload.compareModelVersion;
        short DciVer = DciMessageHeader.CONF_VERSION;
        // Versions of 0x10000 (65536) and above are rejected, as are versions not newer than the
        // current header version. With a current version of 3, a payload version of 5 proceeds,
        // while 3 or 2 is ignored.
        if (configVer >= 0x10000) {
            LogUtil.ic("dci", "model version higher 65536");
            return;
        }

        if (configVer <= DciVer) {
            LogUtil.ic("dci", "current config version higher");
            return;
        }

        if (downloadTask == null) {
            downloadTask = new ConfigFileDownloadTask(filePath, fileName + ".new");
        }
        // Downloads to fileName plus ".new", so the current config stays in place until the new
        // one has passed every check.
        downloadTask.download(payload.compareModelUrl, new ConfigFileDownloadTask.IConfigDownloadCallback() {
            @Override
            public void onComplete(File downloadFile) {
                String md5 = MD5Util.toMd5(downloadFile);
                // The downloaded file is accepted only when its MD5 is non-empty and equals the
                // one sent in the directive.
                if (!TextUtils.isEmpty(md5) && md5.equals(payload.compareModelMd5)) {//check md5
                    LogUtil.ic("dci", "download cnfig file md5 match, file path: " +
                            downloadFile.getPath());
                    //read config and update model version
                    int readResult = Dci.getInstance().readConfigFile(downloadFile.getPath());
                    LogUtil.ic("dci", "dci config download, read config result: " + readResult);
                    // A result of 0 is taken as a successful read; any other value discards the
                    // download.
                    if (readResult == 0) {
                        File modelFile = new File(filePath + fileName);
                        // The old file is deleted before the rename so that the downloaded file
                        // can take its name.
                        if (modelFile.exists()) {
                            modelFile.delete();
                        }
                        downloadFile.renameTo(modelFile);
                        //建议：原子操作，同步写
                        DciMessageHeader.updateVersionAndHeader(payload.compareModelVersion);
                        //sendEvent
                        sendSetLocalElectionModelSucceeded(payload.token);
                        // Returns here so the cleanup below does not delete the renamed file.
                        return;
                    } else {
                        LogUtil.ic("dci", "dci native read failed");
                    }
                } else {
                    LogUtil.ic("dci", "download config file md5 not match");
                }
                // Reached on an MD5 mismatch or a failed read: the temporary file is removed and
                // no event is sent.
                downloadFile.delete();
            }
        });
    }

    private void initFilePath() {
        filePath = mContext.getFilesDir().getPath();
        fileName = "/dci_config_file.lst";
    }

    private void sendLocalElectionModeChanged(boolean localElectionMode) {
        MessageIdHeader messageIdHeader = new MessageIdHeader(DciApiConstants.NAMESPACE,
                DciApiConstants.Events.LOCAL_ELECTION_MODE_CHANGED);
        LocalElectionModeChangedPayload payload = new LocalElectionModeChangedPayload();
        payload.localElectionMode = localElectionMode;
        // The event reports the interval values in effect after any change, read from the static
        // fields of DciMessageHandler.
        payload.waitBeforeLocalWakeupInMs = DciMessageHandler.INTERVAL_BEFORE;
        payload.waitAfterLocalWakeupInMs = DciMessageHandler.INTERVAL_AFTER;
        Event event = new Event(messageIdHeader, payload);
        messageSender.sendEvent(event, null);
    }

    private void sendSetLocalElectionModelSucceeded(String token) {
        MessageIdHeader messageIdHeader = new MessageIdHeader(DciApiConstants.NAMESPACE,
                DciApiConstants.Events.SET_LOCAL_ELECTION_MODEL_SUCCEEDED);
        SetLocalElectionModelSucceededPayload payload = new SetLocalElectionModelSucceededPayload();
        payload.token = token;
        Event event = new Event(messageIdHeader, payload);
        messageSender.sendEvent(event, null);
    }

    @Override
    public ClientContext clientContext() {
        Header header = new Header(DciApiConstants.NAMESPACE, DciApiConstants.Events.DCI_STATE);
        boolean dciOn = Dci.getInstance().isDciOn();
        int configVersion = Dci.getInstance().getConfigVersion();
        DciStatePayload payload = new DciStatePayload(dciOn, configVersion);
        ClientContext clientContext = new ClientContext(header, payload);
        return clientContext;
    }

    @Override
    public void handleDirective(Directive info) throws HandleDirectiveException {
        String name = info.getName();
        if (DciApiConstants.Directives.SET_LOCAL_ELECTION_MODEL.equals(name)) {
            handleSetLocalElectionModel((SetLocalElectionModelPayload) info.getPayload());
        } else if (DciApiConstants.Directives.SET_LOCAL_ELECTION_MODE.equals(name)) {
            handleSetLocalElectionMode((SetLocalElectionModePayload) info.getPayload());
        } else {
            throw new HandleDirectiveException(
                    HandleDirectiveException.ExceptionType.
                            UNSUPPORTED_OPERATION, "DciDeviceModule cannot handle this directive");
        }
    }

    public void handleSetLocalElectionMode(SetLocalElectionModePayload payload) {
        boolean broadcastEvent = false;
        // dciStatus starts as the current state, so an event caused only by an interval change
        // still reports the correct on/off state.
        boolean dciStatus = Dci.getInstance().isDciOn();
        // Dci is switched only when the requested mode differs from the current state. The event
        // is flagged only if the state has actually changed after the switch call.
        if (payload.localElectionMode && !Dci.getInstance().isDciOn()) {
            LogUtil.ic("dci", "Dci will switch on through dcs");
            Dci.getInstance().switchOnDci();
            dciStatus = Dci.getInstance().isDciOn();
            if (dciStatus) {
                LogUtil.ic("dci", "Dci switched on");
                broadcastEvent = true;
            }
        } else if (!payload.localElectionMode && Dci.getInstance().isDciOn()) {
            LogUtil.ic("dci", "Dci will switch off through dcs");
            Dci.getInstance().switchOffDci();
            dciStatus = Dci.getInstance().isDciOn();
            if (!dciStatus) {
                LogUtil.ic("dci", "Dci switched off");
                broadcastEvent = true;
            }
        }

        // -1 leaves an interval untouched. Any other value from 0 to 1000 ms inclusive that
        // differs from the current one is applied, persisted and flagged for the event, and values
        // outside that range are ignored. For example, with the before interval at 100, a payload
        // value of 300 updates it, 100 changes nothing and 1500 is dropped.
        long before = payload.waitBeforeLocalWakeupInMs;
        if (before != -1 && before != DciMessageHandler.INTERVAL_BEFORE) {
            if (before >= 0 && before <= 1000) {
                DciMessageHandler.INTERVAL_BEFORE = before;
                DciSPUtil.setWakeupWaitBeforeTime(mContext, before);
                broadcastEvent = true;
            }
        }
        long after = payload.waitAfterLocalWakeupInMs;
        if (after != -1 && after != DciMessageHandler.INTERVAL_AFTER) {
            if (after >= 0 && after <= 1000) {
                DciMessageHandler.INTERVAL_AFTER = after;
                DciSPUtil.setWakeupWaitAfterTime(mContext, after);
                broadcastEvent = true;
            }
        }
        // At most one event is sent, covering the mode and both intervals together.
        if (broadcastEvent) {
            sendLocalElectionModeChanged(dciStatus);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> payloadHashMap = new HashMap<>();
        // Keys join the namespace and the directive name with no separator, and they cover the
        // same two names that handleDirective dispatches.
        payloadHashMap.put(getNameSpace() + DciApiConstants.Directives.SET_LOCAL_ELECTION_MODEL,
                SetLocalElectionModelPayload.class);
        payloadHashMap.put(getNameSpace() + DciApiConstants.Directives.SET_LOCAL_ELECTION_MODE,
                SetLocalElectionModePayload.class);
        return payloadHashMap;
    }

    public String getFilePathName() {
        return filePath + fileName;
    }
}
