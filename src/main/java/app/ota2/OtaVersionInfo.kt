/*
 * Holds one version string, set at construction and never changed.
 */
package app.ota2

class OtaVersionInfo(val otaVersion : String)
