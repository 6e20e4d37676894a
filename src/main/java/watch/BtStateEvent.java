package watch;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import app.notify.NotificationEvent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;

/**
 * Push-resource helper: the core module starts it (init), the core subscriber index gives it the notification-arrived
 * event in the background, and the message provider runs push action 1201 ("fetch resource") as fetch(url) then
 * updateResult(action). It fetches the url's JSON and answers its "action" code (0 when the request fails or carries
 * none), keeps the last code, and does the same for a notification whose payload carries action 1201 and a url.
 */
public final class BtStateEvent {
    private static final String TAG = "PushResource";
    private static final int ACTION_FETCH_RESOURCE = 1201;
    private static final BtStateEvent INSTANCE = new BtStateEvent();

    private final OkHttpClient client = new OkHttpClient();
    private boolean registered;
    private volatile int lastAction;

    private BtStateEvent() {
    }

    public static BtStateEvent getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the event bus (the notification-arrived event). */
    public synchronized void init() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    /** The action code that the resource at url answers, read on an io thread. */
    public Observable<Integer> fetch(String url) {
        return Observable.fromCallable(() -> readAction(url)).subscribeOn(Schedulers.io());
    }

    public void updateResult(Integer action) {
        lastAction = action == null ? 0 : action;
        Log.d(TAG, "resource action " + lastAction);
    }

    public void onNotificationArrivedEvent(NotificationEvent event) {
        if (event == null || TextUtils.isEmpty(event.payload)) {
            return;
        }
        try {
            JSONObject payload = new JSONObject(event.payload);
            String url = payload.optString("url");
            if (payload.optInt("action") == ACTION_FETCH_RESOURCE && !TextUtils.isEmpty(url)) {
                updateResult(readAction(url));
            }
        } catch (Exception e) {
            Log.w(TAG, "notification payload", e);
        }
    }

    private int readAction(String url) {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return 0;
            }
            return new JSONObject(body.string()).optInt("action");
        } catch (Exception e) {
            Log.w(TAG, "fetch " + url, e);
            return 0;
        }
    }
}
