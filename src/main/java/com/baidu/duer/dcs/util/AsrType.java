package com.baidu.duer.dcs.util;

/**
 * How a voice request was started: by the wake word (AUTO) or by the user's touch (TOUCH).
 */
public enum AsrType {
    AUTO(0),
    TOUCH(1);

    private final int type;

    AsrType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
