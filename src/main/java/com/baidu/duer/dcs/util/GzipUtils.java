package com.baidu.duer.dcs.util;

public class GzipUtils {
}
