/*
 * Declares one callback that takes a device id and JSON and returns a string.
 */
package cn.com.broadlink.networkapi;

public interface NetworkControlCallback {
    
    String processControl(String did, String json);
    
}
