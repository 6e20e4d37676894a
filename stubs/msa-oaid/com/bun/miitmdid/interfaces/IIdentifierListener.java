/* Stand-in for the MSA device identifier SDK's (com.bun.miitmdid) answer listener: told the identifiers found. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
