package com.talvalio.sdk.callback;

/**
 * Told when a plugin's splash screen ends.
 */
public interface OnSplashFinishListener {
}
