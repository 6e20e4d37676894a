/*
 * Installs a package file that is already on the device, for one filter, without downloading it.
 * execute checks that the file exists, drops the filter's entries from the saved task check,
 * records the upgrade, optionally verifies the file, and then installs it as the system package.
 * Errors go into state, and isReady turns them into onUpgradeFailed. Installation ends through
 * onPackageResult, which calls finishSuccess or onUpgradeFailed.
 */
package app.update;

import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeListener;

import ota.upgrade.UpgradeTasks.PackageUpdate;
import core.PackageCheckTask;
import common.ProgressCallback;
import ota.OtaUtils;
import ota.core.OtaInfoCache;
import log.OtaLogger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalUpgradeCommand extends UpgradeCommand {
    public final String localPath;

    public LocalUpgradeCommand(String pid,String filter,String packagePath,IUpgradeListener call) {
        super(pid,filter,call,true);
        this.localPath = packagePath;
    }

    @Override
    public void execute() {
        File file = new File(localPath);
        // A missing file stores code 24 in state.
        if(!file.exists()){
            StateTracker stateTracker = state;
            stateTracker.tag = "local package is not exist";
            stateTracker.value = 24;
            stateTracker.status = 1;
            return;
        }
        // remove task in saved check
        byte[] data = OtaUtils.loadTaskCache(this.deviceId,this.ownerKey,false);
        if(null!=data) {
            if(data.length>0) {
                JSONArray array = new JSONArray();
                try {
                    // The bytes are decoded with the platform default charset.
                    String strData = new String(data);
                    JSONArray jArray = new JSONArray(strData);
                    int count = jArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject obj = jArray.optJSONObject(i);
                        if(obj!=null) {
                            String taskId = obj.optString("taskid");
                            String pkg = obj.optString("package");
                            if (pkg.equals(this.pkgFilter)) {
                                OtaLogger.infoFormat("remove task[%s-%s] from cache", taskId, pkg);
                            }else{
                                array.put(obj);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing threw, so the cache is rewritten with only the entries
                // copied before the failure.
                OtaUtils.saveTaskCheck(this.deviceId,this.ownerKey,array);
            }
        }
        // Starts the upgrade with one package, sized by the file length.
        beginUpgrade(1,file.length());
        String version = info.getVersion(pkgFilter);
        saveUpgradeTask(version,"",file.length());
        boolean needVerify = true;
        String nv = OtaInfoCache.getInstance().getOption(10,"1");
        // Verification stays on unless option 10 is exactly "0".
        if(0==nv.compareTo("0")){
            needVerify = false;
        }
        if(needVerify) {
            ProgressCallback cb = new ProgressCallback() {
                @Override
                public void onProgress(double percent) {
                    OtaLogger.infoFormat("verify progress=%f", percent);
                    notifyProgress(pkgFilter,"verifypackage",(int)percent);
                }
            };
            StringBuffer buffer = new StringBuffer();
            // The check runs synchronously on this thread; any error text it writes into buffer
            // stops execution with code 23.
            PackageCheckTask task = new PackageCheckTask(null,buffer,file,cb);
            task.run();
            String errInfo = buffer.toString();
            if(!TextUtils.isEmpty(errInfo)){
                StateTracker stateTracker = state;
                stateTracker.set(errInfo,23);
                return;
            }
        }
        // The file is always installed as a task named com.android.system at index 0.
        PackageUpdate task=new PackageUpdate();
        task.packageName="com.android.system";
        task.fromCache = 0;
        installPackageFile(file,0,task,false);
    }
    @Override
    public boolean isReady() {
        // Always returns true: a running state becomes onUpgradeFailed and an idle one becomes
        // finishSuccess.
        if(state.isRunning()) {
            onUpgradeFailed(state.value, state.tag);
        }else if(state.isIdle()){
            finishSuccess();
        }
        return true;
    }
    @Override
    public void onPackageResult(int index,int errCode, String errInfo, boolean reboot) {
        if(0==errCode){
            finishSuccess();
        }else{
            onUpgradeFailed(errCode, errInfo);
        }
    }
    @Override
    public boolean isOffline() {
        return true;
    }
}
