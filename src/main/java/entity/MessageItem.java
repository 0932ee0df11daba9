/*
 * Plain data holder for a stored message: app id, title, content and a time value. Getters and
 * setters do no checks.
 */
package entity;

/** One stored message. */
public class MessageItem {
    private String appId;
    private String title;
    private String content;
    private long time;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
