/* Stand-in for the MSA device identifier SDK's (com.bun.miitmdid) identifier answer: whether the device supports
 * the identifiers, and its OAID. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOaid();
}
