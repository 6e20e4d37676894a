/* Stand-in for the Baidu pyramid runtime's failure to make a service (com.baidu.pyramid.runtime.service). */
package com.baidu.pyramid.runtime.service;

public class ServiceNotFoundException extends Exception {
    public ServiceNotFoundException(String message) {
        super(message);
    }
}
