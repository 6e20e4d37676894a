package com.baidu.duer.dcs.framework;

public interface IOnRestartWakeupListener {
}
