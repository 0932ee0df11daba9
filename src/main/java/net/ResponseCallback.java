package net;

/** Receives the answer's text on the main thread; null when the request failed. */
public interface ResponseCallback {
    void onResponse(String textData);
}
