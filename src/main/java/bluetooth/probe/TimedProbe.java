/*
 * Abstract base for probes that test whether an object is their target; each instance records its
 * creation time, and subclasses supply the match test and the timeout.
 */
package bluetooth.probe;

/**
 * 带超时时间的探针，用于判断对象是否为当前监听的目标
 */
public abstract class TimedProbe<T> {
    public long startTime = 0;

    public TimedProbe() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 判断 t 是否是当前探针监听的目标
     */
    public abstract boolean matches(T t);

    /**
     * 探针的超时时间（毫秒）
     */
    public abstract int timeoutMillis();

    // 自创建起经过的时间超过超时时间即视为过期
    public boolean isExpired() {
        return System.currentTimeMillis() - startTime > timeoutMillis();
    }
}
