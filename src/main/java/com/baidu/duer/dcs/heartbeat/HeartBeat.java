package com.baidu.duer.dcs.heartbeat;

public class HeartBeat {
}
