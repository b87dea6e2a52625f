package com.talvalio.sdk.net;

/**
 * Hears how a request ended, on the main thread.
 */
public interface BaseRequestListener {

    /** The server's answer. */
    void onResponse(String body);

    /** No answer: the connection failed or the server gave an HTTP error. */
    void onError(int code, String message);
}
