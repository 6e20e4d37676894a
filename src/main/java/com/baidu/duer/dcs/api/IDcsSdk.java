package com.baidu.duer.dcs.api;

public interface IDcsSdk {
}
