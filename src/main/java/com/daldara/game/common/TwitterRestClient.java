/*
 * Sends form-encoded POST requests through one shared HTTP client and reports the outcome of each
 * request to an SdkAsyncHttpResponseHandler on the main thread. post builds the form body, turns a
 * URL the builder rejects into an immediate failure, and enqueues the call. The network callback
 * copies headers and body off the network thread and hands them to deliver, which posts to the
 * main looper. Results therefore arrive only after post has returned, never during it.
 */
package com.daldara.game.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.dorvivia.game.okhttp3.Call;
import com.dorvivia.game.okhttp3.Callback;
import com.dorvivia.game.okhttp3.FormBody;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.Request;
import com.dorvivia.game.okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 异步表单POST。回调在主线程：有HTTP应答（任何状态码）时 onSuccess，网络错误时 onFailure，之后都调用 onFinish。
 */
public class TwitterRestClient {

    /**
     * One client serves every call, so connections and threads are pooled; a connect or read that
     * stalls longer than 15 seconds ends in onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void post(String url, Map<String, String> params, final SdkAsyncHttpResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string, so the key still appears in the body:
                // {a=null} is sent as "a=".
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (SdkUrl.DEBUG) {
            // Only parameter names are logged, not their values.
            Log.d(SdkManager.DaldaRaSdkTag, "POST " + url + " " + (params == null ? "{}" : params.keySet()));
        }
        Request request;
        try {
            // The builder throws IllegalArgumentException for a URL it cannot parse; that case is
            // reported through the handler as status 0 with the exception instead of being thrown
            // to the caller.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            deliver(handler, 0, new HashMap<String, String>(), new byte[0], e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 with empty headers and an empty body marks a failure that produced no
                // HTTP reply.
                deliver(handler, 0, new HashMap<String, String>(), new byte[0], e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Map<String, String> headers = new HashMap<>();
                // header(name) gives the last value of a name, so for a header sent several times
                // only one value is kept.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                try {
                    // The whole body is read here, on the network thread, so the main thread never
                    // waits on I/O.
                    deliver(handler, response.code(), headers, response.body().bytes(), null);
                } catch (IOException e) {
                    // If reading the body fails, the real status code still reaches onFailure.
                    deliver(handler, response.code(), headers, new byte[0], e);
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final SdkAsyncHttpResponseHandler handler, final int statusCode,
                                final Map<String, String> headers, final byte[] body, final Throwable error) {
        // Each result is posted as its own Runnable to the main looper, so callbacks run in
        // posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error == null) {
                        handler.onSuccess(statusCode, headers, body);
                    } else {
                        handler.onFailure(statusCode, headers, body, error);
                    }
                } finally {
                    // onFinish runs even if onSuccess or onFailure throws.
                    handler.onFinish();
                }
            }
        });
    }
}
