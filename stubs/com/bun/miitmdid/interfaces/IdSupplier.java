/* Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid, not served); see MdidSdkHelper. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
