/* Stand-in for the MSA OAID SDK's result listener (com.bun.miitmdid, not served); see MdidSdkHelper. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
