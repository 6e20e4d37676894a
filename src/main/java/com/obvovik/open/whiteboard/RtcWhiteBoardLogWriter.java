package com.obvovik.open.whiteboard;

import com.obvovik.media.log.ILogWriter;

/**
 * 日志输出
 */
public interface RtcWhiteBoardLogWriter extends ILogWriter {
}
