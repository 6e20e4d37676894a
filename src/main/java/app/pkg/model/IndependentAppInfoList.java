/*
 * Extends the app list so entries can also carry dependencies and per-package type info. The base
 * constructor reads all app infos and records from PmsManager and calls fillAppInfo once per
 * entry. That call reaches the override here, which first does the base filling. Then, for an
 * extended entry that has dependencies but no type info yet, it looks up the app's status and
 * versions and builds AppTypeInfo items from them. Each item holds a package name, its size, and
 * whether it is independent or normal.
 */
package app.pkg.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.baidu.swan.pms.model.PMSAppInfo;

import database.PmsManager;
import records.AppRecord;
import records.AppVersion;
import storage.NameFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndependentAppInfoList extends PmsAppInfoList {

    public static final String TYPE_INDEPENDENT = "independent";
    public static final String TYPE_NORMAL = "normal";

    /**
     * Describes one package of an app: its name, its size, and a type of either TYPE_INDEPENDENT
     * or TYPE_NORMAL.
     */
    public static class AppTypeInfo {
        public final String appName;
        public long size = 0;
        public String type;

        public AppTypeInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        public long getSize() {
            return size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * Never returns null. A null or empty input gives an empty list, and null elements are
         * skipped. For example, a package marked independent with size 2048 becomes type
         * "independent" with size 2048.
         */
        @NonNull
        public static List<AppTypeInfo> fromPackageList(@Nullable List<AppVersion> packages) {
            List<AppTypeInfo> appInfoList = new ArrayList<>();
            if (packages != null && !packages.isEmpty()) {
                for (AppVersion pkg : packages) {
                    if (pkg == null) {
                        continue;
                    }
                    AppTypeInfo appInfo = new AppTypeInfo(pkg.name);
                    appInfo.setType(pkg.independent ? TYPE_INDEPENDENT : TYPE_NORMAL);
                    appInfo.setSize(pkg.size);
                    appInfoList.add(appInfo);
                }
            }
            return appInfoList;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * typeInfos and dependencies are both nullable. They start null until they are set or filled
     * in.
     */
    public static class ExtendedAppInfo extends PmsAppInfoList.AppEntry {


        @Nullable
        public List<AppTypeInfo> typeInfos;

        @Nullable
        public String[] dependencies;

        public ExtendedAppInfo(String appId) {
            super(appId);
        }

        public ExtendedAppInfo(String appId, int category) {
            super(appId, category);
        }

        @Nullable
        public String[] getDependencies() {
            return dependencies;
        }

        @Nullable
        public List<AppTypeInfo> getTypeInfos() {
            return typeInfos;
        }

        public void setDependencies(@Nullable String[] dependencies) {
            this.dependencies = dependencies;
        }

        public void setTypeInfos(@Nullable List<AppTypeInfo> typeInfos) {
            this.typeInfos = typeInfos;
        }
    }

    /**
     * Runs on a worker thread because construction queries PmsManager for every entry.
     */
    @WorkerThread
    public IndependentAppInfoList(List<ExtendedAppInfo> appInfos) {
        this(appInfos, null);
    }

    @WorkerThread
    public IndependentAppInfoList(List<ExtendedAppInfo> appInfos, @Nullable NameFilter verifyCodeFilter) {
        super(appInfos, verifyCodeFilter);
    }

    @Override
    public void fillAppInfo(@NonNull Map<String, PMSAppInfo> appInfos, @NonNull Map<String, AppRecord> appRecordMap,
                               @NonNull AppEntry entry, @Nullable NameFilter verifyCodeFilter) {
        super.fillAppInfo(appInfos, appRecordMap, entry, verifyCodeFilter);
        // Plain AppEntry instances only get the base filling.
        if (!(entry instanceof ExtendedAppInfo)) {
            return;
        }
        ExtendedAppInfo appInfo = (ExtendedAppInfo) entry;
        // Type info is looked up only when dependencies exist and no type info was already given.
        // A caller-set list is never overwritten.
        if (appInfo.getDependencies() != null && appInfo.getTypeInfos() == null) {
            int status = PmsManager.getInstance().getAppStatus(appInfo.getAppId());
            // A negative status leaves typeInfos null.
            if (status >= 0) {
                List<AppVersion> list = PmsManager.getInstance().getAppVersions(appInfo.getAppId(), status);
                List<AppTypeInfo> typeInfos = AppTypeInfo.fromPackageList(list);
                appInfo.setTypeInfos(typeInfos);
            }
        }
    }
}
