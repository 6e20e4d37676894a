package com.obvovik.jni.model;

import java.io.Serializable;

/**
 * Two layout modes; LayoutConfig fixes one at construction.
 */
public enum LayoutMode implements Serializable {
    kLayoutModeNemoApp, // for APP
    kLayoutModeNemoHome // for HOME
}
