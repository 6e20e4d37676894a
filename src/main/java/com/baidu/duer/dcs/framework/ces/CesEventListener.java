package com.baidu.duer.dcs.framework.ces;

public class CesEventListener {
}
