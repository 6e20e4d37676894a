/*
 * The three states a load can be in: succeeded, failed or still running.
 */
package com.baidu.duer.superapp.album.vo;

/**
 * 加载状态管理类
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
