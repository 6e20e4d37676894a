package com.baidu.duer.dcs.util.asrerror;

public interface IAsrErrorListener {
}
