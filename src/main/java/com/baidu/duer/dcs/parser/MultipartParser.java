package com.baidu.duer.dcs.parser;

public class MultipartParser {
}
