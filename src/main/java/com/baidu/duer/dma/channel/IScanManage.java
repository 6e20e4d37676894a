/*
 * Declares no methods.
 */
package com.baidu.duer.dma.channel;

public interface IScanManage {
}
