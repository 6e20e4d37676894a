package app.playback;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Hands a value to a LiveData from any thread: set at once on the main thread, posted to it otherwise.
 */
public final class MainThreadPoster {
    private MainThreadPoster() {
    }

    public static <T> void post(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
