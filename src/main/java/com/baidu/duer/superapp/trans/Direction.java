/*
 * Source-retained annotation holding the channel direction strings LEFT, RIGHT and LR.
 */
package com.baidu.duer.superapp.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * des	方向
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Direction {

    String LEFT = "LEFT";
    String RIGHT = "RIGHT";
    String LR = "LR";
}
