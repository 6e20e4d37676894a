package com.baidu.duer.dcs.crab;

public class CrabLiteManager {
}
