/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): hears the
 * result of a sign-in.
 */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
