package com.talvalio.sdk.callback;

/**
 * The game's answer to an exit request: confirmed (quit the game) or cancelled (keep playing).
 */
public interface ExitListener {

    void onConfirm();

    void onCancel();
}
