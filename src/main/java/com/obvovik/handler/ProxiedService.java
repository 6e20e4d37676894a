package com.obvovik.handler;

/**
 * Super Router Framework Service
 * <p/>
 * 作为参数传入时不转发，同步执行方法
 */
public interface ProxiedService {

}
