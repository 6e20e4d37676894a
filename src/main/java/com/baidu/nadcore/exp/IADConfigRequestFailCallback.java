/*
 * Failure hook that ADConfigRequestTask sets on its request; it decides on a retry from the error.
 */
package com.baidu.nadcore.exp;

interface IADConfigRequestFailCallback {
    void retry(ADConfigError error);
}
