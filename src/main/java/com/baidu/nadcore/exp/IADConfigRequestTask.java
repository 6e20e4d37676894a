/*
 * Starts an ad config request; ADConfigRequestTask implements it.
 */
package com.baidu.nadcore.exp;

interface IADConfigRequestTask {
    void request();
}
