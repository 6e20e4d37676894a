package com.obvovik.handler;

/**
 * 本地模式运行的 Service，使用 Proxy 代理。
 */
public interface LocalService extends ProxiedService {

}
