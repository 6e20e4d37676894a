package listener;

/**
 * What a request loaded at once (app.request2's loadSync): its data and whether it came from the cache.
 */
public class RequestResult {
    private Object data;
    private boolean fromCache;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
