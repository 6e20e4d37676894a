/*
 * Typed accessor that reads and writes one value type in the Bundle behind a TypedBundle, with an
 * optional per-instance default used by get. Writes go through the TypedBundle's SerialRunner:
 * they run on this call when tryAcquire succeeds and are otherwise handed to enqueue.
 */
package app.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.util.SerialRunner;

public abstract class BundleValue<ValueT> {
    public final ValueT defaultValue;


    /**
     * 无默认值
     */
    public BundleValue() {
        this(null);
    }

    /**
     * 用于为每个字段有不同 defaultValue 情况
     *
     * @param defaultValue 指定默认值, 只用于 {@link #get} 操作, null 则表示无默认值
     */
    public BundleValue(ValueT defaultValue) {
        this.defaultValue = defaultValue;
    }

    public abstract ValueT readFrom(Bundle bundle, String key, ValueT defaultValue);
    public abstract void writeTo(Bundle bundle, String key, ValueT value);

    public ValueT get(TypedBundle bundle, String key) {
        // Uses this accessor's own default, for example false for BOOLEAN or null for STRING.
        return getWithDefault(bundle, key, defaultValue);
    }

    public ValueT getWithDefault(TypedBundle typedBundle, String key, ValueT defaultValue) {
        return readFrom(typedBundle.ensureBundle(), key, defaultValue);
    }

    public void put(@NonNull TypedBundle typedBundle, String key, ValueT value) {
        final SerialRunner util = typedBundle.getUtil();
        if (util.tryAcquire()) {
            writeTo(typedBundle.ensureBundle(), key, value);
            util.release();
        } else {
            // When the runner is busy, the write does not happen on this call, so a read straight
            // after put may not yet see the value.
            util.enqueue(new Runnable() {
                @Override
                public void run() {
                    writeTo(typedBundle.ensureBundle(), key, value);
                }
            });
        }
    }

    public ValueT getDefault() {
        return defaultValue;
    }

}
