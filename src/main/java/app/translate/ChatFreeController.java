/*
 * Requests a free trial from a server endpoint, then polls an order-result URL until the order is
 * confirmed, refused or time runs out, and reports the outcome to a ResultListener. Control runs
 * from showConfirmDialog or start into requestTrial. The reply yields a pre-order id, which
 * buildPayResultUrl turns into a URL that scheduleRetry queries through queryOrder every two
 * seconds. A 15-second pollRunnable on the main-thread Handler bounds the whole wait.
 * notifySuccess and notifyFailure post to that Handler, call the listener and then reset, which
 * cancels the timeout, hides the loading dialog and clears retryCount, handler and context.
 */
package app.translate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.device.view.DeviceJalvozoLoadingDialog;

import app.request.JsonRequest;
import app.request.NetworkConstants;

import http.ApiRequest;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;

import logging.Logger2;

import dialog.ConfirmDialog;

public class ChatFreeController {
    public static final String TAG = "GetChatFreeController";
    public Context context;
    public Handler handler;
    public DeviceJalvozoLoadingDialog loadingDialog;
    public ResultListener listener;
    /**
     * Sent as the "url" field of the JSON body that requestTrial posts.
     */
    public final String newcomerTrialUrl = "evnonex://YOUR_BOT_ID/duerpods/translatorvip/GetNewcomertrial";
    public final String httpPath = "/xiaoduapp/v1/http";
    /**
     * Shared by the first query and all later ones. With maxRetries at 3, calls 1 to 3 of
     * scheduleRetry each post a query and call 4 reports failure, so at most three order queries
     * run.
     */
    public int retryCount = 0;
    public int maxRetries = 3;
    // Gives up if the order has not been confirmed in time.
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            ChatFreeController.this.notifyFailure();
        }
    };

    /**
     * notifySuccess calls onSuccess2 and notifyFailure calls onFailure, both on the main thread;
     * the confirm dialog's cancel button calls onConfirm.
     */
    public interface ResultListener {
        void onConfirm();

        void onFailure();

        void onSuccess2();
    }

    public ChatFreeController(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Agreeing does exactly what start does; cancelling only forwards to the listener and makes no
     * network call.
     */
    public void showConfirmDialog() {
        new ConfirmDialog(this.context, new ConfirmDialog.Listener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onAgree() {
                showLoading();
                requestTrial();
            }
        }).show();
    }

    /**
     * The context must be non-null here, because showLoading builds the dialog from it on first
     * use.
     */
    public void start() {
        showLoading();
        requestTrial();
    }

    /**
     * The timeout is removed through the current handler before the field is cleared, since a
     * Handler only removes callbacks it posted itself; a fresh handler from getHandler would leave
     * the old timeout armed.
     */
    public void reset() {
        getHandler().removeCallbacks(this.pollRunnable);
        dismissLoading();
        this.retryCount = 0;
        this.handler = null;
        this.context = null;
    }

    /**
     * Does nothing when no dialog was ever built or when it is already hidden.
     */
    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Built once, non-cancelable, so back presses and outside taps cannot hide it while the
     * request runs; later calls reuse the same instance.
     */
    public final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new DeviceJalvozoLoadingDialog(this.context);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        this.loadingDialog.show();
    }

    /**
     * Created lazily on the main looper, so the timeout, the retries and every listener call run
     * on the UI thread whatever thread the HTTP callbacks use.
     */
    public final Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    /**
     * On a usable reply, polling starts with the first query 2 s later, counted as retry 1, and
     * the 15 s timeout is armed. An HTTP failure or an empty id reports failure at once.
     */
    public final void requestTrial() {
        ApiRequest request = new JsonRequest<String>(String.class, "/xiaoduapp/v1/http", new ResponseCallback2<String>() {
            @Override
            public void onFail(int statusCode, Throwable e) {
                Logger2.forTag("GetChatFreeController").debug("onFail: " + statusCode + " e: " + e.getMessage());
                notifyFailure();
            }

            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                Logger2.forTag("GetChatFreeController").debug("GetSevenDays response: " + response.getBody());
                String preOrderId = parsePreOrderId(response.getBody());
                if (!TextUtils.isEmpty(preOrderId)) {
                    String url = buildPayResultUrl(preOrderId);
                    // The first query also goes through scheduleRetry, so it already uses one of
                    // the maxRetries slots.
                    scheduleRetry(url);
                    getHandler().postDelayed(pollRunnable, 15000L);
                    return;
                }
                notifyFailure();
            }
        });
        // If building the body throws, the error is only printed and the request is still sent
        // without this body.
        try {
            JSONObject bodyData = new JSONObject();
            bodyData.put("url", this.newcomerTrialUrl);
            request.setBody(bodyData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        HttpClient.getInstance().execute(request);
    }

    /**
     * Walks payload.resources[0].payload, and only status 0 yields info.preOrderId. For example,
     * {"payload":{"resources":[{"payload":{"status":0,"info":{"preOrderId":"A1"}}}]}} gives "A1",
     * while status 3 is logged and gives "". A missing key, an empty array or a non-object root
     * throws inside the try and gives "". A missing preOrderId gives null, which the caller also
     * treats as empty.
     */
    public final String parsePreOrderId(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(response);
            JSONObject payload = jsonObject.getJSONObject("payload");
            JSONArray resources = payload.getJSONArray("resources");
            JSONObject item = resources.getJSONObject(0);
            JSONObject itemPayload = item.getJSONObject("payload");
            Integer status = itemPayload.getInteger("status");
            if (status.intValue() == 0) {
                JSONObject info = itemPayload.getJSONObject("info");
                return info.getString("preOrderId");
            }
            Logger2.forTag(TAG).debug("parseQueryOrderId status: " + status);
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the top-level integer "status": {"status":1012} gives 1012. Empty input gives -1. A
     * parse error or an absent key, which throws when unboxed, leaves status at -1.
     */
    public final int parseStatus(String response) {
        int status = -1;
        if (TextUtils.isEmpty(response)) {
            return -1;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(response);
            status = jsonObject.getInteger("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Example: id "A1" gives BASE_URL +
     * "/membership-service/outer/payresult?preOrderId=A1&from=appna".
     */
    public final String buildPayResultUrl(String preOrderId) {
        return NetworkConstants.BASE_URL + "/membership-service/outer/payresult?preOrderId=" + preOrderId + "&from=appna";
    }

    /**
     * Status 200 confirms and 1012 queries again 2 s later. Any other value fails, including -1
     * from an unreadable body. A transport failure retries instead of failing, so a run of network
     * errors ends only at the retry cap or the timeout.
     */
    public final void queryOrder(final String url) {
        JsonRequest jsonRequest = new JsonRequest<String>(String.class, url, new ResponseCallback2<String>() {
            @Override
            public void onFail(int statusCode, Throwable e) {
                Logger2.forTag(TAG).debug("onFail: " + statusCode + " e: " + e.getMessage());
                scheduleRetry(url);
            }

            @Override
            public void onSuccess(@NonNull Response2<String> response) {
                Logger2.forTag(TAG).debug("sendQueryOrder response: " + response.getBody());
                int status = parseStatus(response.getBody());
                if (status == 200) {
                    notifySuccess();
                } else if (status == 1012) {
                    scheduleRetry(url);
                } else {
                    notifyFailure();
                }
            }
        });
        HttpClient.getInstance().execute(jsonRequest);
    }

    /**
     * Example with maxRetries 3: calls 1 to 3 post queryOrder after 2000 ms, and call 4 posts
     * notifyFailure instead.
     */
    public final void scheduleRetry(final String url) {
        this.retryCount++;
        if (this.retryCount > this.maxRetries) {
            notifyFailure();
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrder(url);
                }
            }, 2000L);
        }
    }

    /**
     * Posted rather than run directly, so the listener and reset run on the main thread; reset
     * then removes the pending timeout.
     */
    public final void notifySuccess() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess2();
                }
                reset();
            }
        });
    }

    /**
     * Reached from the timeout, the retry cap, HTTP failures and unusable replies, with the same
     * main-thread hand-off as notifySuccess.
     */
    public final void notifyFailure() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure();
                }
                reset();
            }
        });
    }
}
