package com.baidu.duer.dcs.link.puffer.dispatcher;

public class DataEventDispatcher {
}
