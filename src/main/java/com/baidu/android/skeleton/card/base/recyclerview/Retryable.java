/*
 * Single-method contract for any object that can perform a retry.
 */
package com.baidu.android.skeleton.card.base.recyclerview;

/**
 * retryable interface
 */
public interface Retryable {
    void retry();
}
