package com.baidu.duer.dcs.dci;

public class Dci {
}
