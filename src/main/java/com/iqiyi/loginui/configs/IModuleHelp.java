/*
 * Implementations answer whether help is shown and handle goHelp.
 */
package com.iqiyi.loginui.configs;

public interface IModuleHelp {
    void goHelp();

    boolean showHelp();
}
