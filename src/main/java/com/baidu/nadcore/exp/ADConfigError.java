package com.baidu.nadcore.exp;

/**
 * Why a config request failed; a failure without a reason is not retried.
 */
class ADConfigError {
    public final String reason;

    ADConfigError(String reason) {
        this.reason = reason;
    }
}
