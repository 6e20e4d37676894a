package provider;

/** Told one result of a speaker service call (the net-disk access token, null on failure). */
public interface ResultCallback<T> {
    void onResult(T result);
}
