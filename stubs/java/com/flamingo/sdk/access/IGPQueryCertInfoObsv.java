/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hears the
 * result of a real-name query.
 */
package com.flamingo.sdk.access;

public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(GPQueryCertResult result, GPQueryCertInfo info);
}
