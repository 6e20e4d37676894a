package com.baidu.duer.dcs.util.util;

public class FileUtil {
}
