/*
 * Status codes and messages for an OTA flow: -1 is an error, 0 is success, 1 is an invalid
 * package.
 */
package app.util4;

public class OtaStatus {
  public static final int STATUS_ERROR = -1;
  public static final int STATUS_OK = 0;
  public static final int STATUS_OTA_INVALID = 1;

  public static final String MSG_OK = "OK";
  public static final String MSG_OTA_INVALID = "OTA package invalid, exit ota mode.";
  public static final String MSG_UNKNOWN_ERROR = "Unknown error";
}
