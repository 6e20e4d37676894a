package com.baidu.duer.dcs.api;

public interface IMultipartDirectiveHeaderListener {
}
