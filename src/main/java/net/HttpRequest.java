/*
 * Each execute call starts a new thread. The thread opens the connection, writes the JSON body
 * when there are params, reads the whole reply as UTF-8, and posts the text to the main looper.
 * Any exception leaves the text null, and the callback runs once in either case.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request on a background thread: GET when params is null, else POST of params as JSON.
 * The body (null on failure) reaches the callback on the main thread.
 */
public class HttpRequest {
    private final String url;
    private final Map<String, Object> params;
    private final ResponseCallback callback;

    public HttpRequest(String url, Map<String, Object> params, ResponseCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        new Thread(this::run).start();
    }

    private void run() {
        String body = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection gets 10 s to open and 15 s per read. A timeout ends up as a null
            // body.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // An empty map still sends a POST, with the body "{}".
            if (params != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws here for error statuses such as 404 or 500. Those replies
            // therefore reach the callback as null, not as their error text.
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String result = body;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
    }
}
