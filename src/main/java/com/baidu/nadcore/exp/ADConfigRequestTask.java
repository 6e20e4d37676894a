/*
 * Runs one ad config request on the parallel executor. When that request fails with a non-empty
 * reason, it asks ADConfigRequestManager to request again: at once if the network is connected, or
 * else once a connectivity broadcast reports the network is back. request() builds the request and
 * its fail callback. cancel() detaches the callback and unregisters any pending receiver. Both
 * paths share mRequest and mNetworkBroadcastReceiver.
 */
package com.baidu.nadcore.exp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.nadcore.net.util.NetUtil;
import com.baidu.nadcore.thread.ExecutorUtils;

class ADConfigRequestTask implements IADConfigRequestTask {
    private static final String TAG = "ADConfigRequestTask";

    private static final boolean DEBUG = false;

    /**
     * The timeout, retry count and hot-boot flag are passed unchanged into each ADConfigRequest
     * that request() creates.
     */
    private int mReqTimeout;

    private int mRetryNum;

    private boolean mIsHotBoot;

    private ADConfigRequest mRequest;

    private BroadcastReceiver mNetworkBroadcastReceiver;

    public ADConfigRequestTask(int reqTimeout, int retryNum, boolean isHotBoot) {
        mReqTimeout = reqTimeout;
        mRetryNum = retryNum;
        mIsHotBoot = isHotBoot;
    }

    /**
     * Clearing the callback stops later failures of the current request from starting retries.
     * Unregister errors are swallowed, for example when the receiver is no longer registered.
     */
    public void cancel() {
        if (mRequest != null) {
            mRequest.setRequestFailCallback(null);
        }
        if (mNetworkBroadcastReceiver != null) {
            try {
                AdRuntime.applicationContext().unregisterReceiver(mNetworkBroadcastReceiver);
            } catch (Exception e) {
            }
            mNetworkBroadcastReceiver = null;
        }
    }

    @Override
    public void request() {
        mRequest = new ADConfigRequest(mReqTimeout, mIsHotBoot, mRetryNum);
        mRequest.setRequestFailCallback(new IADConfigRequestFailCallback() {
            @Override
            public void retry(ADConfigError error) {
                // No retry happens without a request, after the request has succeeded, or for an
                // error with a null or empty reason.
                if (mRequest == null) {
                    return;
                }

                if (mRequest.isRequestSuccess()) {
                    return;
                }

                if (error == null || TextUtils.isEmpty(error.reason)) {
                    return;
                }

                if (NetUtil.isNetworkConnected(AdRuntime.applicationContext())) {
                    ADConfigRequestManager.instance().doRequest();
                } else {
                    // Wait for connectivity to come back, then retry once
                    if (mNetworkBroadcastReceiver == null) {
                        // Only one receiver is held at a time, so repeated offline failures share
                        // it.
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        mNetworkBroadcastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // Broadcasts that still report no network leave the receiver
                                // registered for the next change.
                                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(
                                        intent.getAction())) {
                                    return;
                                }
                                if (NetUtil.isNetworkConnected(AdRuntime.applicationContext())) {
                                    ADConfigRequestManager.instance().doRequest();
                                    try {
                                        AdRuntime.applicationContext().unregisterReceiver(this);
                                    } catch (Exception e) {
                                    }
                                    // Clearing the field lets a later offline failure register a
                                    // fresh receiver.
                                    mNetworkBroadcastReceiver = null;
                                }
                            }
                        };
                        AdRuntime.applicationContext().registerReceiver(mNetworkBroadcastReceiver, intentFilter);
                    }
                }
            }
        });
        // Starts the request with zero delay on the parallel executor under the named task.
        ExecutorUtils.postOnParallel(mRequest, "adc_async_request", 0);
    }
}
