/*
 * Declares a sink that receives one severity and one message per write.
 */
package com.obvovik.log;

public interface LogOutput {

    void write(LogLevel logLevel, String message);

}
