/*
 * Response contract: a Status plus a typed target that can be read or replaced.
 */
package com.baidu.dueros.libopenapi;

import java.io.Serializable;

public interface IResponseInter<T> extends Serializable {
    Status getStatus();

    T getTarget();

    void setTarget(T result);
}
