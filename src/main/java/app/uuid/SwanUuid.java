/*
 * Supplies one identifier string for the whole process, resolved on first use and then kept in
 * memory. The constructor adds six caches, in a fixed order, to a UuidProviderChain. getUuid asks
 * the chain to resolve a value. It then propagates that value to providers whose isSet returns
 * true.
 */
package app.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.swan.uuid.cache.DiskCache;
import com.baidu.swan.uuid.cache.MemCache;
import com.baidu.swan.uuid.cache.PartnerDataCache;
import com.baidu.swan.uuid.cache.PrivateDataCache;
import com.baidu.swan.uuid.cache.ProducerCache;
import com.baidu.swan.uuid.cache.SettingsCache;

public class SwanUuid {
    public static final boolean DEBUG = false;
    public static final String TAG = "SwanUUID";
    public static final String UUID_HEADER = "x-u-id";
    public String cachedUuid;
    public final UuidProviderChain<String> uuidChain = new UuidProviderChain<>();

    public static SwanUuid instance;

    public SwanUuid(Context context) {
        // The order is the lookup priority: resolve stops at the first provider that returns a
        // valid id, so MemCache is asked first and ProducerCache last.
        uuidChain.addProvider(new MemCache(context));
        uuidChain.addProvider(new PrivateDataCache(context));
        uuidChain.addProvider(new PartnerDataCache(context));
        uuidChain.addProvider(new SettingsCache(context));
        uuidChain.addProvider(new DiskCache(context));
        uuidChain.addProvider(new ProducerCache(context));
    }

    public static SwanUuid getInstance(Context context) {
        if (instance == null) {
            synchronized (SwanUuid.class) {
                if (instance == null) {
                    // The caches are built with the context from the first call; later callers'
                    // contexts are not used.
                    instance = new SwanUuid(context);
                }
            }
        }
        return instance;
    }

    public String getUuid() {
        // 优先使用内存缓存
        if (TextUtils.isEmpty(cachedUuid)) {
            // The second check under the lock keeps concurrent first callers from resolving more
            // than once.
            synchronized (this) {
                if (TextUtils.isEmpty(cachedUuid)) {
                    // 内存中没有缓存，就从UuidProvider查询下去
                    cachedUuid = uuidChain.resolve();
                    uuidChain.propagate(cachedUuid);
                }
            }
        }

        return cachedUuid;
    }
}
