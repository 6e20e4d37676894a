/*
 * Declares the storage operations for app records, versions, bundles, categories, caches,
 * packages, tasks and generic entities, keyed mostly by app key. Callers reach it through
 * getInstance, which uses double-checked locking on a volatile field. That builds one
 * implementation even when the first calls race, and later calls return it without locking.
 * Methods marked @WorkerThread are meant to be called off the main thread.
 */
package database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.baidu.swan.pms.model.PMSAppInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pmstask.AppTask;
import pmsmodel.AppBundle;
import pmsmodel.AppCache;
import pmsmodel.AppCategory;
import pmsmodel.AppEntity;
import pmsmodel.AppPackage;
import pmsmodel.AppRecord;
import pmsmodel.AppVersion;

/**
 * Store of PMS app data; {@link #getInstance()} lazily creates the shared {@link PmsManagerImpl}.
 */
public abstract class PmsManager {

    /**
     * volatile makes a thread that sees a non-null reference also see the fully constructed object
     * behind it.
     */
    public static volatile PmsManager instance;

    public static PmsManager getInstance() {
        // The first check avoids taking the lock once the instance exists.
        if (instance == null) {
            synchronized (PmsManager.class) {
                // The second check, inside the lock, stops a thread that waited on the lock from
                // building a second instance after the first thread has built one.
                if (instance == null) {
                    instance = new PmsManagerImpl();
                }
            }
        }
        return instance;
    }

    public abstract boolean hasApp(String appKey);

    public abstract boolean hasAppInfo(PMSAppInfo appInfo);

    @WorkerThread
    public abstract int getAppStatus(@NonNull String appKey);

    public abstract boolean removeAppInfo(PMSAppInfo appInfo);

    public abstract boolean isAppInstalled(String appKey, int versionCode);

    public abstract boolean saveTask(@NonNull AppTask task);

    public abstract AppTask getTask(@NonNull String appKey, @NonNull String taskId);

    /**
     * returns null if there is no cached value
     */
    @Nullable
    public abstract AppCache getAppCache(String appKey);

    /**
     * @return 该状态下的 众多 app 版本号
     */
    @WorkerThread
    @NonNull
    public abstract List<AppVersion> getAppVersions(@NonNull String appKey, int status);

    @NonNull
    public abstract Collection<AppCache> getAllCaches();

    public abstract void removeApp(String appKey);

    public abstract boolean checkAppRecord(AppRecord appRecord,
                                           PMSAppInfo appInfo);

    public abstract boolean saveAppRecord(AppRecord appRecord,
                                          List<AppVersion> list,
                                          AppCategory appCategory,
                                          AppBundle appBundle,
                                          PMSAppInfo pmsAppInfo);

    public abstract PMSAppInfo getAppInfo(String appKey);

    public abstract void updateAppVersion(String appKey, String version);

    public abstract boolean updateAppBundle(String appKey, String updateVersionId, String versionName);

    public abstract <T extends AppEntity> boolean deleteEntity(T version);

    public abstract boolean savePackage(AppPackage version);

    public abstract boolean removePackage(AppPackage version);

    public abstract Map<String, PMSAppInfo> getAllAppInfos();

    public abstract Map<String, AppRecord> getAllRecords();

    /**
     * Looks up one entity of the given class by key.
     */
    public abstract <T extends AppEntity> T findEntity(Class<T> version, String key);

    public abstract <T extends AppEntity> boolean hasEntity(T version);

    public abstract <T extends AppEntity> boolean queryEntityByType(Class<T> version, String key);

    public abstract <T extends AppEntity> boolean saveEntity(T version);

    public abstract AppPackage getPackage(String appKey, String versionName);
}
