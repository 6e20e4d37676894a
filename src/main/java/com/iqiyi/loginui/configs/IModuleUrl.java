/*
 * Implementations supply three PProtocol values: register, unsubscribe and user.
 */
package com.iqiyi.loginui.configs;

public interface IModuleUrl {
    PProtocol registerProtocol();

    PProtocol unsubscribeProtocol();

    PProtocol userProtocol();
}
