package web.bridge;

import wendu.dsbridge.CompletionHandler;

/** Carries an email-binding result back to the page that asked for it. */
public class EmailBindHandler {
    private final CompletionHandler<String> handler;

    public EmailBindHandler(CompletionHandler<String> handler) {
        this.handler = handler;
    }

    public void complete(String result) {
        if (handler != null) {
            handler.complete(result);
        }
    }
}
