package com.baidu.duer.dcs.util.decoder;

public class JLayerDecoderImpl {
}
