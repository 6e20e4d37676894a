package com.baidu.duer.superapp.device.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: an observer gets only the values set after it subscribed, never
 * the value that was already there when it started observing.
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {

    private var allowNullValue = true
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T?) {
        if (value == null && !allowNullValue) {
            return
        }
        version++
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        if (value == null && !allowNullValue) {
            return
        }
        super.postValue(value)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val startVersion = version
        val wrapper = object : Observer<T> {
            private var seenVersion = startVersion
            override fun onChanged(value: T) {
                if (version > seenVersion) {
                    seenVersion = version
                    observer.onChanged(value)
                }
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    /** Observes as a plain LiveData: the observer also gets the value already there. */
    fun observeWithOwner(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    /** Same as [observe]: only the values set after subscribing. */
    fun observeEvent(owner: LifecycleOwner, observer: Observer<in T>) {
        observe(owner, observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    open class Builder<T> {
        private var allowNullValue = true

        fun setAllowNullValue(allowNullValue: Boolean): Builder<T> {
            this.allowNullValue = allowNullValue
            return this
        }

        /** Same as [setAllowNullValue]. */
        fun setFlag(flag: Boolean): Builder<T> = setAllowNullValue(flag)

        fun create(): UnPeekLiveData<T> {
            val liveData = UnPeekLiveData<T>()
            liveData.allowNullValue = allowNullValue
            return liveData
        }

        fun build(): UnPeekLiveData<T> = create()
    }

    class UnPeekLiveDataBuilder<T> : Builder<T>()
}
