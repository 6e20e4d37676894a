/*
 * Answers two QingTing queries from JS by asking HomeService, looked up from the Skeleton registry
 * on every call; when the registry gives null, the promise is rejected with code "MNPModule" and
 * message "HomeService unavailable".
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import com.baidu.android.skeleton.Skeleton;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import home.HomeService;

import javax.annotation.Nonnull;

public class MNPModule extends ReactContextBaseJavaModule {

    public MNPModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @Nonnull
    public String getName() {
        return "MNPModule";
    }

    /**
     * Used as the rejection code for every promise rejected here.
     */
    private static final String TAG = "MNPModule";


    /**
     * Resolves only on success, with msg under "skipURL". Every other path rejects the
     * promise.
     */
    @ReactMethod
    public void requestQingTingIdWithTrackId(String trackId, String albumId, final Promise promise) {
        HomeService service = Skeleton.getInstance().generateServiceInstance(HomeService.class);
        if (service != null) {
            // The promise is settled from the service callback, whenever that runs; a failure
            // rejects with the service's msg as message, e.g. success=false with msg "timeout"
            // rejects with code "MNPModule" and message "timeout".
            service.requestQingTingId(trackId, albumId, (success, msg) -> {
                if (success) {
                    WritableMap map = Arguments.createMap();
                    map.putString("skipURL",msg);
                    promise.resolve(map);
                } else {
                    promise.reject(TAG, msg);
                }
            });

        } else {
            promise.reject(TAG, "HomeService unavailable");
        }
    }

    /**
     * Resolves with the boolean when HomeService is available; otherwise rejects the promise.
     */
    @ReactMethod
    public void requestQingTingIsOauth(final Promise promise) {
        HomeService service = Skeleton.getInstance().generateServiceInstance(HomeService.class);
        if (service != null) {
            // isQingTingOauth is called synchronously and its result resolves the promise
            // directly.
            promise.resolve(service.isQingTingOauth());
        } else {
            promise.reject(TAG, "HomeService unavailable");
        }
    }

}
