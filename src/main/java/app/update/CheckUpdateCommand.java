/*
 * OtaCommand that runs a remote update check for a package and reports the result through an
 * ICheckUpdateListener. CommandQueue calls allowsInterrupt first, calls execute only when
 * allowsInterrupt returns true, and then calls isReady. execute packs the flags into an Intent and
 * sends a ControlRequest whose outcome lands in the shared state. isReady reads that state:
 * running gives onFail, idle reports one stat event per visible task and returns the JSON for all
 * tasks, and done returns the JSON only. allowsInterrupt can skip the request by setting or
 * resetting that state.
 */
package app.update;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.ICheckUpdateListener;
import com.baidu.otaplugin.commands.OtaCommand;
import com.baidu.otaplugin.infos.OtaInfo;

import java.util.List;

import org.json.JSONObject;

import event.NetworkChangedEvent;
import log.OtaLogger;
import ota.core.OtaInfoCache;
import ota.sdk.OtaInitializer;
import ota.task.ControlRequest;
import ota.task.OtaRequest;
import report.ReportHolder;
import server.ServerConfig;
import common.ReportClient;
import ota.upgrade.UpgradeTasks;

public class CheckUpdateCommand extends OtaCommand {

    /**
     * Sent as the "force" extra of the request.
     */
    public final boolean force;
    /**
     * Sent as the "strict" extra; allowsInterrupt uses it to refuse a check when pkgFilter is
     * empty.
     */
    public final boolean strict;
    public final ICheckUpdateListener listener;

    /**
     * 检查更新指令，pid 非空时为严格检测（包名为空的话则拒绝检测）
     *
     * @param pkg      包名
     * @param pid      组件ID
     * @param _force   是否强制检测
     * @param _persist 是否后台行为
     * @param cb       回调
     */
    public CheckUpdateCommand(final String pkg, final String pid, final boolean _force, final boolean _persist, final ICheckUpdateListener cb) {
        super(pkg, pid, _persist);
        force = _force;
        // Example: pid "" gives strict false and pid "x" gives strict true.
        strict = !TextUtils.isEmpty(pid);
        listener = cb;
    }

    /**
     * 检查更新指令,强制检测模式
     *
     * @param pkg      包名
     * @param pid      组件ID
     * @param _persist 是否后台行为
     * @param cb       回调
     */
    public CheckUpdateCommand(final String pkg, final String pid, final boolean _persist, final ICheckUpdateListener cb) {
        // Here force and strict are both true whatever the pid is.
        super(pkg, pid, _persist);
        force = true;
        strict = true;
        listener = cb;
    }

    @Override
    public CmdType getType() {
        return CmdType.CheckUpdate;
    }

    @Override
    public boolean conflictsWith(final OtaCommand cmd) {
        // Always false, so in CommandQueue.execute a listed check command never blocks any new
        // command.
        return false;
    }

    @Override
    public void execute() {
        OtaLogger.infoFormat("check-->%s,silent=%b", pkgFilter, persistent);
        final Intent intent = new Intent();
        intent.putExtra("pid", ownerKey);
        intent.putExtra("pkg", pkgFilter);
        intent.putExtra("force", force);
        intent.putExtra("auto", persistent);
        intent.putExtra("strict", strict);
        OtaLogger.infoFormat("checkUpdate with strict mode=%b", strict);
        OtaRequest request = new ControlRequest(info, intent);
        String suffix = ServerConfig.SETTINGS_SUFFIX;
        // An unset option defaults to "", so an empty ownerKey also picks the download suffix.
        final String destPid = OtaInfoCache.getInstance().getOption(110, "");
        if (destPid.equals(ownerKey)) {
            suffix = ServerConfig.DOWNLOAD_SUFFIX;
        }
        // OtaInitializer.testMode chooses between the debug host and the release host.
        String host = OtaInitializer.testMode ? ServerConfig.DEBUG_REQUEST_HOST : ServerConfig.RELEASE_REQUEST_HOST;
        final String channel = info.properties.get("channel");
        // A null channel or an empty pid becomes an empty query value. Example: pid "a" with no
        // channel builds host + suffix + "?pid=a&ver=...&ch=". The request's result is cast to
        // boolean.
        final boolean result = (boolean) request.execute(host + suffix + "?pid=" + (TextUtils.isEmpty(ownerKey) ? "" : ownerKey) + "&ver=3.2.9.160&ch=" + (channel == null ? "" : channel), state);
        OtaLogger.infoFormat("%s-checkUpdate onExecute=%b", ownerKey, result);

        // A NetworkChangedEvent is submitted to the report dispatcher only when the request
        // returns true.
        if (result) {
            ReportHolder.instance.dispatcher.submit(new NetworkChangedEvent());
        }
    }

    @Override
    public boolean isReady() {
        // A state still marked running here is reported as a failure with state.value and
        // state.tag.
        if (state.isRunning()) {
            OtaLogger.warnFormat("pid=%s-checkUpdate fail:err=%d,string=%s", ownerKey, state.value, state.tag);
            if (null != listener) {
                listener.onFail(state.value, state.tag);
            }
        } else if (state.isIdle()) {
            final OtaInfo info = this.info;
            OtaLogger.infoFormat("pid=%s-checkUpdateSuccess:type=%s", ownerKey, persistent ? "auto" : "manual");
            final List<UpgradeTasks> list = info.store.tasks;
            // 上报用户远程检测轮询日志
            for (final UpgradeTasks task : list) {
                // Hidden tasks are not reported, and a task with an empty taskId is only logged.
                if (task.hidden) {
                    continue;
                }
                if (TextUtils.isEmpty(task.taskId)) {
                    OtaLogger.error("task id is null");
                } else {
                    final ReportClient.StatEvent evt = new ReportClient.StatEvent(1001, ownerKey);
                    evt.put("result", "0");
                    // checktype is "0" for a background check and "1" otherwise.
                    evt.put("checktype", persistent ? "0" : "1");
                    evt.put("taskid", task.taskId);
                    evt.put("package", task.pkg);
                    evt.put("curver", info.getVersion(task.pkg));
                    evt.put("newver", info.getRemoteVersion(task.pkg));
                    evt.put("delivery", new JSONObject(info.properties).toString());
                    // userData is looked up by the task's package and sent as an empty string when
                    // it is null.
                    final JSONObject userData = info.store.findTask(task.pkg, true).userData;
                    evt.put("userdata", userData != null ? userData.toString() : "");
                    evt.put("sessionid", info.getSessionId(task.pkg));
                    ReportClient.report(evt);
                }
            }
            if (null != listener) {
                listener.onSuccess(info.buildAllTasksJson());
            }
        } else if (state.isDone()) {
            if (null != listener) {
                OtaLogger.info("return updateInfo");
                listener.onSuccess(info.buildAllTasksJson());
            }
        }
        // Always true, so CommandQueue calls finish() on every check command.
        return true;
    }

    @Override
    public boolean allowsInterrupt() {
        // With no neighbour, only the strict empty-package case can block the request.
        final OtaCommand neighbor = findNeighbor(1);
        if (neighbor == null) {
            // 严格模式下包名为空则拒绝检测
            if (strict && TextUtils.isEmpty(pkgFilter)) {
                // Writes the failure into state and returns false, so execute never runs and
                // isReady reports from this state.
                state.tag = "package list is empty";
                state.value = 1;
                state.status = 1;
                return false;
            }
            return true;
        }
        // 非自动检测且相邻指令类型不高于静默时，重置状态并跳过
        if (!persistent
                && neighbor.getType().compareTo(CmdType.Silence) <= 0) {
            state.reset();
            return false;
        }
        return true;
    }
}
