package com.baidu.duer.dcs.framework.smarthome;

public interface ISmartHomeManager {
}
