/*
 * Keeps one StickyLiveData per string key in a static map, so every caller using the same key
 * shares one stream. Each StickyLiveData counts its writes in version and keeps the last sticky
 * value in a field. Observers are wrapped so that, by default, a new observer only receives values
 * written after it subscribed. observeSticky with deliverLatestValue true can also hand over the
 * cached value.
 */
package com.baidu.duer.superapp.device.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

public class LiveDataBus {
    /**
     * Static, so it is shared across all LiveDataBus instances, not only the singleton.
     */
    public static ConcurrentHashMap<String, StickyLiveData> stickyLiveDataMap = new ConcurrentHashMap<>();

    /**
     * Holder class, so INSTANCE is created when getInstance first runs.
     */
    public static class InstanceHolder{
        public static LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus getInstance() {
        return  InstanceHolder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> StickyLiveData<T> getOrCreate(String liveKey) {
        StickyLiveData stickyLiveData = stickyLiveDataMap.get(liveKey);
        if (stickyLiveData == null) {
            stickyLiveData = new StickyLiveData<>(liveKey);
            StickyLiveData existing = stickyLiveDataMap.putIfAbsent(liveKey, stickyLiveData);
            if (existing != null) {
                stickyLiveData = existing;
            }
        }
        return stickyLiveData;
    }

    public static class StickyLiveData<T> extends LiveData<T> {
        public String name;
        /**
         * Incremented on each setValue or postValue, including the calls made by the sticky
         * setters.
         */
        public int version = 0;
        /**
         * Cached separately from LiveData's own value: the sticky setters write it, but plain
         * setValue and postValue do not.
         */
        public T value;

        public StickyLiveData(String name) {
            this.name = name;
        }

        public void postStickyValue(T value) {
            this.value = value;
            // This calls the overridden postValue, so version is raised on the calling thread
            // before delivery happens on the main thread.
            postValue(value);
        }

        public T getStickyValue() {
            return value;
        }

        public void setStickyValue(T value) {
            this.value = value;
            setValue(value);
        }

        @Override
        public void postValue(T value) {
            ++version;
            super.postValue(value);
        }

        @Override
        public void setValue(T value) {
            ++version;
            super.setValue(value);
        }

        /**
         * When deliverLatestValue is true, the observer receives the cached sticky value on
         * changes it has already seen, including the dispatch it gets on subscribing.
         */
        public void observeSticky(LifecycleOwner owner, Observer<? super T> observer,
                                  boolean deliverLatestValue) {
            super.observe(owner, new ObserverWrapper<>(this,observer, deliverLatestValue));
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Plain observe never replays values written before subscription.
            observeSticky(owner, observer, false);
        }

        public class ObserverWrapper<T> implements Observer<T> {
            public Observer<T> observer;
            public int observedVersion = 0;
            public boolean deliverLatest;
            public StickyLiveData<T> liveData;

            public ObserverWrapper(StickyLiveData liveData, Observer<T> observer,boolean deliverLatest) {
                this.liveData = liveData;
                this.observer = observer;
                this.deliverLatest = deliverLatest;
                // Starting at the current version is what hides earlier writes. Example: version 3
                // at subscribe; LiveData re-dispatches the old value, 3 >= 3, so it is skipped.
                // The next write makes version 4, and that value is delivered.
                this.observedVersion = liveData.version;
            }

            @Override
            public void onChanged(T value) {
                if (observedVersion >= liveData.version) {
                    if (deliverLatest && liveData.value != null) {
                        // 在没有接受到最新消息状态下接收到通知的情况下,如果设置了该标识,则把
                        // 缓存的值传给观察者
                        observer.onChanged(liveData.value);
                    }
                    return;
                }
                observedVersion = liveData.version;
                observer.onChanged(value);
            }
        }
    }
}
