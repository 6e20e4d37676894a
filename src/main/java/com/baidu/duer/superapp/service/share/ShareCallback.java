package com.baidu.duer.superapp.service.share;

/**
 * What the share service tells the caller that set it: the result of a share, and progress along the way
 * (action 3 with the platform picked in the dialog, action 2 with a community action's type: 0 report, 1 delete).
 */
public interface ShareCallback {
    void onResult(ShareResult result);

    void onProgress(int action, int value);
}
