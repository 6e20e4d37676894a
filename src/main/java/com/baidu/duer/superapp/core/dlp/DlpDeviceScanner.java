/*
 * Fetches a device list from an HTTPS device service and reports it to one IScanListener on the
 * main thread. startScan turns a ScanParam into query parameters; startScanForSpeaker queries a
 * second endpoint with none. Both tag their request so stopScan can cancel it. The shared callback
 * checks the response status, parses data.list into DlpDevice objects, and posts either
 * onDeviceFound or onError through the main-thread handler.
 */
package com.baidu.duer.superapp.core.dlp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.dlp.scan.IScanListener;
import com.baidu.duer.superapp.dlp.scan.ScanParam;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DlpDeviceScanner {
    /**
     * Handler on the main looper, so every listener call runs on the UI thread, whatever thread
     * the network callback arrives on.
     */
    private Handler mHandlerMain;
    private IScanListener mListener;
    /**
     * A fresh Object per scan gives each request its own tag. A new scan overwrites it, so
     * stopScan targets only the latest request.
     */
    private Object mRequestTag;

    public DlpDeviceScanner() {
        mHandlerMain =  new Handler(Looper.getMainLooper());
    }

    /**
     * The tag is set before get so that the request is cancellable by it from the start.
     */
    public void startScan(ScanParam params) {
        GetDeviceListRequest request = new GetDeviceListRequest(getRequestScanParams(params), new GetDeviceListCallback());
        mRequestTag = new Object();
        request.setTag(mRequestTag);
        NetworkHelper.getInstance().get(request);
    }

    public void startScanForSpeaker() {
        GetDeviceListRequestForSpeaker request = new GetDeviceListRequestForSpeaker(new HashMap<String, String>(),
                new GetDeviceListCallback());
        mRequestTag = new Object();
        request.setTag(mRequestTag);
        NetworkHelper.getInstance().get(request);
    }

    public void stopScan() {
        // With no scan started, or after an earlier stop, there is nothing to cancel. Clearing the
        // tag makes a second call a no-op.
        if (mRequestTag == null) {
            return;
        }
        NetworkHelper.getInstance().cancel(mRequestTag);
        mRequestTag = null;
    }

    /**
     * The posted runnables read mListener when they run, so a swap affects results still queued,
     * and null silences delivery.
     */
    public void setScanListener(IScanListener listener) {
        mListener = listener;
    }

    private class GetDeviceListCallback implements ICallback<String> {
        @Override
        public void onSuccess(Response<String> response) {
            try {
                Log.d("GetDeviceListCallback::",response.getUrl()+"::"+ response.getEntity());
                JSONObject json = new JSONObject(response.getEntity());
                // A nonzero status is a service-side error. Its msg goes to onError, or an empty
                // string if msg is absent.
                int status = json.getInt("status");
                if (status != 0) {
                    String msg = json.optString("msg");
                    fireOnError(msg);
                    return;
                }
                // Expected shape is status 0 with data.list holding an array. A missing data or
                // list key throws JSONException, which ends in onError.
                json = json.getJSONObject("data");
                List<DlpDevice> deviceList = JSON.parseArray(json.getString("list"), DlpDevice.class);
                // A null parse result is turned into a JSONException so it takes the same error
                // path as a malformed response.
                if (deviceList == null) {
                    throw new JSONException("Parse device list json error");
                }
                fireOnDeviceFound(deviceList);
            } catch (JSONException e) {
                e.printStackTrace();
                fireOnError(e.getMessage());
            }
        }

        @Override
        public void onFail(int errorCode, Throwable t) {
            // Transport failures report only the throwable's message; errorCode is not passed on.
            fireOnError(t.getMessage());
        }
    }

    /**
     * Only non-empty values become query parameters. Client ids are joined with commas and no
     * trailing comma: ids a, b, c give client_id=a,b,c. A null or empty id list leaves client_id
     * out.
     */
    private Map<String, String> getRequestScanParams(ScanParam params) {
        Map<String,String> p = new HashMap<>();
        StringBuilder clientIds = new StringBuilder();
        if (params.getClientIds() != null && !params.getClientIds().isEmpty()) {
            for(int i=0; i<params.getClientIds().size(); i++) {
                clientIds.append(params.getClientIds().get(i));
                if (i != params.getClientIds().size() - 1) {
                    clientIds.append(",");
                }
            }
            p.put("client_id",clientIds.toString());
        }
        if (!TextUtils.isEmpty(params.getNoApp())) {
            p.put("no_app",params.getNoApp());
        }
        if (!TextUtils.isEmpty(params.getAppVersion())) {
            p.put("app_version", params.getAppVersion());
        }
        if (!TextUtils.isEmpty(params.getOperationSystem())) {
            p.put("operation_system",params.getOperationSystem());
        }
        if (!TextUtils.isEmpty(params.getMode())) {
            p.put("mode",params.getMode());
        }
        return p;
    }

    private class GetDeviceListRequest extends CommonRequest<String> {

        /**
         * Each map entry becomes a URL query parameter, in the map's iteration order.
         */
        public GetDeviceListRequest(Map<String,String> params, ICallback<String> callback) {
            super(String.class, "https://device-service.example/saiya/device/mergelist", callback);
            for(String key : params.keySet()) {
                putUrlParams(key, params.get(key));
            }
        }

        /**
         * Writes the inherited mTag field, the same object that stopScan later passes to cancel.
         */
        public void setTag(Object tag) {
            mTag = tag;
        }

        @Override
        protected void initHeader() {

        }
    }


    private class GetDeviceListRequestForSpeaker extends CommonRequest<String> {

        /**
         * startScanForSpeaker passes an empty map, so this loop adds no query parameters.
         */
        public GetDeviceListRequestForSpeaker(Map<String,String> params, ICallback<String> callback) {
            super(String.class, "https://device-service.example/saiya/device/speakerxiaoyudevicelist", callback);
            for(String key : params.keySet()) {
                putUrlParams(key, params.get(key));
            }
        }

        public void setTag(Object tag) {
            mTag = tag;
        }

        @Override
        protected void initHeader() {

        }
    }

    /**
     * Posts to the main thread and reads the listener only when the runnable runs; if it is null
     * then, the result is dropped.
     */
    private void fireOnDeviceFound(final List<DlpDevice> deviceList) {
        mHandlerMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDeviceFound(deviceList);
                }
            }
        });
    }

    /**
     * Same main-thread delivery as fireOnDeviceFound. errMsg can be null, for example when a
     * throwable has no message.
     */
    private void fireOnError(final String errMsg) {
        mHandlerMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(errMsg);
                }
            }
        });
    }
}
