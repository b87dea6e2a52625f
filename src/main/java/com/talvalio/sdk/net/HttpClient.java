/*
 * Opens one HttpURLConnection per RequestBase. GET requests carry params in the query string, and
 * other methods write them as a UTF-8 body. Any status outside 2xx becomes an IOException, and the
 * connection is disconnected however the method ends.
 */
package com.talvalio.sdk.net;

import com.talvalio.sdk.net.module.ClientInfoWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request over HttpURLConnection, on the calling thread.
 */
public class HttpClient {

    /**
     * The answer's body; throws when there is no answer or the server gives an HTTP error.
     */
    public String request(RequestBase<?> request) throws IOException {
        boolean get = "GET".equalsIgnoreCase(request.getMethod());
        String params = request.getParams();
        // Example: a GET to url u with params a=1 goes to u?a=1; empty params add no question
        // mark, and a POST keeps u unchanged.
        String url = request.getUrlString() + (get && !params.isEmpty() ? "?" + params : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(request.getMethod().toUpperCase());
            // The same value limits both connecting and reading. A RequestBase whose timeOut was
            // never set leaves it at 0, which HttpURLConnection treats as no limit.
            connection.setConnectTimeout(request.getTimeOut());
            connection.setReadTimeout(request.getTimeOut());
            connection.setRequestProperty("Content-Type", request.getDataType());
            connection.setRequestProperty("User-Agent", ClientInfoWrapper.getUserAgent());
            if (!get) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Integer division keeps only 200 to 299: 204 gives 2 and passes, while 199 gives 1
            // and 404 gives 4, and both throw.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Gathering all bytes before decoding once keeps a multibyte UTF-8 character that is
            // split across two reads intact.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
