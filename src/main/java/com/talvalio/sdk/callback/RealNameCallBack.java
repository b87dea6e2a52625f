package com.talvalio.sdk.callback;

/**
 * Told the result of a plugin's real-name check.
 */
public interface RealNameCallBack {
}
