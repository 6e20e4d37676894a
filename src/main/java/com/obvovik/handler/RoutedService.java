package com.obvovik.handler;

/**
 * 从 superHandler 转发消息
 */
public interface RoutedService extends ProxiedService {

}
