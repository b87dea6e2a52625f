/*
 * Runs each request on a shared cached thread pool and posts the outcome to the main looper, as
 * onResponse with the body or onError with code -1.
 */
package com.talvalio.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread and hands their outcome to the listener on the main thread.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return instance;
    }

    public void execute(final HttpClient client, final RequestBase<String> request, final BaseRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // HttpClient throws IOException both for connection errors and for non-2xx
                    // statuses, so both end in onError; other exceptions are not caught here.
                    final String body = client.request(request);
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(body);
                        }
                    });
                } catch (final IOException e) {
                    // Logging happens only when the request asks for it; the listener is told
                    // either way.
                    if (request.isReportFailed()) {
                        Log.w("RequestManager", request.getUrlString() + " failed", e);
                    }
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The code is always -1 here because the HTTP status exists only
                            // inside the exception message; String.valueOf turns a null message
                            // into the text "null".
                            listener.onError(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
