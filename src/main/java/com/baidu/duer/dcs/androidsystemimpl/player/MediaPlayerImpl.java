package com.baidu.duer.dcs.androidsystemimpl.player;

public class MediaPlayerImpl {
}
