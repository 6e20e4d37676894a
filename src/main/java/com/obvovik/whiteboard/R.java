package com.obvovik.whiteboard;

public final class R {

    private R() {}
}
