/*
 * Receives the device's version and module strings, or a status code.
 */
package app.ota;

public interface VersionListener {
    void onStatusCode(int statusCode);
    void onVersionInfo(String machineVersion,String moduleNumber);
}
