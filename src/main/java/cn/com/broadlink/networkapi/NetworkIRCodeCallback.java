/*
 * Declares two callbacks, each taking a device id and JSON and returning a string.
 */
package cn.com.broadlink.networkapi;

public interface NetworkIRCodeCallback {
    
    String translateIRCode(String did, String json);
    
    String queryIRCode(String did, String json);
    
}
