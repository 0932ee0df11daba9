/*
 * A plain holder that Gson fills from the init answer's data; the field names match the server's
 * keys so the mapping happens by name.
 */
package com.zaldenia.sdk.bean;

/** The server's init data. */
public class InitBean {
    private int event_status;
    private String log_on;
    private String fb_url;

    public int getEvent_status() { return event_status; }
    public String getLog_on() { return log_on; }
    public String getFb_url() { return fb_url; }
}
