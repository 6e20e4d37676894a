/* Stand-in for the MSA device identifier SDK's (com.bun.miitmdid) empty identifier answer: not supported, no OAID
 * (what a caller reports when the SDK gave no answer). */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getOaid() {
        return "";
    }
}
