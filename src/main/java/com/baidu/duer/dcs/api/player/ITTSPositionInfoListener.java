package com.baidu.duer.dcs.api.player;

public interface ITTSPositionInfoListener {
}
