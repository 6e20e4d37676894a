package com.baidu.duer.dcs.framework.smarthome;

public class SmartHomeManagerImpl {
}
