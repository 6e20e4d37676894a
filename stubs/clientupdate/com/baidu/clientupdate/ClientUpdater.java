/* Stand-in for the client-update SDK (com.baidu.clientupdate): no update server here; a check answers "no new version" unless a result was set with setCheckResult. */
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ClientUpdater {
    private static ClientUpdater sInstance;
    private static ClientUpdateInfo sCheckInfo;
    private static RuleInfo sCheckRule;

    private final Context mContext;
    private final Map<String, String> mParams = new HashMap<>();
    private String mFileProvider;
    private ClientUpdateInfo mLastDownload;

    private ClientUpdater(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) sInstance = new ClientUpdater(context);
        return sInstance;
    }

    /** What the next checks answer (the stand-in's update server); null info means no new version. */
    public static synchronized void setCheckResult(ClientUpdateInfo info, RuleInfo rule) {
        sCheckInfo = info;
        sCheckRule = rule;
    }

    public void setOsName(String osName) {
        mParams.put("osname", osName);
    }

    public void setTypeId(String typeId) {
        mParams.put("typeid", typeId);
    }

    public void setFrom(String from) {
        mParams.put("from", from);
    }

    public void addParamValue(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(mParams);
    }

    public void setFileProvider(String authority) {
        mFileProvider = authority;
    }

    public void checkUpdate(IClientUpdaterCallback callback) {
        if (callback == null) return;
        ClientUpdateInfo info;
        RuleInfo rule;
        synchronized (ClientUpdater.class) {
            info = sCheckInfo;
            rule = sCheckRule;
        }
        if (info == null) {
            info = new ClientUpdateInfo();
            info.mStatus = "0";
        }
        callback.onCompleted(info, rule);
    }

    public void startDownload(ClientUpdateInfo info, String savePath, boolean autoInstall) {
        mLastDownload = info;
    }

    public void launchSystemInstalller(String fileName, Download download) {
        if (fileName == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }
}
