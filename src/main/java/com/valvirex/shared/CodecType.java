package com.valvirex.shared;

/**
 * The video codec family a client runs its calls with: SVC (scalable, the soft clients) or AVC.
 */
public enum CodecType {
    SVC,
    AVC
}
