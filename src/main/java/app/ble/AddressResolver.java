/*
 * Declares a lookup from an address to a nullable result, with a timeout in milliseconds.
 */
package app.ble;

import androidx.annotation.Nullable;

public interface AddressResolver {
  long TIMEOUT_MS = 5000; // 5 seconds
  int DEFAULT_FLAG = 1;

  @Nullable String resolve(String address);
}
