package com.baidu.duer.dcs.util.decoder;

public interface IDecoder {
}
