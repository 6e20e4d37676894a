package com.baidu.duer.dcs.util.asrerror;

public class ASRError {
}
