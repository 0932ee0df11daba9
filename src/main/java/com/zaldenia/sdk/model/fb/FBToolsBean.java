/*
 * Holds one Facebook activity as Gson builds it from the server's list in FBTools.getActivityList.
 * The fields are only read here.
 */
package com.zaldenia.sdk.model.fb;

/** One Facebook activity as the server lists it. */
public class FBToolsBean {
    private int id;
    private String type;
    private int status;
    private String pageId;
    private String url;

    public int getId() { return id; }
    public String getType() { return type; }
    public int getStatus() { return status; }
    public String getPageId() { return pageId; }
    public String getUrl() { return url; }
}
